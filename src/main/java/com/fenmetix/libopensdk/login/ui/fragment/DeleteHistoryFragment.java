/*
 * Asks the user to confirm deleting a history record whose index arrives in the arguments under
 * RECORD_INDEX. Both buttons forward to the parent fragment through ITouchListener: cancel calls
 * cancel(), and ok calls ok(index).
 */
package com.fenmetix.libopensdk.login.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenmetix.libopensdk.base.BaseCommonFragment;
import com.fenmetix.libopensdk.login.ui.ITouchListener;

public class DeleteHistoryFragment extends BaseCommonFragment {

    public static final String RECORD_INDEX = "record_index";

    protected ITouchListener touchListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // A parent that does not implement ITouchListener fails here on creation rather than on
        // the first tap.
        if (getParentFragment() instanceof ITouchListener) {
            touchListener = (ITouchListener) getParentFragment();
        } else {
            throw new ClassCastException("Hosting Fragment must implement ItouchListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A retained fragment skips onCreate when it is re-attached after a configuration change,
        // so the listener is refreshed from the current parent here.
        if (getParentFragment() instanceof ITouchListener) {
            touchListener = (ITouchListener) getParentFragment();
        }
        setContentView(inflater, container, "opensdk_delete_history_activity");
        Bundle args = getArguments();
        // Without arguments the buttons get no listeners and taps do nothing.
        if (null != args) {
            // getInt returns 0 when the key is absent, so a missing index means record 0.
            final int index = args.getInt(RECORD_INDEX);
            Button cancel = (Button) findView("cancel");
            Button ok = (Button) findView("ok");

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ok(index);
                }
            });
        }

        return rootView;
    }

    private void cancel() {
        touchListener.cancel();
    }

    private void ok(int index) {
        touchListener.ok(index);
    }
}
