/*
 * Mutable settings of one customer service app: its appId, the public key that signs requests, and
 * the config service base address that request paths are appended to.
 */
package com.fenmetix.supersdk.customerserver.model;

/**
 * 客服应用的配置：appId、公钥及配置服务地址（KEFU_URL）
 */
public class UserInfo {
    private String appId;
    private String pubKey;
    private String url;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPubKey() {
        return pubKey;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
