/*
 * Binds a background-only login option row: the item_bg layout shows a drawable named after the
 * option and reports its stored position to the Callback when tapped.
 */
package com.fenmetix.libopensdk.login.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.libopensdk.utils.ResourceUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class OtherLoginBgViewHolder extends RecyclerView.ViewHolder {

    /**
     * Hides RecyclerView.ViewHolder.itemView; this one is the item_bg child, which holds both the
     * background and the position tag.
     */
    private LinearLayout itemView;

    public OtherLoginBgViewHolder(Activity context, View view, OtherLoginRecyclerViewAdapter.Callback listener) {
        super(view);
        itemView = view.findViewById(AndroidUtil.getIdentifier(context, "item_bg"));

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick((Integer) itemView.getTag());
            }
        });
    }


    public void setBg(String account) {
        // The option name is used as given, so "TapTap" maps to opensdk_bg_TapTap.
        Drawable drawable = ResourceUtil.getDrawable(itemView.getContext(), "opensdk_bg_" + account);
        itemView.setBackground(drawable);
    }

    public void setIndex(int index) {
        itemView.setTag(index);
    }
}
