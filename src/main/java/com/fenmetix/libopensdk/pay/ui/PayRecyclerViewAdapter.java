/*
 * Lists payment types with one selected at a time. selectPos starts at 0, so the first row is
 * selected by default. Each bind of the selected row marks it and reports its position through
 * Callback. A click moves the selection through singleSelect, which clears the old row and marks
 * the new one, and the stored RecyclerView lets it find the old row's holder directly.
 */
package com.fenmetix.libopensdk.pay.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.libopensdk.model.PayTypeInfo;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.List;

public class PayRecyclerViewAdapter extends RecyclerView.Adapter<PayViewHolder> {


    private List<PayTypeInfo> mData;
    private Activity context;
    private Callback callback;
    private RecyclerView recyclerView;
    private int selectPos = 0;

    public PayRecyclerViewAdapter(Activity context, RecyclerView recyclerView, List<PayTypeInfo> data, Callback clickCallback) {
        this.recyclerView = recyclerView;
        this.mData = data;
        this.context = context;
        this.callback = clickCallback;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public PayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        String payItem = "opensdk_pay_item";
        // 自定义布局
        int payItemCustom = AndroidUtil.getLayoutIdentifier(context, "opensdk_pay_item_custom");
        // When the name lookup returns non-zero, a host-supplied opensdk_pay_item_custom layout
        // replaces the default item layout.
        if (payItemCustom != 0) payItem = "opensdk_pay_item_custom";
        View view = LayoutInflater.from(parent.getContext()).inflate(AndroidUtil.getLayoutIdentifier(context, payItem), parent, false);
        return new PayViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(final PayViewHolder viewHolder, final int position) {
        PayTypeInfo payTypeInfo = mData.get(position);
        viewHolder.setIndex(position);
        viewHolder.setData(payTypeInfo);
        viewHolder.setUnselect();
        if (selectPos == position) {
            viewHolder.setSelect();
            // Fires on every bind of the selected row, including rebinds from scrolling, so
            // Callback can receive the same position more than once.
            callback.onClick(selectPos);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                singleSelect(position, viewHolder);
            }
        });
    }

    private void singleSelect(int pos, PayViewHolder viewHolder) {
        if (selectPos != pos) {
            // If the old row is on screen its holder is cleared now; otherwise notifyItemChanged
            // makes it rebind as unselected when it next appears.
            PayViewHolder vh = (PayViewHolder) recyclerView.findViewHolderForLayoutPosition(selectPos);
            if (vh != null) {
                vh.setUnselect();
            } else {
                notifyItemChanged(selectPos);
            }
            selectPos = pos;
            viewHolder.setSelect();
            callback.onClick(selectPos);
        }
    }
    public interface Callback {
        void onClick(int position);
    }
}
