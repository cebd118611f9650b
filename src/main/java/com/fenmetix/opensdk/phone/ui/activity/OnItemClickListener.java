/*
 * Callback that receives the clicked row's view holder and its position.
 */
package com.fenmetix.opensdk.phone.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemClickListener {
    void onClick(RecyclerView.ViewHolder viewHolder, int position);
}
