/*
 * Overrides the base Context accessors with its own field, so getContext returns null until
 * setContext is called.
 */
package com.fenmetix.libopensdk.event;

import android.content.Context;

public class LoginCreateEvent extends SuperSDKEvent {
    private Context mContext = null;

    @Override
    public Context getContext(){
        return mContext;
    }

    @Override
    public void setContext(Context context){
        mContext = context;
    }
}
