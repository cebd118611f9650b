/*
 * Holds the country-name and dial-code text views of one row, each found by resource name. Clicks
 * on the row layout go to the adapter's Callback along with the holder's current adapter position.
 */
package com.fenmetix.opensdk.phone.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class CountryViewHolder extends RecyclerView.ViewHolder {

    private TextView countryTextView;
    private TextView codeTextView;

    public CountryViewHolder(Activity context, View view, CountryRecyclerViewAdapter.Callback listener) {
        super(view);
        countryTextView = view.findViewById(AndroidUtil.getIdentifier(context,"country"));
        codeTextView = view.findViewById(AndroidUtil.getIdentifier(context,"code"));
        LinearLayout llItem = view.findViewById(AndroidUtil.getIdentifier(context,"country_item_layout"));
        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelect(listener);
            }
        });
    }

    public void onSelect(CountryRecyclerViewAdapter.Callback listener) {
        // getAdapterPosition is read at click time, so the reported position matches the item the
        // holder is bound to at that moment; RecyclerView returns NO_POSITION (-1) when the holder
        // is not bound.
        listener.onClick(this.getAdapterPosition());
    }

    public void setCountry(String country) {
        countryTextView.setText(country);
    }

    public void setCode(String code) {
        codeTextView.setText(code);
    }
}
