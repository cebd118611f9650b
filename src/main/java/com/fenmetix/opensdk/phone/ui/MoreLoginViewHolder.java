/*
 * Binds one login channel tile. The channel name selects a drawable for the icon, another drawable
 * for the background, and a string resource for the label, and each of these is found by name at
 * runtime. The click listener reads the position back from the name view's tag, which setIndex
 * stores on each bind.
 */
package com.fenmetix.opensdk.phone.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.libopensdk.utils.ResourceUtil;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class MoreLoginViewHolder extends RecyclerView.ViewHolder {

    private Activity context;
    private TextView nameView;
    private ImageView iconView;
    private LinearLayout itemView;

    public MoreLoginViewHolder(Activity context, View view,
                               MoreLoginRecyclerViewAdapter.Callback listener) {
        super(view);
        this.context = context;
        this.nameView = view.findViewById(AndroidUtil.getIdentifier(context, "name"));
        this.iconView = view.findViewById(AndroidUtil.getIdentifier(context, "icon"));
        this.itemView = view.findViewById(AndroidUtil.getIdentifier(context, "item_bg"));

        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds the Integer stored by setIndex, and it is cast back to the
                // position that the callback receives.
                listener.onClick((int) nameView.getTag());
            }
        });
    }

    /**
     * For a channel named abc, the label comes from the string opensdk_abc, the icon from the
     * drawable opensdk_abc and the background from the drawable opensdk_bg_abc.
     */
    public void setName(String name) {
        LogUtil.d("name："+name);
        nameView.setText(AndroidUtil.getStringIdentifier(context, "opensdk_"+ name));
    }

    public void setIcon(String channel) {
        Drawable bitmap = ResourceUtil.getDrawable(context, "opensdk_" + channel);
        iconView.setImageDrawable(bitmap);
    }

    public void setBg(String channel) {
        Drawable bitmap = ResourceUtil.getDrawable(context, "opensdk_bg_" + channel);
        itemView.setBackground(bitmap);
    }

    public void setIndex(int index) {
        nameView.setTag(index);
    }
}
