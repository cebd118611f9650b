/*
 * Holds the SDK's session state in one lazily created shared instance: init parameters, the
 * activity, device info, language, login flag, user and the pending order. init must succeed
 * before login and pay. Those two check StatusManager's init and busy flags, take a lock, and hand
 * the work to the user or pay module from the container built in init. Results come back through
 * the inner login and pay listeners, which forward to whichever app callback was stored last. The
 * user center, wallet, real-name and openid requests only post events on the shared bus and leave
 * the work to its subscribers.
 */
package com.fenmetix.opensdk;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.fenmetix.libopensdk.asdk.APaySDK;
import com.fenmetix.libopensdk.asdk.AUserSDK;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.common.OpenSDKConfigUtil;
import com.fenmetix.libopensdk.constant.OpenSDKPayAction;
import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.event.InitEvent;
import com.fenmetix.libopensdk.event.OpenWalletEvent;
import com.fenmetix.libopensdk.event.RealNameEvent;
import com.fenmetix.libopensdk.event.UserCenterEvent;
import com.fenmetix.libopensdk.event.WXOpenidEvent;
import com.fenmetix.libopensdk.isdk.IAvailableCouponCallback;
import com.fenmetix.libopensdk.isdk.ICouponCallback;
import com.fenmetix.libopensdk.isdk.ILoginListener;
import com.fenmetix.libopensdk.isdk.IPayListener;
import com.fenmetix.libopensdk.isdk.IWXOpenidCallback;
import com.fenmetix.libopensdk.isdk.OpenSDKCallback;
import com.fenmetix.libopensdk.isdk.OpenSDKCouponCallback;
import com.fenmetix.libopensdk.isdk.OpenSDKInitCallback;
import com.fenmetix.libopensdk.isdk.OpenSDKLoginCallback;
import com.fenmetix.libopensdk.isdk.OpenSDKPayCallback;
import com.fenmetix.libopensdk.manager.AnalyticsManager;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.manager.StatisticsManager;
import com.fenmetix.libopensdk.manager.StatusManager;
import com.fenmetix.libopensdk.model.CouponInfo;
import com.fenmetix.libopensdk.model.CouponModel;
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;
import com.fenmetix.libopensdk.model.OpenSDKPayInfo;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.libopensdk.sdk.SDKContainer;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.libopensdk.utils.DateUtil;
import com.fenmetix.libopensdk.utils.LocaleUtil;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.supersdk.utils.data.DataHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OpenSDKInst {
    public static final String TAG = "OpenSDK";
    public static final String DEVICE_INFO_TAG = TAG + "_device_info";
    public static final String LOCALE = "OPENSDK_LOCALE";
    /**
     * Single shared instance, created on the first call to instance().
     */
    private static OpenSDKInst instance;
    private String channel, grantApp;
    /**
     * Weak reference, so the SDK does not keep the activity alive. It is null before init and
     * after reset(), so every method that dereferences it needs init first.
     */
    private WeakReference<Activity> mActivityRef;
    /**
     * Replaced by each login call, and mPayCallback by each pay call that gets the lock. The inner
     * listeners read these fields at callback time, so a later call redirects the results of an
     * earlier one.
     */
    private OpenSDKLoginCallback mLoginCallback = null;
    private OpenSDKPayCallback mPayCallback = null;
    private IWXOpenidCallback wxOpenidCallback = null;
    private SDKContainer sdkContainer = null;
    private OpenSDKOrderInfo orderInfo = null;
    private boolean isDebug = false;
    private boolean isSupportOneKey = false;
    private String publicKey = "";
    private String signKey = "";
    private String language = "";
    /**
     * Replaced in init by the map from OpenSDKUtil; this empty map only serves calls made before
     * init.
     */
    private Map<String, String> deviceInfo = new HashMap<>();
    /**
     * Default server root, overridden in init by the OPENSDK_BASEURL meta-data when that value is
     * non-empty.
     */
    private String baseUrl = "https://opensdk.example/opensdk-router/";
    private static final String BASEURL = "OPENSDK_BASEURL";
    private String oauthType = "";
    /**
     * Set true only through loginSuccess and cleared by logout and reset; pay refuses to start
     * while it is false.
     */
    private boolean isLogin = false;
    private User mUser;
    private String checkPaymentExtra = "";
    private OpenSDKCallback.Callback otherCallback;
    private static final String VERSION = "OPENSDK_VERSION";
    private String version = "";

    private OpenSDKInst() {
    }


    public static OpenSDKInst instance() {
        if (instance == null)
            instance = new OpenSDKInst();
        return instance;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Returns null when the map has no device_id key, as before init.
     */
    public String getDeviceId() {
        return deviceInfo.get("device_id");
    }

    public Map<String, String> getDeviceInfo() {
        return deviceInfo;
    }

    public OpenSDKOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OpenSDKOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }


    //登录回调
    ILoginListener innerloginListener = new ILoginListener() {
        @Override
        public void onLoginResult(int code, OpenSDKUserInfo info, String msg) {
            // Results that arrive before any login call has stored a callback are dropped.
            if (mLoginCallback != null)
                mLoginCallback.onLoginResult(code, info, msg);
        }
    };

    //支付回调
    IPayListener innerPayListener = new IPayListener() {
        @Override
        public void onPayResult(int code, OpenSDKPayInfo info, String msg) {
            // Results are dropped if pay has never stored a callback.
            if (mPayCallback != null)
                mPayCallback.onPayResult(code, info, msg);
        }
    };

    /**
     * Returns the fixed forwarding listener, not the app's callback, so a module that captures it
     * still reaches a callback stored by a later login call.
     */
    public ILoginListener getLoginCallback() {
        return innerloginListener;
    }

    public IPayListener getPayCallback() {
        return innerPayListener;
    }

    public IWXOpenidCallback getWxOpenidCallback() {
        return wxOpenidCallback;
    }

    public OpenSDKUserInfo getUserInfo() {
        // Reads DataManager's most recent saved account on each call rather than mUser; pay and
        // loginSuccess rely on it.
        return DataManager.getInstance().getRecentLoginAccount();
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        this.mUser = user;
    }

    /**
     * Null until init has built the container.
     */
    private AUserSDK getUserSDK() {
        if (sdkContainer != null)
            return sdkContainer.getUserSDK();
        return null;
    }

    private APaySDK getPaySDK() {
        if (sdkContainer != null)
            return sdkContainer.getPaySDK();
        return null;
    }

    public Activity getActivity() {
        // Needs init to have run, because mActivityRef is null before init and after reset().
        return mActivityRef.get();
    }

    public String getOauthType() {
        return oauthType;
    }

    public void setOauthType(String oauthType) {
        this.oauthType = oauthType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public OpenSDKCallback.Callback getOtherCallback() {
        return otherCallback;
    }

    /**
     * 初始化
     *
     * @param activity
     * @param grantApp
     * @param channel
     * @param publicKey
     * @param initCallback
     */
    public void init(final Activity activity,
                     final String grantApp,
                     final String channel,
                     final String publicKey,
                     final OpenSDKInitCallback initCallback) {
        // Delegates with no extra callback, so getOtherCallback returns null afterwards.
        init(activity, grantApp, channel, publicKey, initCallback, null);

    }

    /**
     * 初始化
     *
     * @param activity
     * @param grantApp
     * @param channel
     * @param publicKey
     * @param initCallback
     * @param otherCallback
     */
    public void init(final Activity activity,
                     final String grantApp,
                     final String channel,
                     final String publicKey,
                     final OpenSDKInitCallback initCallback,
                     OpenSDKCallback.Callback otherCallback
    ) {
        // Fails fast through initCallback when any required argument is empty or the activity is
        // null, and no state is changed. initCallback itself must therefore be non-null.
        if (TextUtils.isEmpty(grantApp) || TextUtils.isEmpty(channel) || TextUtils.isEmpty(publicKey) || activity == null) {
            initCallback.onInitResult(OpenSDKUserAction.INIT_FAIL.actionCode, "初始化参数不能为空或者null");
            return;
        }
        this.publicKey = publicKey;
        this.channel = channel;
        this.grantApp = grantApp;
        mActivityRef = new WeakReference<>(activity);
        // Sets the device map for the session; getDeviceId and loadOneKeySupport read device_id
        // from it.
        deviceInfo = OpenSDKUtil.getDeviceInfo(activity, DEVICE_INFO_TAG);
        if (!TextUtils.isEmpty(AndroidUtil.getAppMetaData(activity, BASEURL))) {
            baseUrl = AndroidUtil.getAppMetaData(activity, BASEURL);
        }

        if (!TextUtils.isEmpty(AndroidUtil.getAppMetaData(activity, VERSION))) {
            version = AndroidUtil.getAppMetaData(activity, VERSION);
        }

        // The manifest locale wins; an empty or absent value falls back to the system default
        // locale.
        language = AndroidUtil.getAppMetaData(activity, LOCALE);
        if (TextUtils.isEmpty(language)) {
            language = LocaleUtil.getDefaultLocale();
            LogUtil.d("DefaultLocale: " + LocaleUtil.getDefaultLocale());
        }

        // The comparison uses the underscore form, before the dash conversion below. The value
        // has the form language_COUNTRY or language, e.g. "zh_CN" becomes Locale("zh", "CN").
        if (!language.equals(LocaleUtil.getDefaultLocale())) {
            LogUtil.d("设置语言与系统语言不同，进行切换");
            String[] languages = language.split("_");
            Locale locale = new Locale(languages[0], languages.length > 1 ? languages[1] : "");
            LocaleUtil.updateResources(activity.getApplicationContext(), locale);
        }
        // Stored in dash form from here on, e.g. zh_CN becomes zh-CN, so getLanguage returns the
        // dash form.
        language = language.replace("_", "-");
        LogUtil.d(language);


        // Builds the container that getUserSDK and getPaySDK read; login and pay dereference it.
        sdkContainer = SDKContainer.init();
        BusProvider.getInstance().post(new InitEvent());

        // initCallback is handed on to the config fetch. On the success path, this method does not
        // call it itself.
        OpenSDKConfigUtil.getConfig(initCallback);

        // Boolean.parseBoolean turns a missing value or anything other than a case-insensitive
        // "true" into false, so debug mode is on only for "true".
        String debug = AndroidUtil.getAppMetaData(activity, "JPUSH_DEBUG");
        this.otherCallback = otherCallback;
        JAnalyticsInterface.setDebugMode(Boolean.parseBoolean(debug));
        JAnalyticsInterface.init(activity);
        JAnalyticsInterface.initCrashHandler(activity);

    }

    /**
     * 登录
     *
     * @param callback
     */
    public void login(final OpenSDKLoginCallback callback) {
        // Stored before the checks, so even a rejected call replaces the previous callback.
        mLoginCallback = callback;
        // A rejected call only logs; the callback is not invoked.
        if (!StatusManager.isInitSuccess()) {
            LogUtil.d("初始化成功才能调用登录接口");
            return;
        }
        // Guards against repeated taps. The lock stays until StatusManager clears it, which
        // OpenSDKWrapper.onResume and onPause do.
        if (StatusManager.isLogging()) {
            LogUtil.d("正在登录，请不要重复点击");
        } else {
            StatusManager.lockLoggingStatus();
            StatisticsManager.getInstance().setBeginLoginTimestamp();
            getUserSDK().init(mActivityRef.get());
        }
    }


    /**
     * 微信登录，获取openid回调
     *
     * @param callback
     */
    public void getWXOpenid(IWXOpenidCallback callback) {
        wxOpenidCallback = callback;
        BusProvider.getInstance().post(new WXOpenidEvent());
    }

    /**
     * 获取是否有今天到期的爽币优惠券
     *
     * @param superSDKUid
     * @param callback
     */
    public void getTodayExpireCoupon(String superSDKUid, final ICouponCallback callback) {
        // An empty uid returns without ever calling the callback.
        if (TextUtils.isEmpty(superSDKUid)) {
            LogUtil.d("SuperSDKUid为空");
            return;
        }
        OpenSDKConfigUtil.getAvailableCoupon(superSDKUid, new OpenSDKCouponCallback() {
            @Override
            public void onCouponResult(CouponInfo couponInfo) {
                // True as soon as any coupon's expire time falls today. A failed response or an
                // empty list leaves it false.
                Boolean result = false;
                if (couponInfo.isOk()) {
                    List<CouponModel> couponModels = couponInfo.getCouponModels();
                    if (couponModels.size() != 0) {
                        for (int i = 0; i < couponModels.size(); i++) {
                            if (DateUtil.isTodayExpire(couponModels.get(i).getExpireTime())) {
                                result = true;
                                break;
                            }
                        }
                    }
                }
                callback.onCouponGet(result);
            }
        });
    }

    /**
     * 判断是否有可用的爽币优惠券
     *
     * @param superSDKUid
     * @param callback
     */
    public void hasAvailableCoupon(String superSDKUid, final IAvailableCouponCallback callback) {
        if (TextUtils.isEmpty(superSDKUid)) {
            LogUtil.d("SuperSDKUid为空");
            return;
        }
        OpenSDKConfigUtil.getAvailableCoupon(superSDKUid, new OpenSDKCouponCallback() {
            @Override
            public void onCouponResult(CouponInfo couponInfo) {
                // Any coupon in a successful response counts, with no date check, unlike
                // getTodayExpireCoupon.
                if (couponInfo.isOk()) {
                    List<CouponModel> couponModels = couponInfo.getCouponModels();
                    if (couponModels.size() > 0) {
                        callback.onCouponGet(true);
                    } else {
                        callback.onCouponGet(false);
                    }
                } else {
                    callback.onCouponGet(false);
                }
            }
        });
    }

    public boolean isLogin() {
        return isLogin;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getChannel() {
        return channel;
    }

    public String getGrantApp() {
        return grantApp;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    /**
     * 支付
     *
     * @param orderInfo
     * @param callback
     */
    public void pay(OpenSDKOrderInfo orderInfo, OpenSDKPayCallback callback) {
        // Checks run in order: init, then login, then the paying lock. Each rejection only logs
        // and keeps the previous callback and order.
        if (!StatusManager.isInitSuccess()) {
            LogUtil.d("初始化成功才能调用支付接口");
            return;
        }
        if (!isLogin()) {
            LogUtil.d("请先登录再进行支付操作");
            return;
        }
        if (!StatusManager.isPaying()) {
            // The callback and order are stored only after the lock is taken, so a rejected
            // duplicate call cannot overwrite the pending payment's callback. OpenSDKWrapper's
            // onStart, onResume and onPause release the lock.
            StatusManager.lockPayingStatus();
            mPayCallback = callback;
            this.orderInfo = orderInfo;
            getPaySDK().init(mActivityRef.get());
            // Checked after the pay module's init; it reports PAY_FAIL through the newly stored
            // callback when no saved account exists.
            if (OpenSDKInst.instance().getUserInfo() == null) {
                mPayCallback.onPayResult(OpenSDKPayAction.PAY_FAIL.actionCode, null, "userInfo is null, please login first");
                return;
            }
            getPaySDK().pay(orderInfo);
        } else {
            LogUtil.d("正在支付");
        }
    }

    /**
     * 加载用户信息
     *
     * @return
     */
    public OpenSDKUserInfo loadUserInfo() {
        // Reads the most recent account saved by DataManager, and returns a blank account if none
        // was saved.
        OpenSDKUserInfo userInfo = DataManager.getInstance().getRecentLoginAccount();
        // Also updates oauthType from the loaded account as a side effect.
        setOauthType(userInfo.getOauthType());
        LogUtil.d("loadUserInfo: " + oauthType);
        return userInfo;
    }

    /**
     * 打开用户中心
     *
     * @param superSDKUid
     */
    public void openUserCenter(String superSDKUid) {
        // Shows a toast and posts nothing when the uid is empty; the toast needs the activity from
        // init.
        if (TextUtils.isEmpty(superSDKUid)) {
            Toast.makeText(mActivityRef.get(), "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        // Same event as openCodeBox, but without the type entry.
        UserCenterEvent userCenterEvent = new UserCenterEvent();
        userCenterEvent.setData("userId", superSDKUid);
        BusProvider.getInstance().post(userCenterEvent);
    }

    /**
     * 打开兑换码礼包界面
     *
     * @param superSDKUid
     */
    public void openCodeBox(String superSDKUid) {
        if (TextUtils.isEmpty(superSDKUid)) {
            Toast.makeText(mActivityRef.get(), "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        UserCenterEvent userCenterEvent = new UserCenterEvent();
        userCenterEvent.setData("userId", superSDKUid);
        userCenterEvent.setData("type", "codeBox");
        BusProvider.getInstance().post(userCenterEvent);
    }


    /**
     * 打开爽币钱包
     *
     * @param superSDKUid
     */
    public void openMyWallet(String superSDKUid) {
        // Unlike openUserCenter and openCodeBox, an empty uid only logs.
        if (TextUtils.isEmpty(superSDKUid)) {
            LogUtil.d("SuperSDKUid为空");
            return;
        }
        OpenWalletEvent walletEvent = new OpenWalletEvent();
        walletEvent.setData("userId", superSDKUid);
        BusProvider.getInstance().post(walletEvent);
    }

    /**
     * 强制实名认证
     */
    public void openForceRealName(Activity activity) {
        RealNameEvent realNameEvent = new RealNameEvent();
        // Differs from openOptionalRealName only in this flag.
        realNameEvent.force = true;
        realNameEvent.setContext(activity);
        BusProvider.getInstance().post(realNameEvent);
    }

    /**
     * 可选实名认证
     */
    public void openOptionalRealName(Activity activity) {
        RealNameEvent realNameEvent = new RealNameEvent();
        realNameEvent.force = false;
        realNameEvent.setContext(activity);
        BusProvider.getInstance().post(realNameEvent);
    }

    /**
     * 设置debug模式
     *
     * @param debug
     */
    public void setDebug(boolean debug) {
        isDebug = debug;
        // Also switches LogUtil's output, so reset() turns logging off as well.
        LogUtil.setDebugMode(debug);
    }

    public boolean isDebug() {
        return isDebug;
    }


    /**
     * Enables one-key login only when the config switch parses as true, this device falls in the
     * rollout bucket, and the stored jpushOneKeyInitSuccess value parses as true.
     */
    public void loadOneKeySupport() {
        String juhetongSwitch = DataManager.getInstance().getConfigInfo().getOneKeySwitch();
        String juhetongFlow = DataManager.getInstance().getConfigInfo().getOneKeyRote();

        boolean isFlow = false;
        if (Boolean.parseBoolean(juhetongSwitch)) {
            // Buckets each device into 0..99 by its id hash, and the bucket passes when it is at
            // most the configured rate. For example, hash 1234 gives bucket 34, which passes for a
            // rate of 34 or more. The device id must be present and the rate must parse as an
            // integer.
            int flowPercent = Math.abs(getDeviceId().hashCode()) % 100;
            if (flowPercent <= Integer.parseInt(juhetongFlow)) {
                isFlow = true;
            }
        }

        String jpushSwitch = DataHelper.instance().getDataByKey("jpushOneKeyInitSuccess");
        // Cached in isSupportOneKey until the next call.
        isSupportOneKey = isFlow && Boolean.parseBoolean(jpushSwitch);
    }

    public boolean isSupportOneKey() {
        return isSupportOneKey;
    }

    public void reset() {
        // Clears the session but keeps the channel, keys, container and mUser. init must run again
        // before anything uses the activity.
        setLogin(false);
        setDebug(false);
        mActivityRef = null;
        orderInfo = null;
    }

    public void loginSuccess() {
        setLogin(true);
        OpenSDKUserInfo userInfo = OpenSDKInst.instance().getUserInfo();
        // The nickname is masked by getHideAccount before the toast is shown.
        UIManager.getInstance().showLoginSuccessToast(getHideAccount(userInfo.getNickName()));
        OpenSDKInst.instance().getLoginCallback().onLoginResult(
                OpenSDKUserAction.LOGIN_SUCCESS.actionCode,
                userInfo, "");
        StatisticsManager.getInstance().loginSuccessStatistics();
        // The event label is the string resource named opensdk_ plus the lower-cased oauth type,
        // e.g. type ABC looks up opensdk_abc. This needs the activity.
        AnalyticsManager.getInstance().reportEvent("login_finish",
                AndroidUtil.getStringResource(mActivityRef.get(), "opensdk_" + userInfo.getOauthType().toLowerCase()));
    }

    public void loginCancel() {
        // Neither loginCancel nor loginFail changes isLogin.
        OpenSDKInst.instance().getLoginCallback().onLoginResult(
                OpenSDKUserAction.LOGIN_CANCEL.actionCode,
                null, "取消登录");
    }

    public void loginFail(String msg) {
        OpenSDKInst.instance().getLoginCallback().onLoginResult(
                OpenSDKUserAction.LOGIN_FAIL.actionCode,
                null, msg);
    }

    public String getHideAccount(String account) {
        // Masks an 11-character all-digit account, e.g. 12345678901 becomes 123****8901; any other
        // account is returned unchanged.
        if (TextUtils.isDigitsOnly(account) && account.length() == 11) {
            // 隐藏手机号中间四位
            return account.substring(0, 3) + "****" + account.substring(7);
        } else {
            return account;
        }
    }

    public String getSignKey() {
        return signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public String getCheckPaymentExtra() {
        return checkPaymentExtra;
    }

    public void setCheckPaymentExtra(String checkPaymentExtra) {
        this.checkPaymentExtra = checkPaymentExtra;
    }

    /**
     * 登出
     */
    public void logout() {

            // Clears the flag and reports LOGOUT_SUCCESS to the last login callback; the saved
            // account is left as it is.
            OpenSDKInst.instance().setLogin(false);
            if (mLoginCallback != null) mLoginCallback
                    .onLoginResult(OpenSDKUserAction.LOGOUT_SUCCESS.actionCode,
                            null, "logout");

    }

}
