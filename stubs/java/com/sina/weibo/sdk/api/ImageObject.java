package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's image content (the SDK is not in this build): a local image file.
 */
public class ImageObject {
    public String imagePath;
}
