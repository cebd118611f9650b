/*
 * Shows a list of saved accounts followed by one extra "add account" row in a RecyclerView, and
 * routes taps to a Callback. The adapter reports one more item than the data list holds and types
 * the last position as the footer, which gets its own layout and holder. Account rows get their
 * text, icon and index from OpenSDKUserInfo at bind time, and the holders later read that index
 * back when calling the Callback.
 */
package com.fenmetix.libopensdk.login.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.List;

public class AccountRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private List<OpenSDKUserInfo> mData;
    private Activity context;
    private Callback callback;

    public AccountRecyclerViewAdapter(Activity context, List<OpenSDKUserInfo> mData, Callback callback) {
        this.mData = mData;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer always sits just past the last account: with 2 accounts, positions 0 and 1
        // are accounts and position 2 is the footer.
        return position == mData.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override

    public int getItemCount() {
        int size = mData.size();

        // The extra one is the add-account footer, so an empty list still shows one row.
        return size + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        View view;
        if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(AndroidUtil.getLayoutIdentifier(context, "opensdk_add_new_account_item"), parent, false);
            holder = new AddAccountViewHolder(context, view, callback);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(AndroidUtil.getLayoutIdentifier(context, "opensdk_account_item"), parent, false);
            holder = new AccountViewHolder(context, view, callback);
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows carry no data and are skipped; the cast below holds because every other
        // position was created as an AccountViewHolder.
        if (position < mData.size()) {
            OpenSDKUserInfo userInfo = mData.get(position);

            AccountViewHolder accountViewHolder = (AccountViewHolder) holder;

            accountViewHolder.setAccountType(userInfo.getOauthType());
            accountViewHolder.setAccountName(userInfo.getToast());
            accountViewHolder.setIcon(userInfo.getOauthType());
            accountViewHolder.setIndex(position);
        }
    }

    /**
     * onClick and onDel receive the adapter position stored by setIndex; onAdd comes from the
     * footer and carries no position.
     */
    public interface Callback {
        void onClick(int position);

        void onAdd();

        void onDel(int position);
    }
}
