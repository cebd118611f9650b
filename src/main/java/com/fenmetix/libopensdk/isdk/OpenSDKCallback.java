/*
 * Outer interface that only holds a generic one-method Callback delivering a response of type T.
 */
package com.fenmetix.libopensdk.isdk;

public interface OpenSDKCallback {

    public interface Callback<T> {

        /**
         * 响应回调
         *
         * @param response 响应数据
         */
        void onResponse(T response);
    }
}
