/*
 * Lists other login options, each given as a name string, and reports the tapped position through
 * a one-method Callback. Names equal to TapTap, ignoring case, get a background-only row; all
 * others get a row with icon, localized name and background. getItemViewType and onBindViewHolder
 * apply the same name test, so each bound holder has the class its cast expects.
 */
package com.fenmetix.libopensdk.login.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.List;

public class OtherLoginRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int BG_ONLY = 0;
    private static final int REGULAR = 1;
    private List<String> mData;
    private Activity context;
    private Callback callback;

    public OtherLoginRecyclerViewAdapter(Activity context, List<String> mData, Callback callback) {
        this.mData = mData;
        this.context = context;
        this.callback = callback;
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }


    @Override
    public int getItemViewType(int position) {
        // For the list Account, taptap the types are REGULAR then BG_ONLY.
        if ("TapTap".equalsIgnoreCase(mData.get(position))) {
            return BG_ONLY;
        } else {
            return REGULAR;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;

        if (viewType == BG_ONLY) {
            view = LayoutInflater.from(parent.getContext()).inflate(AndroidUtil.getLayoutIdentifier(context, "opensdk_other_login_bg_item"), parent, false);
            holder = new OtherLoginBgViewHolder(context, view, callback);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(AndroidUtil.getLayoutIdentifier(context, "opensdk_other_login_item"), parent, false);
            holder = new OtherLoginViewHolder(context, view, callback);
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every name in the list is used to build resource names, so each needs matching drawables
        // and, for regular rows, a string.
        String account = mData.get(position);

        if ("TapTap".equalsIgnoreCase(account)) {
            OtherLoginBgViewHolder accountViewHolder = (OtherLoginBgViewHolder) holder;
            accountViewHolder.setBg(account);
            accountViewHolder.setIndex(position);
        } else {
            OtherLoginViewHolder accountViewHolder = (OtherLoginViewHolder) holder;
            accountViewHolder.setIcon(account);
            accountViewHolder.setIndex(position);
            accountViewHolder.setName(account);
            accountViewHolder.setBg(account);
        }
    }

    /**
     * Receives the adapter position of the tapped row, whichever of the two holders it came from.
     */
    public interface Callback {
        void onClick(int position);
    }
}
