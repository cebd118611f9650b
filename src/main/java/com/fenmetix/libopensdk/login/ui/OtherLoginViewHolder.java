/*
 * Binds a regular login option row with an icon, a localized name and a background, all looked up
 * by resource names built from the option string. Taps anywhere on the item_bg layout report the
 * position stored as the name view's tag.
 */
package com.fenmetix.libopensdk.login.ui;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.libopensdk.utils.ResourceUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class OtherLoginViewHolder extends RecyclerView.ViewHolder {


    private TextView nameView;
    /**
     * Captured before any binding so a recycled row can drop the black color given to the Account
     * entry.
     */
    private ColorStateList defaultNameColors;
    private ImageView iconView;
    private Activity context;
    private LinearLayout itemView;

    public OtherLoginViewHolder(Activity context, View view, OtherLoginRecyclerViewAdapter.Callback listener) {
        super(view);
        this.context = context;
        nameView = view.findViewById(AndroidUtil.getIdentifier(context, "name"));
        defaultNameColors = nameView.getTextColors();
        iconView = view.findViewById(AndroidUtil.getIdentifier(context, "icon"));
        itemView = view.findViewById(AndroidUtil.getIdentifier(context, "item_bg"));

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick((Integer) nameView.getTag());
            }
        });
    }


    public void setName(String account) {
        // The text comes from the string resource named opensdk_ plus the option, for example
        // opensdk_Account.
        nameView.setText(AndroidUtil.getStringIdentifier(context, "opensdk_" + account));

        if ("Account".equalsIgnoreCase(account)) {
            nameView.setTextColor(Color.BLACK);
        } else {
            // Restoring the saved colors matters because holders are reused across positions.
            nameView.setTextColor(defaultNameColors);
        }

    }

    public void setIcon(String account) {
        Drawable drawable = ResourceUtil.getDrawable(context, "opensdk_" + account);
        iconView.setImageDrawable(drawable);
    }

    public void setBg(String account) {
        Drawable drawable = ResourceUtil.getDrawable(context, "opensdk_bg_" + account);
        itemView.setBackground(drawable);
    }

    public void setIndex(int index) {
        // The tag lives on the name view, while the click listener sits on item_bg and reads it
        // from here.
        nameView.setTag(index);
    }
}
