/*
 * Lists countries in a RecyclerView, binding each Country's name and number into a
 * CountryViewHolder inflated from a layout that is looked up by name at runtime. This adapter does
 * not handle clicks itself. Each holder reports its adapter position to the shared Callback, and
 * the listener maps that position back into the same list.
 */
package com.fenmetix.opensdk.phone.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.libopensdk.model.Country;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.ArrayList;

public class CountryRecyclerViewAdapter extends RecyclerView.Adapter<CountryViewHolder> {

    private ArrayList<Country> mData;
    private Callback listener;
    private Activity mContext;

    public CountryRecyclerViewAdapter(Activity context, ArrayList<Country> data, Callback listener) {
        this.mContext = context;
        this.mData = data;
        this.listener = listener;
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout id is resolved from its resource name through the activity, and the view is
        // inflated without being attached so that RecyclerView can add it.
        View view = LayoutInflater.from(parent.getContext()).inflate(AndroidUtil.getLayoutIdentifier(mContext,"opensdk_phone_country_code_item"), parent, false);
        return new CountryViewHolder(mContext, view, listener);
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        Country country = mData.get(position);
        holder.setCountry(country.getName());
        holder.setCode(country.getNumber());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (mData == null) ? 0 : mData.size();
    }

    public interface Callback {
        void onClick(int position);
    }
}
