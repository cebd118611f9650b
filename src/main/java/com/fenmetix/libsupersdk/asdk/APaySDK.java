package com.fenmetix.libsupersdk.asdk;

import android.app.Activity;

import com.fenmetix.libsupersdk.model.PaymentData;

/**
 * A channel's pay SDK held by SDKContainer.
 */
public abstract class APaySDK {

    public abstract void init(Activity activity);

    public abstract void pay(PaymentData paymentData);
}
