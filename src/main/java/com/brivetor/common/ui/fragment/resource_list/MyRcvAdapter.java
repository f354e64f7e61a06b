/*
 * Adapts a list of ResVo items to the cells of one grid page owned by a ResourceItemFragment, and
 * reads the page number, page size and span size from that fragment. Each cell shows a 1-based
 * number counted across pages, a name and an artist. A click turns the cell's page-local position,
 * stored as the view tag, into a position across all pages and hands it to the fragment's
 * skipHelper. Binding also records the first cell of each column in the fragment's linearLayouts,
 * so the fragment can move focus to a column at the edge.
 */
package com.brivetor.common.ui.fragment.resource_list;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.common.R;
import com.brivetor.lib_view.text.ScTextview;

import java.util.ArrayList;
import java.util.List;

public class MyRcvAdapter extends RecyclerView.Adapter {
    /**
     * This list is shared with the fragment, which appends to it and then calls
     * notifyDataSetChanged.
     */
    private List<ResVo> resources;
    private String tag = MyRcvAdapter.class.getSimpleName();
    private Context context;
    private ResourceItemFragment fragment;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, so the cast holds.
        bindHolder((ResourceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MyRcvAdapter(Context context, ResourceItemFragment fragment, List<ResVo> resources) {
        this.context = context;
        this.fragment = fragment;
        this.resources = resources;
    }

    public ResourceViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycle_resource, parent, false);
        final ResourceViewHolder holder = new ResourceViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position across all pages
                int allPosition = (int) v.getTag() + (fragment.currentCur - 1) * fragment.pageSize;
                Log.i(tag, "onClick: allPosition = " + allPosition);
                fragment.skipHelper.setSkipTargetWithExtra("plist", fragment.menuId, 1, allPosition + "");
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A focused cell hides its number and shows the name and artist in a highlight
                // colour. setMyFocus receives the same flag.
                if (hasFocus) {
                    holder.name.setTextColor(Color.parseColor("#EEE8AA"));
                    holder.singer.setTextColor(Color.parseColor("#EEE8AA"));
                    holder.number.setVisibility(View.INVISIBLE);
                    holder.name.setMyFocus(true);
                    holder.singer.setMyFocus(true);
                } else {
                    holder.name.setTextColor(Color.WHITE);
                    holder.singer.setTextColor(Color.WHITE);
                    holder.number.setVisibility(View.VISIBLE);
                    holder.name.setMyFocus(false);
                    holder.singer.setMyFocus(false);
                }
            }
        });
        return holder;
    }

    public void bindHolder(ResourceViewHolder holder, int position) {
        Log.i(tag, "onBindViewHolder: currentCur = " + fragment.currentCur);
        // In the horizontal grid each column holds spanSize cells. With spanSize 7, positions 0, 7
        // and so on are the top cell of each column.
        if (position % fragment.spanSize == 0) {
            if (fragment.linearLayouts == null) {
                fragment.linearLayouts = new ArrayList<>();
            }
            fragment.linearLayouts.add(holder.layout);
        }
        // The shown number is 1-based across pages: page 3, position 4 and pageSize 14 give 2*14 +
        // 4 + 1 = 33.
        holder.number.setText((fragment.currentCur - 1) * fragment.pageSize + position + 1 + "");
        holder.name.setText(resources.get(position).getName());
        holder.singer.setText(resources.get(position).getArtistName());
        // The click listener reads this tag back, so it must be set on every bind.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return resources.size();
    }

    class ResourceViewHolder extends RecyclerView.ViewHolder {
        ScTextview singer;
        ScTextview name;
        TextView number;
        LinearLayout layout;

        public ResourceViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_item_recycle_resource);
            number = (TextView) itemView.findViewById(R.id.tv_res_number);
            name = (ScTextview) itemView.findViewById(R.id.tv_res_name);
            singer = (ScTextview) itemView.findViewById(R.id.tv_res_singer);
        }
    }
}
