/*
 * Binds one saved-account row: it shows the account text and a type icon, and turns taps on the
 * text or on the delete image into Callback calls. The row's adapter position is kept as the tag
 * of the account text view, so both click handlers depend on setIndex having been called during
 * binding.
 */
package com.fenmetix.libopensdk.login.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.libopensdk.utils.ResourceUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class AccountViewHolder extends RecyclerView.ViewHolder {


    private TextView accountIdView;
    private ImageView icon;
    private Activity context;

    public AccountViewHolder(Activity context, View view, AccountRecyclerViewAdapter.Callback listener) {
        super(view);
        this.context = context;
        accountIdView = view.findViewById(AndroidUtil.getIdentifier(context, "account_id"));
        accountIdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick((Integer) view.getTag());
            }
        });

        icon = view.findViewById(AndroidUtil.getIdentifier(context, "account_type"));

        ImageView delImage = view.findViewById(AndroidUtil.getIdentifier(context, "del_account"));
        delImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete image has no tag of its own, so it reads the position from the
                // account text view.
                listener.onDel((Integer) accountIdView.getTag());
            }
        });
    }

    public void setAccountType(String oauthType) {

    }

    public void setAccountName(String accountName) {
        accountIdView.setText(accountName);
    }

    public void setIcon(String iconName) {
        // The drawable name is built from the lowercased type, so "Guest" looks up
        // opensdk_account_guest.
        Drawable drawable = ResourceUtil.getDrawable(context, "opensdk_account_" + iconName.toLowerCase());
        icon.setImageDrawable(drawable);
    }


    public void setIndex(int index) {
        accountIdView.setTag(index);
    }

}
