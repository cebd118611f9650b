/*
 * Base for payment SDK adapters: subclasses implement init and pay, and isSupported reports which
 * optional capability interfaces an object implements.
 */
package com.fenmetix.libopensdk.asdk;

import android.app.Activity;

import com.fenmetix.libopensdk.isdk.IActivityResultSDK;
import com.fenmetix.libopensdk.isdk.IDestroySDK;
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;

public abstract class APaySDK extends ASDK  {


    @Override
    public abstract void init(Activity activity);

    public abstract void pay(OpenSDKOrderInfo orderInfo);

    /**
     * Returns true only for "destroy" with an IDestroySDK object or "activity_result" with an
     * IActivityResultSDK object; any other type string gives false, and a null type throws
     * NullPointerException.
     */
    @Override
    public boolean isSupported(Object object, String type) {
        if (type.equals("destroy") && object instanceof IDestroySDK) {
            return true;
        } else if (type.equals("activity_result") && object instanceof IActivityResultSDK) {
            return true;
        } else {
            return false;
        }
    }
}
