package com.tds.common.entities;

/**
 * Stand-in for the TapTap SDK's access token (the SDK is not served by Maven Central): a MAC token
 * of the signed-in TapTap user, its key id and key, and its lifetime in seconds.
 */
public class AccessToken {

    public String accessToken;
    public String kid;
    public String macAlgorithm;
    public String tokenType;
    public String macKey;
    public String expireIn;
}
