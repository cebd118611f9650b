/*
 * Holds the footer row of the account list; a tap on its add_account layout calls Callback.onAdd,
 * which takes no position because this row stands for no account.
 */
package com.fenmetix.libopensdk.login.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class AddAccountViewHolder extends RecyclerView.ViewHolder {


    private LinearLayout addAccountView;

    public AddAccountViewHolder(Activity context, View view, final AccountRecyclerViewAdapter.Callback listener) {
        super(view);
        addAccountView = view.findViewById(AndroidUtil.getIdentifier(context, "add_account"));
        addAccountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAdd();
            }
        });
    }

}
