/*
 * Inflates an item layout once, stores itself in that view's tag, and caches child lookups by id
 * so recycled rows skip repeated findViewById calls.
 */
package com.brivetor.utils.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 通用ViewHolder, kept in the item view's tag
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get() recovers this holder from a recycled view.
        convertView.setTag(this);
    }

    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A recycled view must have been created by this class, or the cast fails.
        ViewHolder holder = convertView == null ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
        // Reset on every bind because one recycled holder serves different rows over time.
        holder.position = position;
        return holder;
    }

    View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // Each id is searched in the tree once per holder; later calls read the cache.
            views.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    /** colorRes is a colour resource id */
    public ViewHolder setTextColor(int viewId, int colorRes) {
        ((TextView) getView(viewId)).setTextColor(convertView.getResources().getColor(colorRes));
        return this;
    }
}
