/*
 * Backs a list with the given data list: count, item and id all come from it. getView forwards to
 * a subclass hook, passing an inflater that is built once in the constructor.
 */
package com.drarilio.gamecensus.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over the given data; subclasses only build each row, with an inflater at hand.
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> data;
    private LayoutInflater inflater;

    public SimpleBaseAdapter(Context context, List<T> data) {
        this.context = context;
        // The list is kept by reference, not copied, so changes to it show after
        // notifyDataSetChanged.
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract View getView(LayoutInflater inflater, int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(inflater, position, convertView, parent);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when the data changes order.
        return position;
    }

    public Context getContext() {
        return context;
    }
}
