package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's share message (the SDK is not in this build): its image.
 */
public class WeiboMultiMessage {
    public ImageObject imageObject;
}
