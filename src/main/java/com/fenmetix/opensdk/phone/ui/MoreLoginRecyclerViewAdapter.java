/*
 * Shows login channel names as tiles, and each holder turns a name into an icon, a background and
 * a label looked up from resources that carry the opensdk_ prefix. The row position is stored as a
 * tag on the name view, so the holder's click handler can report that position to the shared
 * Callback.
 */
package com.fenmetix.opensdk.phone.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.List;

public class MoreLoginRecyclerViewAdapter extends RecyclerView.Adapter<MoreLoginViewHolder> {

    private List<String> mData;
    private Activity context;
    private Callback callback;

    public MoreLoginRecyclerViewAdapter(Activity context, List<String> mData,
                                        Callback callback) {
        this.mData = mData;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    @Override
    public MoreLoginViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AndroidUtil.getLayoutIdentifier(context, "opensdk_more_login_item"), parent, false);
        return new MoreLoginViewHolder(context, view, callback);
    }

    @Override
    public void onBindViewHolder(MoreLoginViewHolder holder, int position) {
        // Each channel string is passed unchanged to the holder's setters, which build the
        // resource names from it.
        String channel = mData.get(position);
        holder.setIcon(channel);
        holder.setBg(channel);
        // setIndex runs on every bind, so a recycled holder reports its new position instead of
        // the position of the item it showed before.
        holder.setIndex(position);
        holder.setName(channel);
    }

    public interface Callback {
        void onClick(int position);
    }

}
