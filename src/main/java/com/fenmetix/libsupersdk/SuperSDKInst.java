/*
 * Serves as the singleton entry point a game calls to initialise channel SDKs, log in, pay and
 * reach plugin functions. init stores the two listeners and fetches a submit config, plus a remote
 * SDK config if that is enabled. Only then does initSDK initialise the user and pay SDKs on the UI
 * thread and post an InitEvent. login asks for the phone-state permission and then continues into
 * readyToLogin. pay validates the order, then either opens a web payment URL or hands a
 * PaymentData to the pay SDK. Shared state lives in DataManager, StatusManager and the callback
 * singletons, not in this class.
 */
package com.fenmetix.libsupersdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fenmetix.library.permission.OnPermission;
import com.fenmetix.library.permission.PermissionHandle;
import com.fenmetix.library.permission.utils.PermissionUtils;
import com.fenmetix.libsupersdk.asdk.PaySDKCallback;
import com.fenmetix.libsupersdk.asdk.UserSDKCallback;
import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.common.IInfoListener;
import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.libsupersdk.event.InitEvent;
import com.fenmetix.libsupersdk.event.LoginEvent;
import com.fenmetix.libsupersdk.event.PayEvent;
import com.fenmetix.libsupersdk.event.SubmitSwitchEvent;
import com.fenmetix.libsupersdk.isdk.ISDKListener;
import com.fenmetix.libsupersdk.isdk.TaskHandler;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.manager.HttpManager;
import com.fenmetix.libsupersdk.manager.OrderManager;
import com.fenmetix.libsupersdk.manager.StatusManager;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.model.PaymentData;
import com.fenmetix.libsupersdk.model.SSDKPayInfo;
import com.fenmetix.libsupersdk.sdk.SDKContainer;
import com.fenmetix.libsupersdk.sdk.SuperContainer;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.supersdk.utils.data.DataHelper;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.encypt.MetaInfMd5Util;
import com.fenmetix.libsupersdk.util.SDKUtil;
import com.fenmetix.libsupersdk.util.ThreadUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SuperSDK API 入口主类
 */
public class SuperSDKInst {

    /**
     * Created lazily by instance(); the private constructor leaves that method as the only way to
     * obtain it.
     */
    private static SuperSDKInst instance;
    /**
     * Upper bound checked in pay: a cp order id of 30 characters passes, while one of 31 is
     * rejected with PAY_INFO_INCOMPLETE.
     */
    private static final int CP_ORDER_ID_MAX_LENGTH = 30;

    /**
     * synchronized so two threads calling at once cannot both see null and build separate
     * instances.
     */
    public static synchronized SuperSDKInst instance() {
        if (instance == null) {
            instance = new SuperSDKInst();
        }
        return instance;
    }

    private SuperSDKInst() {

    }

    /**
     * 公共初始化方法
     *
     * @param userListener 管理初始化回调和用户登录回调接口
     * @param payListener 管理用户支付回调接口
     */
    public void init(ISDKListener userListener, ISDKListener payListener) {
        // Both listeners are registered before any request is made, so callbacks raised from later
        // steps have somewhere to go.
        UserSDKCallback.getInstance().setSDKListener(userListener);
        PaySDKCallback.getInstance().setSDKListener(payListener);

        // Uses the activity already stored in DataManager, so init relies on it having been set
        // there beforehand.
        OrderManager.getInstance().initQueryOrder(DataManager.getInstance().getActivity());
        // Initialisation continues only inside this callback. initSDK runs after the submit config
        // arrives, and when remote SDK config is enabled, only after that second request answers
        // too.
        HttpManager.getSubmitConfig(new IInfoListener() {
            @Override
            public void onGotInfo(AResData result) {
                DataHelper.instance().setSubmitConfig(result.getData());
                Map<String, String> submitConfig = result.getData();
                if(submitConfig != null) {
                    // Boolean.parseBoolean returns true only for "true" in any letter case, so a
                    // missing key or any other value switches debug logging off.
                    LogUtil.setDebugMode(Boolean.parseBoolean(submitConfig.get("sdk_log_switch")));
                }

                if(DataManager.getInstance().isEnableRemoteSdkConfig()) {
                    SDKUtil.getSdkConfig(new IInfoListener() {
                        @Override
                        public void onGotInfo(AResData result) {
                            // The fetched SDK config is stored before initSDK is called, so it is
                            // already in place when the channel SDKs initialise.
                            DataHelper.instance().setSdkConfig(result.getData());
                            SuperSDKInst.this.initSDK();
                        }
                    });
                } else {
                    SuperSDKInst.this.initSDK();
                }
            }
        });
    }

    /**
     * Channel SDK init and the InitEvent both run on the UI thread. The META-INF hash is computed
     * on a worker thread and is only logged.
     */
    private void initSDK() {
        ThreadUtil.runOnUiThread(new TaskHandler() {
            @Override
            public void run() {
                // The SDKs are initialised only when both exist; if just one is present, neither
                // is initialised, but InitEvent is still posted.
                if(SDKContainer.instance().getUserSDK() != null && SDKContainer.instance().getPaySDK() != null) {
                    SDKContainer.instance().getUserSDK().init(DataManager.getInstance().getActivity());
                    SDKContainer.instance().getPaySDK().init(DataManager.getInstance().getActivity());
                }
                BusProvider.getInstance().post(new InitEvent());
            }
        });
        // 获取META-INF的md5值
        ThreadUtil.runOnWorkerThread(new TaskHandler() {
            @Override
            public void run() {
                LogUtil.d("META-INF MD5 value:" + MetaInfMd5Util.initMetaInfoMd5(DataManager.getInstance().getActivity()));
            }
        });
    }

    /**
     * 检查扩展功能是否有效。
     */
    public boolean isSupported(String funcName) {
        // With a user SDK loaded, SuperContainer answers for that SDK; otherwise the answer falls
        // back to whether the current channel's plugin subscribes to an event of the same name.
        if(SDKContainer.instance().getUserSDK() != null){
            return SuperContainer.instance().isSupported(SDKContainer.instance().getUserSDK(), funcName);
        }

        return isSubscribed(funcName);
    }

    /**
     * 调用扩展功能。
     */
    public void call(final String funcName, final Map<String, String> params) {
        ThreadUtil.runOnUiThread(new TaskHandler() {
            @Override
            public void run() {
                // The call goes to the user SDK if one exists, and is then also posted as an
                // event, so subscribed plugins receive the same funcName and params either way.
                if(SDKContainer.instance().getUserSDK() != null){
                    SuperContainer.instance().call(SDKContainer.instance().getUserSDK(), funcName, params);
                }

                // post schedules a further UI-thread task, so plugins get the event through a
                // separate dispatch rather than inside this task.
                SuperSDKInst.this.post(funcName, params);
            }
        });
    }

    /**
     * 当前渠道是否支持某个事件的订阅
     * @param eventName
     * @return boolean
     */
    public boolean isSubscribed(String eventName) {
        // The tag is built from the SDK id; for example, id "abc" gives
        // "com.fenmetix.supersdk.plugin.abc".
        return isSubscribed("com.fenmetix.supersdk.plugin." + DataManager.getInstance().getSdkId(), eventName);
    }

    /**
     * 某个渠道是否支持某个事件的订阅
     * @param tag tag
     * @param eventName eventName
     * @return isSubscribed
     */
    public boolean isSubscribed(String tag, String eventName) {
        return SuperContainer.instance().isSubscribed(tag, eventName);
    }

    /**
     * 触发扩展功能。
     */
    public void post(final String eventName, final Map<String, String> params) {
        // Dispatched through ThreadUtil.runOnUiThread, so plugin handlers run on the UI thread
        // whichever thread calls post.
        ThreadUtil.runOnUiThread(new TaskHandler() {
            @Override
            public void run() {
                SuperContainer.instance().post(eventName, params);
            }
        });
    }

    /**
     * 本方法会进行权限询问，再开始登陆
     */
    public synchronized void login() {
        // 授权通知界面
        Activity activity = DataManager.getInstance().getActivity();
        // Only READ_PHONE_STATE is requested. The title string is a resource found by name and
        // formatted with the app name.
        String[] requestPermissions = new String[] { Manifest.permission.READ_PHONE_STATE };

        String title = String.format(activity.getString(AndroidUtil.getStringIdentifier(activity, "supersdk_permission_title")), PermissionUtils.getAppName(activity));
        String content = activity.getString(AndroidUtil.getStringIdentifier(activity, "supersdk_permission_content"));
        // login is synchronized, but the real login work happens later inside this callback, so
        // the lock only covers issuing the request. Repeat logins are stopped by the logging
        // status in readyToLogin instead.
        PermissionHandle.prepare()
                .permission(requestPermissions)
                .explain(title, content)
                .request(activity, new OnPermission() {
                    @Override
                    public void permissionResult(boolean isAllGranted,
                                                 List<String> grantedPermission,
                                                 List<String> notGrantedPermission) {
                        LogUtil.d("SuperSDK授予读取设备信息权限结果：" + isAllGranted);

                        // 无论授权结果如何都继续登录
                        SuperSDKInst.this.readyToLogin();
                    }
                });
        PermissionHandle.ignorePermissionRequest(activity, requestPermissions);
    }

    private void readyToLogin() {

        // Device info is gathered after the permission step, so it is read with whatever
        // phone-state access the user allowed.
        DataManager.getInstance().initDeviceInfo();

        // The SubmitSwitchEvent is queued before the init check, so it is posted even when the
        // login is then refused.
        ThreadUtil.runOnUiThread(new TaskHandler() {
            @Override
            public void run() {
                //提交开关
                BusProvider.getInstance().post(new SubmitSwitchEvent());
            }
        });

        // Calling login before initialisation does not throw; the failure reaches the game through
        // the user listener's loginFail.
        if (!StatusManager.isInitSuccess()) {
            //在登录前需要确保SDK已经初始化完成
            LogUtil.d("[LOGIN]: 必须先初始化，才能调起登录");
            UserSDKCallback.getInstance()
                    .loginFail(new ErrorInfo(ErrorAction.SDK_LOGIN_FAILED, "必须先初始化，才能调起登录"));
            return;
        }

        // A login already in progress causes the second request to be dropped with only a log line
        // and no callback.
        if (StatusManager.isLogging()) {
            LogUtil.d("正在登录，请不要重复点击");
            return;
        }

        // The lock is taken before the work is handed to the UI thread, so a call arriving before
        // the SDK starts its login is already rejected by the check above.
        StatusManager.lockLoggingStatus();

        LogUtil.d("Login");

        ThreadUtil.runOnUiThread(new TaskHandler() {
            @Override
            public void run() {
                if(SDKContainer.instance().getUserSDK() != null) {
                    SDKContainer.instance().getUserSDK().login();
                }
                // LoginEvent is posted whether or not a user SDK exists, so bus subscribers are
                // notified in either case.
                BusProvider.getInstance().post(new LoginEvent());
            }
        });
    }

    /**
     * 当前游戏账号是否已经在SuperSDK平台完成登录并初始化
     *
     * @return boolean，true表示此前已有过成功登录，false为没有登录成功过
     */
    public boolean isLogin() {
        // Reads the same DataManager flag that pay checks before accepting an order.
        return DataManager.getInstance().isLogin();
    }

    @Deprecated
    public Activity getmActivity() {
        return DataManager.getInstance().getActivity();
    }

    /*
     * 设置游戏服务器ID
     */
    @Deprecated
    public void setServerId(int serverId) {
        // The int is stored as its decimal string, for example 12 becomes "12".
        DataManager.getInstance().setServerId(String.valueOf(serverId));
    }

    @Deprecated
    public void setHasExitDialog(boolean hasDialog) {
        DataManager.getInstance().setHasExitDialog(hasDialog);
    }

    @Deprecated
    public boolean isLandScape() {
        return DataManager.getInstance().isLandScape();
    }

    @Deprecated
    public String getAppChannelId() {
        return DataManager.getInstance().getAppChannelId();
    }

    @Deprecated
    public void setSdkReqUrl(String hostUrl) {
        // The value is stored as the login request URL.
        DataManager.getInstance().setLoginReqUrl(hostUrl);
    }

    /**
     * 释放SDK，须调用SDK的Activity停止时释放
     */
    public void release() {
        // Resets the data, order and status managers, the same singletons that the init, login and
        // pay paths read.
        DataManager.getInstance().reset();
        OrderManager.getInstance().reset();
        StatusManager.resetStatus();
    }

    public synchronized void pay(final SSDKPayInfo info) {
        // The paying lock is taken before any validation, so a call made while one is pending is
        // dropped without a callback. Later validation failures report through payFail.
        if (StatusManager.isPaying()) {
            LogUtil.d("正在支付，请不要重复支付");
            return;
        }
        StatusManager.lockPayingStatus();

        // 防止没登陆就支付
        if (!DataManager.getInstance().isLogin()) {
            LogUtil.e("[PAY] 请先登录");
            PaySDKCallback.getInstance().payFail(new ErrorInfo(ErrorAction.USER_INFO_NULL, "请先登录"));
            return;
        }

        String infoUid = info.getUid();
        // uid不能为null或空
        if (infoUid == null || infoUid.equals("")) {
            LogUtil.e("[PAY] uid不能为null或空");
            PaySDKCallback.getInstance().payFail(new ErrorInfo(ErrorAction.SSDKPAYINFO_INCOMPLETE, "uid不能为null或空"));
            return;
        }
        // uid与当前登录的玩家不符
        if (!infoUid.equals(DataManager.getInstance().getCurUID())) {
            LogUtil.e("[PAY] uid与当前登录用户不符，请先验证");
            PaySDKCallback.getInstance()
                    .payFail(new ErrorInfo(ErrorAction.ILLEGAL_SUPERSDK_UID, "uid与当前用户不符，请先验证"));
            return;
        }

        // The parsed value is thrown away; the parse only checks that roleGrade is a decimal int.
        // "12" passes, while "12.5", "" or null raise NumberFormatException.
        try {
            // 检查角色等级是否合法
            Integer.parseInt(info.getRoleGrade());
        } catch (NumberFormatException e) {
            LogUtil.e("[PAY] 角色等级必须是整型", e);
            PaySDKCallback.getInstance().payFail(new ErrorInfo(ErrorAction.PAY_INFO_INCOMPLETE, "角色等级必须是整数"));
            return;
        }

        if(info.getCpOrderId().length() > CP_ORDER_ID_MAX_LENGTH)
        {
            LogUtil.d("[PAY] cp order id 长度不能超过" + CP_ORDER_ID_MAX_LENGTH);
            PaySDKCallback.getInstance().payFail(new ErrorInfo(ErrorAction.PAY_INFO_INCOMPLETE, "cp order id 长度不能超过" + CP_ORDER_ID_MAX_LENGTH));
            return;
        }

        // PaymentData is built from the validated info before the branch. Its uid is then set to
        // DataManager's current uid, which the earlier check made equal to info's uid.
        final PaymentData paymentData = new PaymentData(info);

        // These values are captured as finals because the UI-thread task below reads them later.
        final String isWebPay = info.getIsYCWebPay();
        LogUtil.d("[PAY] isWebPay" + isWebPay);
        final String webPayUrl = info.getYCWebPayUrl();
        // 以下准备webpay需要的字段数据
        final String productid = info.getProductId();
        final String serverId = info.getServerId();
        final String superSdkUid = info.getUid();
        final String paymentName = info.getProductName();
        final String paymentDesc = info.getProductDesc();
        final String appdata = info.getAppData();
        // 支付金额
        final String orderAmount = info.getOrderAmount();

        paymentData.setSuperSDKUid(DataManager.getInstance().getCurUID());

        ThreadUtil.runOnUiThread(new TaskHandler() {
            @Override
            public void run() {
                LogUtil.d("[PAY] isWebPay:" + isWebPay);
                // The comparison is exact and case-sensitive, so "TRUE" or "1" take the SDK
                // payment path.
                if (isWebPay.equals("true")) {
                    // 网页支付
                    LogUtil.d("[PAY] WebPay");
                    String url;

                    // 订单号和玩家ID从appdata中取得
                    String orderId;
                    String playerId;
                    orderId = "";
                    playerId = "";
                    // orderId and playerId come from appdata parsed as JSON. A missing key or
                    // malformed text raises JSONException, which is rethrown unchecked inside the
                    // UI task.
                    try {
                        JSONObject jsonData = new JSONObject(appdata);
                        orderId = jsonData.getString("orderId");
                        playerId = jsonData.getString("playerId");
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    // Every query value is percent-encoded, so a serverId of "s 1" becomes
                    // "s%201". webPayUrl is used as given, and "?" is appended to it directly.
                    url = String.format("%s?serverId=%s&paymentId=%s&playerId=%s&superSdkUid=%s&serverOrderId=%s&paymentName=%s&paymentDesc=%s&payAmount=%s",
                            webPayUrl, Uri.encode(serverId), Uri.encode(productid), Uri.encode(playerId),
                            Uri.encode(superSdkUid), Uri.encode(orderId), Uri.encode(paymentName),
                            Uri.encode(paymentDesc), Uri.encode(orderAmount));
                    // The URL is opened by whatever app handles ACTION_VIEW; this path fires no
                    // pay callback.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    DataManager.getInstance().getActivity().startActivity(intent);
                } else {
                    // 自行通道支付
                    LogUtil.d("[PAY] post PayEvent");
                    // The pay SDK receives the same PaymentData object that the PayEvent carries
                    // to bus subscribers.
                    if(SDKContainer.instance().getPaySDK() != null) {
                        SDKContainer.instance().getPaySDK().pay(paymentData);
                    }

                    PayEvent event = new PayEvent();
                    event.setPaymentData(paymentData);
                    BusProvider.getInstance().post(event);
                }
            }
        });
    }

    @Deprecated
    public boolean isDebug() {
        return DataManager.getInstance().isDebug();
    }

}
