/*
 * Enriches login and payment statistics events with the current SDK user's open ID, the SDK
 * version and stored context (order ID, login detail, login type), then hands them to one
 * registered callback. The single shared instance holds that context, so callers set it through
 * the setters before posting. setBeginLoginTimestamp must come before loginSuccessStatistics for
 * the rate time to be nonzero. Events are dropped silently while no callback has been registered
 * through setup.
 */
package com.fenmetix.libopensdk.manager;

import com.fenmetix.libopensdk.event.LoginResultEvent;
import com.fenmetix.libopensdk.event.PayResultEvent;
import com.fenmetix.libopensdk.isdk.IStatisticsCallback;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.opensdk.OpenSDKInst;

public class StatisticsManager {
	private static StatisticsManager instance = new StatisticsManager();
	private IStatisticsCallback callback;
	private String loginType = "";
	private String loginDetail = "";
	// 统计订单ID
	private String cpOrderId = "";
	private long beginLoginTimestamp = 0;

	private StatisticsManager() {
	}

	public static StatisticsManager getInstance() {
		return instance;
	}

	public void setup(IStatisticsCallback callback) {
		this.callback = callback;
	}

	/**
	 * The pay event always gets the stored order ID, which is "" after reset. The uid is set only
	 * when a user is logged in.
	 */
	public void post(PayResultEvent event) {
		if (event == null) {
			return;
		}
		if (OpenSDKInst.instance().getUserInfo() != null) {
			event.setUid(OpenSDKInst.instance().getUserInfo().getOpenId());
		}
		event.setVersion(OpenSDKInst.instance().getVersion());
		event.setCpOrderId(cpOrderId);
		if (callback != null) {
			callback.receivePayEvent(event);
		}
	}

	public void post(LoginResultEvent event) {
		if (event == null) {
			return;
		}
		// A uid is required only for the "Temporary" oauth type: with no user or an empty open ID
		// the event is dropped. Other types post without setting a uid.
		if (OpenSDKInst.instance().getOauthType().equalsIgnoreCase("Temporary")) {
			OpenSDKUserInfo userInfo = OpenSDKInst.instance().getUserInfo();
			if (userInfo == null || userInfo.getOpenId().equalsIgnoreCase("")) {
				return;
			}
			event.setUid(userInfo.getOpenId());
		}
		event.setVersion(OpenSDKInst.instance().getVersion());
		event.setDetail(loginDetail);
		if (callback != null) {
			callback.receiveLoginEvent(event);
		}
	}

	/**
	 * Unlike post, this always requires a logged-in user with a non-empty open ID, and it also
	 * sets the login type.
	 */
	public void loginSuccessStatistics() {
		LoginResultEvent event = new LoginResultEvent();
		OpenSDKUserInfo userInfo = OpenSDKInst.instance().getUserInfo();
		if (userInfo == null || userInfo.getOpenId().equalsIgnoreCase("")) {
			return;
		}
		event.setUid(userInfo.getOpenId());
		event.setVersion(OpenSDKInst.instance().getVersion());
		event.setDetail(loginDetail);
		event.setType(loginType);
		// Elapsed time since setBeginLoginTimestamp. For example, a mark of 1000 and a timestamp
		// of 4500 give 3500. If the mark was never set the rate time is 0; a mark is used only once.
		event.setRateTime(beginLoginTimestamp > 0 ? event.getTimestamp() - beginLoginTimestamp : 0);
		// Clearing the mark means a second success without a new setBeginLoginTimestamp reports 0.
		beginLoginTimestamp = 0;
		if (callback != null) {
			callback.receiveLoginEvent(event);
		}
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	/**
	 * Only the order ID is cleared. Login type, detail and the timestamp mark keep their values.
	 */
	public void reset() {
		this.cpOrderId = "";
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getLoginDetail() {
		return loginDetail;
	}

	public void setLoginDetail(String loginDetail) {
		this.loginDetail = loginDetail;
	}

	public long getBeginLoginTimestamp() {
		return beginLoginTimestamp;
	}

	public void setBeginLoginTimestamp() {
		this.beginLoginTimestamp = System.currentTimeMillis();
	}
}
