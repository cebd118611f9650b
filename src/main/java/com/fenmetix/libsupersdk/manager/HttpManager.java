/*
 * Sends SDK requests to the server: the config, submit-switch, login-check, bind, order and
 * bind-status methods each build an AReqData through ReqDataManager and hand it to doRequest on
 * the UI thread. doRequest posts through doPost when a network is available. Otherwise it stores
 * the call's arguments in DataManager's HTTP parameter queue, and checkNetworkStatus runs a
 * polling timer that replays a queued request once the device is back online. doPost sends the
 * request JSON as one form field, shows the loading dialog if asked, and turns every reply or
 * cancellation into an AResData for the IInfoListener. doSubmitRequest is a separate path that
 * posts raw parameters with headers and gives up at once when offline.
 */
package com.fenmetix.libsupersdk.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.fenmetix.libsupersdk.asdk.UserSDKCallback;
import com.fenmetix.libsupersdk.common.IInfoListener;
import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.libsupersdk.isdk.TaskHandler;
import com.fenmetix.libsupersdk.manager.i.IHttpListener;
import com.fenmetix.qrcodescan.model.AReqData;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.model.PaymentData;
import com.fenmetix.libsupersdk.ui.UIManager;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.libsupersdk.util.HttpTask;
import com.fenmetix.supersdk.utils.data.JSONUtil;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.libsupersdk.util.ThreadUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {

    /**
     * CREATE_ORDER_REQUEST_PATH, QUERY_ORDER_PATH, SDK_CONFIG_QUERY_PATH and QUERY_SUBMIT_SWITCH
     * are appended to the base URL from DataManager.getSUrl(). The login, bind, init and
     * bind-status requests use full URLs from DataManager instead.
     */
    private static final String CREATE_ORDER_REQUEST_PATH = "/pay/createOrder";

    private static final String QUERY_ORDER_PATH = "/pay/checkOrder";

    private static final String SDK_CONFIG_QUERY_PATH = "/query/queryConfig";

    private static final String QUERY_SUBMIT_SWITCH = "/query/querySwitch";

    private static final String SUBMIT_DATA_PATH = "/v2/app/trace/submit";

    // 网络状态监听等待时间
    private static final int TIME_BEFORE_EXECUTE = 0;
    // 网络状态检查间隔
    private static final int NETWORK_CHECK_INTERVAL = 3000;

    /**
     * 检查网络状态，如果在线就执行对应方法
     */
    private static boolean checkNetworkStatus(final Context context) {
        boolean isOnline = isOnline(context);
        if (isOnline) return true;
        // Each call that finds the device offline starts its own Timer. Its first check runs at
        // once (delay 0), then every 3000 ms on the timer's background thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // While still offline, every tick shows the network-error toast again unless
                // StatusManager reports the app is on the desktop. The user therefore sees it
                // about every three seconds.
                if (!isOnline(context)) {
                    if (!StatusManager.isBackToDesktop()) {
                        String message = AndroidUtil.getStringResource(DataManager.getInstance().getActivity(), "supersdk_network_error");
                        UIManager.getInstance().showToast(message);
                    }
                    LogUtil.d("check network");
                } else {
                    // Once online, a queued argument map is read back under the same keys that
                    // doRequest stored and is posted through doPost. The timer is cancelled only
                    // after such a replay.
                    if (!DataManager.getInstance().httpParamsQueueIsEmpty()) {
                        Map<String, Object> stringObjectMap = DataManager.getInstance().getHttpParams();
                        HttpManager.doPost((Context) stringObjectMap.get("context"),
                                (String) stringObjectMap.get("url"),
                                (AReqData) stringObjectMap.get("data"),
                                (Boolean) stringObjectMap.get("loading"),
                                (IInfoListener) stringObjectMap.get("listener")
                        );
                        timer.cancel();
                    }
                }
                LogUtil.d("timer is running");
            }
        }, TIME_BEFORE_EXECUTE, NETWORK_CHECK_INTERVAL);
        // False tells doRequest to queue the request instead of posting it, so the timer above has
        // something to replay.
        return false;
    }

    /**
     * 获取远程SDK参数配置
     */
    public synchronized static void getSdkConfig(final IInfoListener listener) {
        LogUtil.d("Get Sdk Config from Server");
        // The work is posted to the UI thread, so the class lock held by this synchronized method
        // covers only the scheduling, not the request. The four-argument doRequest turns the
        // loading dialog on.
        ThreadUtil.runOnUiThread(new TaskHandler() {
            @Override
            public void run() {
                doRequest(DataManager.getInstance().getActivity(), DataManager.getInstance().getSUrl() + SDK_CONFIG_QUERY_PATH, ReqDataManager.generateReqData(Collections.EMPTY_MAP, Collections.EMPTY_MAP), listener);
            }
        });
    }

    /**
     * 获取上报数据的开关配置
     */
    public synchronized static void getSubmitConfig(final IInfoListener listener) {
        LogUtil.d("初始化获取上报数据的开关配置");
        ThreadUtil.runOnUiThread(new TaskHandler() {
            @Override
            public void run() {
                // Passes loading=false, so this switch query neither shows nor dismisses the
                // loading dialog.
                doRequest(DataManager.getInstance().getActivity(), DataManager.getInstance().getSUrl() + QUERY_SUBMIT_SWITCH, ReqDataManager.generateReqData(Collections.EMPTY_MAP, Collections.EMPTY_MAP), false, listener);
            }
        });
    }

    /**
     * 校验用户登录密钥
     */
    public synchronized static void verifyUser(final String sdkUid, final String accessToken, final String refreshToken, final Map<String, String> extraData, final IInfoListener listener) {
        LogUtil.d("Check SDK Login Status.");
        LogUtil.d("Add app_data:" + DataManager.getInstance().getLoginAppData() + " to Login Check");
        // An empty map is replaced by a new HashMap so the put below also works when a caller
        // passes an immutable empty map such as Collections.emptyMap(). A non-empty map is changed
        // in place, so the caller's own map gains the app_data entry.
        final Map<String, String> logincheckExtraData = extraData.isEmpty() ? new HashMap<String, String>() : extraData;
        logincheckExtraData.put("app_data", DataManager.getInstance().getLoginAppData());
        // Without a login-check URL, the login fails at once through UserSDKCallback and nothing
        // is sent or queued. In that case the IInfoListener is never called.
        if (TextUtils.isEmpty(DataManager.getInstance().getSdkReqUrl())) {
            UserSDKCallback.getInstance().loginFail(new ErrorInfo(ErrorAction.SDK_LOGIN_FAILED, "登录验证地址无效"));
            return;
        }
        ThreadUtil.runOnUiThread(new TaskHandler() {
            @Override
            public void run() {
                doRequest(DataManager.getInstance().getActivity(), DataManager.getInstance().getSdkReqUrl(), ReqDataManager.generateLoginData(sdkUid, accessToken, refreshToken, logincheckExtraData), listener);
            }
        });
    }

    /**
     * 校验第三方用户登录密钥
     */

    public synchronized static void verifyBindUser(final String sdkUid, final String superSdkUid, final String accessToken, final String refreshToken, final Map<String, String> extraData, final IInfoListener listener) {
        LogUtil.d("SSDK Login Check.");
        LogUtil.d("Add SSDK Login app_data:" + DataManager.getInstance().getLoginAppData() + " to Login Check");
        // Same extra-data handling and URL guard as verifyUser. The request built below carries
        // both the channel uid and the super SDK uid.
        final Map<String, String> logincheckExtraData = extraData.isEmpty() ? new HashMap<String, String>() : extraData;
        logincheckExtraData.put("app_data", DataManager.getInstance().getLoginAppData());
        if (TextUtils.isEmpty(DataManager.getInstance().getSdkReqUrl())) {
            UserSDKCallback.getInstance().loginFail(new ErrorInfo(ErrorAction.SDK_LOGIN_FAILED, "登录验证地址无效"));
            return;
        }
        ThreadUtil.runOnUiThread(new TaskHandler() {
            @Override
            public void run() {
                doRequest(DataManager.getInstance().getActivity(), DataManager.getInstance().getSdkReqUrl(), ReqDataManager.generateLoginBindData(sdkUid, superSdkUid, accessToken, refreshToken, logincheckExtraData), listener);
            }
        });
    }
    /**
     * 绑定用户信息
     */
    public synchronized static void bindUser(final String bindChannelId, final String superSdkUid, final String sdkUid, final String accessToken, final String refreshToken, final Map<String, String> extraData, final IInfoListener listener) {
        LogUtil.d("Bind User Login .");
        LogUtil.d("Add Login app_data:" + DataManager.getInstance().getLoginAppData() + " to Bind User");
        // Same empty-map substitution and app_data entry as verifyUser before the bind request is
        // built.
        final Map<String, String> logincheckExtraData = extraData.isEmpty() ? new HashMap<String, String>() : extraData;
        logincheckExtraData.put("app_data", DataManager.getInstance().getLoginAppData());
        if (TextUtils.isEmpty(DataManager.getInstance().getSdkReqUrl())) {
            UserSDKCallback.getInstance().loginFail(new ErrorInfo(ErrorAction.SDK_LOGIN_FAILED, "登录验证地址无效"));
            return;
        }
        ThreadUtil.runOnUiThread(new TaskHandler() {
            @Override
            public void run() {
                doRequest(DataManager.getInstance().getActivity(), DataManager.getInstance().getBindReqUrl(), ReqDataManager.generateBindUserData(bindChannelId, superSdkUid, sdkUid, accessToken, refreshToken, logincheckExtraData), listener);
            }
        });
    }

    /**
     * 创建订单
     */
    public synchronized static void createOrder(final PaymentData data, final IInfoListener listener) {
        // The shorter overloads fill in immutable empty maps for the missing extra and common
        // arguments.
        createOrder(data, Collections.<String, String>emptyMap(), listener);
    }

    public synchronized static void createOrder(final PaymentData data, final Map<String, String> extra, final IInfoListener listener) {
        createOrder(data, extra, Collections.<String, String>emptyMap(), listener);
    }

    public synchronized static void createOrder(final PaymentData data, final Map<String, String> extra, final Map<String, String> common, final IInfoListener listener) {
        LogUtil.d("Create Order Request.");
        ThreadUtil.runOnUiThread(new TaskHandler() {
            @Override
            public void run() {
                // An empty extra map is swapped for a new HashMap before it reaches
                // ReqDataManager. common is passed unchanged, so it is the immutable empty map
                // when the shorter overloads were used.
                doRequest(DataManager.getInstance().getActivity(), DataManager.getInstance().getSUrl() + CREATE_ORDER_REQUEST_PATH, ReqDataManager.generateReqData(data.getData(), extra.isEmpty() ? new HashMap<String, String>() : extra, common), listener);
            }
        });

    }

    /**
     * 查询订单支付状态
     */
    public synchronized static void checkOrder(final String superSdkUid, final String orderId, final Map<String, String> extraData, final IInfoListener listener) {
        LogUtil.d("Query Order Status Request.");
        ThreadUtil.runOnUiThread(new TaskHandler() {
            @Override
            public void run() {
                // extraData is passed through as is, without the empty-map substitution used by
                // the login methods.
                doRequest(DataManager.getInstance().getActivity(), DataManager.getInstance().getSUrl() + QUERY_ORDER_PATH, ReqDataManager.generateCheckOrderData(superSdkUid, orderId, extraData), listener);
            }
        });
    }

    /**
     * Defaults loading to true, so callers of this overload get the loading dialog unless an order
     * query is in progress.
     */
    public synchronized static void doRequest(Context context, String url, AReqData reqData, IInfoListener listener) {
        doRequest(context, url, reqData, true, listener);
    }

    /**
     * 向服务器发送请求
     */
    public synchronized static void doRequest(Context context, String url, AReqData reqData, Boolean loading, IInfoListener listener) {
        LogUtil.d("Request to: " + url);
        // Online requests are posted straight away; offline ones are parked in DataManager for the
        // timer that checkNetworkStatus has just started.
        if (checkNetworkStatus(context)) {
            doPost(context, url, reqData, loading, listener);
        } else {
            // These keys must match the ones checkNetworkStatus reads back: context, url, data,
            // loading and listener.
            Map<String, Object> activityMap = new HashMap<>();
            activityMap.put("context", context);
            activityMap.put("url", url);
            activityMap.put("data", reqData);
            activityMap.put("loading", loading);
            activityMap.put("listener", listener);
            DataManager.getInstance().addHttpParamsQueue(activityMap);
        }
    }

    public synchronized static void doSubmitRequest(final Context context, final String url, final Map<String, String> params, Map<String, String> headers, final IHttpListener listener) {
        LogUtil.d("Request to: " + url);
        LogUtil.d("Request Body: " + JSONUtil.mapToJsonStr(params));
        // Unlike doRequest, an offline call is neither queued nor retried: the listener gets
        // onCancelled at once. The params form the body as given, not wrapped in jsonData, and no
        // loading dialog is shown.
        if (isOnline(context)) {
            HttpTask httpTask = new HttpTask(context);
            httpTask.setHeaders(headers);
            // The wrapper only forwards both callbacks to the caller's listener.
            httpTask.doPost(params, url, new IHttpListener() {
                @Override
                public void onResponse(String response) {
                    listener.onResponse(response);
                }

                @Override
                public void onCancelled() {
                    listener.onCancelled();
                }
            });
        } else {
            listener.onCancelled();
        }
    }

    /**
     * 向服务器发送请求
     */
    private synchronized static void doPost(Context context, String url, AReqData reqData, IInfoListener listener) {
        doPost(context, url, reqData, true, listener);
    }

    /**
     * 向服务器发送请求
     */
    private synchronized static void doPost(Context context, String url, AReqData reqData, Boolean loading, IInfoListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        // The whole request is serialised into a single form field: a reqData whose toJson() gives
        // {"a":1} is sent as jsonData={"a":1}.
        params.put("jsonData", reqData.toJson());
        // The dialog is skipped when loading is false and while StatusManager reports an order
        // query.
        if (!StatusManager.isQueryOrder() && loading) {
            UIManager.getInstance().showLoadingDialog();
        }
        // Final locals let the anonymous TaskHandler and IHttpListener capture the arguments.
        final String mReqUrl = url;
        final IInfoListener mListener = listener;
        final Boolean showLoading = loading;
        final Context _context = context;
        final Map<String, String> _params = params;
        // The HttpTask is created and started on the UI thread, including when doPost is called
        // from the timer thread in checkNetworkStatus.
        ThreadUtil.runOnUiThread(new TaskHandler() {
            @Override
            public void run() {
                //发送请求
                HttpTask httpTask = new HttpTask(_context);
                httpTask.doPost(_params, mReqUrl, new IHttpListener() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before the reply is parsed, whether or not
                        // parsing succeeds.
                        if (showLoading) {
                            UIManager.getInstance().dismissLoadingDialog();
                        }
                        //收到请求回复
                        AResData sdkResData = new AResData() {
                        };
                        if (response != null) {
                            try {
                                // A reply such as {"status":"1","data":{"order_id":"42"}} yields
                                // status "1", a one-entry data map and no extra. A reply without
                                // status, or whose data is not an object, throws JSONException and
                                // is reported as a format error.
                                JSONObject jsonObject = new JSONObject(response);
                                sdkResData.setStatus(jsonObject.getString("status"));
                                sdkResData.setData(JSONUtil.getMapFromJSONObj(jsonObject.getJSONObject("data")));
                                // extra is optional: it is copied only when present and a JSON
                                // object, so "extra":null or "extra":"x" is ignored.
                                if (jsonObject.has("extra") && jsonObject.optJSONObject("extra") != null) {
                                    sdkResData.setExtra(JSONUtil.getMapFromJSONObj(jsonObject.getJSONObject("extra")));
                                }
                            } catch (JSONException e) {
                                LogUtil.e("Response Json Decode Error.", e);
                                sdkResData.fail();
                                String message = AndroidUtil.getStringResource(DataManager.getInstance().getActivity(), "supersdk_response_format_illegal");
                                sdkResData.setErrorMsg(ErrorAction.SERVER_RESPONSE_FORMAT_ILLEGAL, message);
                            }
                        } else {
                            // A null body is reported with the network-error message, but with the
                            // same SERVER_RESPONSE_FORMAT_ILLEGAL action as a parse failure.
                            LogUtil.e("Get Info Response is Null.");
                            sdkResData.fail();
                            String message = AndroidUtil.getStringResource(DataManager.getInstance().getActivity(), "supersdk_network_error");
                            sdkResData.setErrorMsg(ErrorAction.SERVER_RESPONSE_FORMAT_ILLEGAL, message);
                        }
                        // The listener receives one AResData per reply, whether parsing succeeded
                        // or failed.
                        mListener.onGotInfo(sdkResData);
                    }

                    @Override
                    public void onCancelled() {
                        if (showLoading) {
                            UIManager.getInstance().dismissLoadingDialog();
                        }
                        //取消请求
                        LogUtil.e("Check SDK Status HTTP Request Cancelled.");
                        // Cancellation produces the same failed result as a null body, so the
                        // AResData alone does not tell the two apart.
                        AResData sdkResData = new AResData() {
                        };
                        sdkResData.fail();
                        String message = AndroidUtil.getStringResource(DataManager.getInstance().getActivity(), "supersdk_network_error");
                        sdkResData.setErrorMsg(ErrorAction.SERVER_RESPONSE_FORMAT_ILLEGAL, message);
                        mListener.onGotInfo(sdkResData);
                    }
                });
            }
        });
    }

    /**
     * 检查在线状态
     */
    public static boolean isOnline(Context context) {
        // A null context counts as offline, which also makes checkNetworkStatus start its polling
        // timer.
        if (context == null) return false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // A network that is still connecting already counts as online.
        return (info != null && info.isConnectedOrConnecting());
    }

    /**
     * Not synchronized, unlike most request methods. It posts the init-bind request to the full
     * URL from getInitReqUrl, with the loading dialog on.
     */
    public static void initBindInfo(final String appId, final String channelId, final IInfoListener bindInfoListener) {
        LogUtil.d("Init bind info");
        ThreadUtil.runOnUiThread(new TaskHandler() {
            @Override
            public void run() {
                doRequest(
                        DataManager.getInstance().getActivity(),
                        DataManager.getInstance().getInitReqUrl(),
                        ReqDataManager.generateInitBindData(appId, channelId),
                        bindInfoListener);
            }
        });
    }

    /**
     * Also not synchronized. It queries bind status at getCheckStatusReqUrl and passes extra to
     * ReqDataManager unchanged, with the loading dialog on.
     */
    public static void checkBindStatus(final String bindChannelId, final String appId, final String superSdkUid, final String accessToken, final Map<String, String> extra, final IInfoListener bindInfoListener) {
        LogUtil.d("Check Bind User Status.");
        ThreadUtil.runOnUiThread(new TaskHandler() {
            @Override
            public void run() {
                doRequest(
                        DataManager.getInstance().getActivity(),
                        DataManager.getInstance().getCheckStatusReqUrl(),
                        ReqDataManager.generateBindUserStatus(bindChannelId, appId, superSdkUid, accessToken, extra),
                        bindInfoListener);
            }
        });

    }
}
