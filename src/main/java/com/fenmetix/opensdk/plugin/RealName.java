/*
 * Opens RealNameActivity whenever a RealNameEvent is posted, starting it from the event's context,
 * which must be an Activity.
 */
package com.fenmetix.opensdk.plugin;

import android.app.Activity;
import android.content.Intent;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.event.RealNameEvent;
import com.fenmetix.opensdk.ui.RealNameActivity;

/**
 * 实名登记页面显示
 */
public class RealName {

    public RealName() {
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void open(RealNameEvent realNameEvent) {
        Activity activity = (Activity) realNameEvent.getContext();
        Intent intent = new Intent(activity, RealNameActivity.class);
        // The force_real_name extra is set to "true" only for a forced event; otherwise the extra
        // is absent.
        if (realNameEvent.force) {
            intent.putExtra("force_real_name", "true");
        }
        activity.startActivity(intent);
    }
}
