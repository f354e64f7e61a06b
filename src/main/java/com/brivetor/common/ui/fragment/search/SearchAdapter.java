/*
 * Adapts the key list for the keyboard grid. Each cell inflates item_grid_keyboard once and from
 * then on only swaps its image. That image is always the key's unfocused image, so marking the
 * current cell is left to the grid. The list is kept rather than copied, and the position doubles
 * as the item id.
 */
package com.brivetor.common.ui.fragment.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivetor.common.R;
import com.brivetor.common.adapter.KeyItemProvider.KeyItem;

import java.util.List;

/**
 * T9 key grid: one item_grid_keyboard view per key, its first child showing the key's image.
 */
public class SearchAdapter extends BaseAdapter {
    private Context context;
    private List<KeyItem> items;

    public SearchAdapter(Context context, List<KeyItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled view skips inflation; the image is still set on every call because a
            // recycled cell may show another key.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_keyboard, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_item_key_image);
        imageView.setImageResource(items.get(position).getUnfocusedImageRes());
        return convertView;
    }
}
