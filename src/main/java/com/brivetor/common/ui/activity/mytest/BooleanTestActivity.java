/*
 * Lists the configuration flags from AppConfig, one row each with a name, a description and a
 * switch. Turning a switch writes the new state into that item and saves it through
 * AppConfig.saveItem. Clicking anywhere on a row is forwarded to the row's switch, so the whole
 * row toggles.
 */
package com.brivetor.common.ui.activity.mytest;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.config.AppConfig;
import com.brivetor.common.config.AppConfig.ConfigItem;
import com.brivetor.common.view.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class BooleanTestActivity extends BaseActivity {
    ListView listView;

    List<ConfigItem> items;
    BooleanAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boolean_test);
        listView = findViewById(R.id.lv_boolean);
        initBackgrounds();
    }

    @Override
    protected void initBackgrounds() {
        super.initBackgrounds();
        // A fresh list receives the loaded items, and the adapter is handed this same list. Switch
        // changes therefore update the ConfigItem objects the list holds.
        items = new ArrayList<>();
        items.addAll(AppConfig.loadItems());

        adapter = new BooleanAdapter(context, items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(tag, "onItemClick: position = " + position);
                // The click is routed through the switch so that its change listener runs and the
                // value gets saved. This relies on every row coming from item_list_boolean_text,
                // which contains swb_.
                view.findViewById(R.id.swb_).performClick();
            }
        });
    }

    /**
     * Only getCount and getView carry data; getItem and getItemId return null and 0 for every
     * position.
     */
    static class BooleanAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List<ConfigItem> items;

        public BooleanAdapter(Context context, List<ConfigItem> items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // A recycled row keeps its ItemHolder in the view tag, so findViewById runs only when
            // a row is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_list_boolean_text, null);
                holder = new ItemHolder();
                holder.nameView = convertView.findViewById(R.id.tv_name);
                holder.describeView = convertView.findViewById(R.id.tv_describe);
                holder.switchView = convertView.findViewById(R.id.swb_);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            holder.nameView.setText(items.get(position).name);
            holder.describeView.setText(items.get(position).describe);

            // The listener is replaced on every bind because a recycled switch would otherwise
            // still write to the row it was first bound for. The final position is captured for
            // this row.
            holder.switchView.setOnChangeListener(new SwitchButton.OnChangeListener() {
                @Override
                public void onSwitchChanged(SwitchButton view, boolean isOn) {
                    Log.i("MyAdapter", "onChange: state = " + isOn);
                    items.get(position).enabled = isOn;
                    AppConfig.saveItem(items.get(position));
                }
            });
            // The switch is set from the stored flag on each bind, so a recycled view never shows
            // another row's state.
            if (items.get(position).enabled) {
                holder.switchView.setSwitchOn(true);
            } else {
                holder.switchView.setSwitchOn(false);
            }
            return convertView;
        }
    }

    static class ItemHolder {
        public TextView nameView;
        public TextView describeView;
        public SwitchButton switchView;
    }
}
