/*
 * Downloads an image. load sends app_id and channel from OpenSDKInst.instance() to the
 * verification picture URL in the DataManager config, then reads the returned body into a byte
 * array. The bytes go to receive, while a null body, an empty body or a read error goes to fail.
 * No main-thread post is made, so both callbacks run on the thread the ApiClient calls back on.
 */
package com.fenmetix.opensdk.email.domain.interactors.impl;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.email.domain.interactors.ImageLoadInteractor;
import com.fenmetix.supersdk.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class ImageLoadInteractorImpl extends AbstractInteractor implements ImageLoadInteractor {

    private final ApiClient apiClient;

    private final ImageLoadInteractor.Callback mCallback;


    public ImageLoadInteractorImpl(Executor threadExecutor, MainThread mainThread, final ImageLoadInteractor.Callback callback, ApiClient apiClient) {
        super(threadExecutor, mainThread);
        this.apiClient = apiClient;
        this.mCallback = callback;
    }

    @Override
    public void run() {
    }

    @Override
    public void load() {
        Map<String, Object> data = new HashMap<>();
        data.put("app_id", OpenSDKInst.instance().getGrantApp());
        data.put("channel", OpenSDKInst.instance().getChannel());
        // The strings get and init are passed to ApiClient.doRequest as they stand. The parameters
        // skip OpenSDKUtil.transform.
        apiClient.doRequest("get", DataManager.getInstance().getConfigInfo().getVerificationPictureUrl(), "init", data, new ConnectApi.Callback<ResponseBody>() {
            @Override
            public void onResponse(ResponseBody data) {
                // A null body is reported as a network failure before any stream is opened.
                if (data == null) {
                    LogUtil.d("request slider fail");
                    mCallback.fail("网络异常，请检查网络配置");
                    return;
                }
                InputStream is = data.byteStream();
                byte response[] = null;
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                // The body is read in 1024-byte chunks until read returns -1.
                byte[] buffer = new byte[1024];
                int len;
                try {
                    while ((len = is.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                        // response is replaced by a full copy after each chunk, so for a 3000-byte
                        // body it holds 1024, then 2048, then 3000 bytes.
                        response = outStream.toByteArray();
                    }
                    // An empty body leaves response null, which is reported through fail.
                    if (response != null) {
                        mCallback.receive(response);
                    } else {
                        mCallback.fail("拉取图片失败");
                    }

                } catch (IOException e) {
                    // A read error drops any bytes already copied and reports fail.
                    mCallback.fail("拉取图片失败");
                    e.printStackTrace();
                } finally {
                    try {
                        // The stream is closed after success, an empty body or an error alike. A
                        // failure to close is only printed.
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
