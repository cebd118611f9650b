/*
 * Holds a type string and its own Context, overriding the base Context accessors. Both start null
 * and change only through their setters.
 */
package com.fenmetix.libopensdk.event;

import android.content.Context;

public class ReceiveEvent extends SuperSDKEvent{
    private String type;
    private Context mContext = null;

    @Override
    public Context getContext(){
        return mContext;
    }

    @Override
    public void setContext(Context context){
        mContext = context;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
