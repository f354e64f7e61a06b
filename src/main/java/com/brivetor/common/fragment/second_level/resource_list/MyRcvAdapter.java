/*
 * Adapter for one page of a paged resource grid: it inflates an item per ResVo, numbers it across
 * pages, and on click passes the item's absolute index to the owning ResourceItemFragment's
 * skipHelper. It reads currentPage, pageSize and spanSize from that fragment on every bind or
 * click, so those must be set before the list is filled. Binding stores each item's page-local
 * position in the item view's tag for the click listener. It also adds the first item of each
 * column to the fragment's focusViews, which the fragment uses to place focus when its page
 * becomes visible.
 */
package com.brivetor.common.fragment.second_level.resource_list;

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
    private String logTag = MyRcvAdapter.class.getSimpleName();
    private Context context;
    private ResourceItemFragment fragment;
    /**
     * The same list the fragment fills after loading; getItemCount reads its size live, so the
     * fragment only needs notifyDataSetChanged after adding to it.
     */
    private List<ResVo> resources;

    public MyRcvAdapter(Context context, ResourceItemFragment fragment, List<ResVo> resources){
        this.context = context;
        this.fragment = fragment;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final ItemViewHolder holder = createItemHolder(viewGroup, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder itemViewHolder, final int position) {
        bindItemHolder((ItemViewHolder) itemViewHolder, position);
    }

    @Override
    public int getItemCount() {
        return resources.size();
    }

    /**
     * Listeners are attached here once per holder rather than in bind, so the position they need
     * is read from the view's tag at event time.
     */
    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType){
        // 创建View
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_recycle_resource, parent, false);
        // 创建ViewHolder
        final ItemViewHolder holder = new ItemViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page-local position plus the items of earlier pages: tag 3 on page 2 with
                // pageSize 14 gives 3 + 14 = 17.
                int index = (int) v.getTag() + (fragment.currentPage-1) * fragment.pageSize;
                fragment.skipHelper.setSkipTargetWithExtra("plist", fragment.menuId, 1, ""+index);
            }
        });
        v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A focused item hides its row number and switches both name labels into their
                // focused mode; losing focus undoes both.
                if(hasFocus){
                    holder.nameView.setTextColor(Color.WHITE);
                    holder.singerView.setTextColor(Color.WHITE);
                    holder.numberView.setVisibility(View.INVISIBLE);
                    holder.nameView.setMyFocus(true);
                    holder.singerView.setMyFocus(true);
                }else{
                    holder.nameView.setTextColor(Color.WHITE);
                    holder.singerView.setTextColor(Color.WHITE);
                    holder.numberView.setVisibility(View.VISIBLE);
                    holder.nameView.setMyFocus(false);
                    holder.singerView.setMyFocus(false);
                }
            }
        });
        return holder;
    }

    public void bindItemHolder(final ItemViewHolder holder, int position){
        // In the fragment's horizontal grid of spanSize rows, positions fill column by column, so
        // multiples of spanSize (0 and 7 for spanSize 7) are each column's top item.
        if(position % fragment.spanSize == 0){
            // 记住每列第一个
            Log.i(logTag, "onBindViewHolder: ");
            if(fragment.focusViews == null)
                fragment.focusViews = new ArrayList<View>();
            fragment.focusViews.add(holder.container);
        }
        // The displayed number is 1-based across pages: position 0 on page 2 with pageSize 14
        // shows 15.
        holder.numberView.setText(""+(position + 1 + (fragment.currentPage-1) * fragment.pageSize));
        holder.nameView.setText(resources.get(position).getName());
        holder.singerView.setText(resources.get(position).getArtistName());
        holder.itemView.setTag(position);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView numberView;
        ScTextview nameView;
        ScTextview singerView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_item_recycle_resource);
            numberView = (TextView) itemView.findViewById(R.id.tv_res_number);
            nameView = (ScTextview) itemView.findViewById(R.id.tv_res_name);
            singerView = (ScTextview) itemView.findViewById(R.id.tv_res_singer);
        }
    }
}
