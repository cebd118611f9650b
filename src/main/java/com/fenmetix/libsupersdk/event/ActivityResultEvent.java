/*
 * Carries onActivityResult's arguments: both codes as decimal strings under request_code and
 * result_code, and the Intent, which may be null, under intent_data.
 */
package com.fenmetix.libsupersdk.event;

import android.content.Intent;

public class ActivityResultEvent extends BaseEvent {

    public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
        setData("request_code", String.valueOf(requestCode));
        setData("result_code", String.valueOf(resultCode));
        setObjData("intent_data", data);
    }
}
