/*
 * Holds one process-wide container that loads OpenSDKUserSDK and OpenSDKPaySDK by class name
 * through reflection. It creates each with its no-argument constructor and keeps them typed as
 * AUserSDK and APaySDK. instance() returns null until init has run; init creates the container on
 * the first call and returns the same object afterwards. If instantiation throws, the error is
 * logged and the matching getter returns null.
 */
package com.fenmetix.libopensdk.sdk;

import com.fenmetix.libopensdk.asdk.APaySDK;
import com.fenmetix.libopensdk.asdk.AUserSDK;
import com.fenmetix.supersdk.utils.LogUtil;

public class SDKContainer {

  private static SDKContainer instance;
  private AUserSDK mUserSDK = null;
  private APaySDK mPaySDK = null;


  public static SDKContainer init() {
    LogUtil.d("OpenSDK", "Initialize SDKBridge.");
    if (instance == null)
      instance = new SDKContainer();

    return instance;
  }

  public static SDKContainer instance() {
    return instance;
  }


  private SDKContainer() {

    Class<?> clzOpenSDKUserSDK = null;
    Class<?> clzOpenSDKPaySDK = null;

    try {
      clzOpenSDKUserSDK = Class.forName("com.fenmetix.libopensdk.sdk.OpenSDKUserSDK");
      LogUtil.d("OpenSDK", "Found UserSDK:" + clzOpenSDKUserSDK.getName());
    } catch (ClassNotFoundException e) {
      LogUtil.e("OpenSDK", "SDK Could Not Found.", e);
    }


    // The field is assigned only when the loaded class is a subtype of AUserSDK; otherwise it
    // stays null.
    if (AUserSDK.class.isAssignableFrom(clzOpenSDKUserSDK)) {
      try {
        mUserSDK = (AUserSDK) clzOpenSDKUserSDK.newInstance();
        LogUtil.d("OpenSDK", "Initialize UserSDK.");
      } catch (InstantiationException e) {
        LogUtil.e("OpenSDK", "Initialize UserSDK Error.", e);
      } catch (IllegalAccessException e) {
        LogUtil.e("OpenSDK", "Initialize UserSDK Error.", e);
      }
    }

    try {
      clzOpenSDKPaySDK = Class.forName("com.fenmetix.libopensdk.sdk.OpenSDKPaySDK");
      LogUtil.d("OpenSDK", "Found PaySDK:" + clzOpenSDKPaySDK.getName());
    } catch (ClassNotFoundException e) {
      LogUtil.e("OpenSDK", "SDK Could Not Found.", e);
    }
    if (APaySDK.class.isAssignableFrom(clzOpenSDKPaySDK)) {
      try {
        // Constructing OpenSDKPaySDK here also registers it on the event bus.
        mPaySDK = (APaySDK) clzOpenSDKPaySDK.newInstance();
        LogUtil.d("OpenSDK", "Initialize UserSDK.");
      } catch (InstantiationException e) {
        LogUtil.e("OpenSDK", "Initialize PaySDK Error.", e);
      } catch (IllegalAccessException e) {
        LogUtil.e("OpenSDK", "Initialize PaySDK Error.", e);
      }
    }
  }


  public AUserSDK getUserSDK() {
    return mUserSDK;
  }

  public APaySDK getPaySDK() {
    return mPaySDK;
  }

}
