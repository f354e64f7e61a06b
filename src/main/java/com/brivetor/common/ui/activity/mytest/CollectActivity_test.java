/*
 * Shows the user's stored items one page at a time in a TV list, with a Play all button and a
 * scroll bar. Each onResume reloads the current page through UserStoreProcess. listCallback then
 * replaces items, and refreshAdapter moves focus according to pendingFocus and focusTarget, which
 * are set before a reload by resume, delete, or the up and down keys that turn pages. Clicking a
 * row starts playback from its global index, while the row's button deletes the item and reloads.
 * playPosition remembers which row to return to.
 */
package com.brivetor.common.ui.activity.mytest;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dr.iptv.msg.res.res.ResListResponse;
import com.dr.iptv.msg.res.user.store.StoreDelResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.utils.adapter.CommonAdapter;
import com.brivetor.utils.adapter.ViewHolder;
import com.brivetor.utils.FocusUtil;
import com.brivetor.utils.LogUtil;
import com.brivetor.utils.ToastUtil;
import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.application.AppCommon;
import com.brivetor.common.config.AppConstants;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.lib_view.progress.ProgressImage;
import com.brivetor.process.UserStoreProcess;
import com.brivetor.process.config.ErrorCodes;
import com.open.androidtvwidget.view.ListViewTV;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity_test extends BaseActivity {
    ListViewTV listView;
    ProgressImage scrollBar;
    Button playAllButton;
    private UserStoreProcess loader;
    private BaseAdapter adapter;
    private int collectType;

    ResVo selectedVo;

    /**
     * Both values come from the last successful list response. They drive the scroll bar and the
     * last-page check.
     */
    public int totalPages, totalCount;

    /**
     * selectPosition is the row within the current page. globalPosition adds (pageNum-1)*pageSize,
     * so row 2 on page 3 gives 14.
     */
    public int selectPosition;
    public int globalPosition;

    /**
     * Set before a reload and consumed by restoreFocus: 0 returns focus to playPosition, 1 to the
     * first row and 2 to the last row.
     */
    boolean pendingFocus = false;
    int focusTarget = 0;

    public List<ResVo> items = new ArrayList<>();
    public int pageNum = 1;
    public int pageSize = 6;

    /**
     * -1 means Play all was the last action, or nothing has happened yet. Otherwise it holds the
     * page row that was played or deleted.
     */
    public int playPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        initBackgrounds();
    }

    @Override
    protected void initBackgrounds() {
        super.initBackgrounds();

        initViews();

        loadExtras();

        setupAdapter();
        bindFocusListener();
    }

    private void initViews() {
        listView = findViewById(R.id.lv_collect);
        scrollBar = findViewById(R.id.pi_scroll_bar);
        playAllButton = findViewById(R.id.bt_play_all);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After Play all, focus goes back to the button. Otherwise the remembered row is refocused
        // once the reload arrives.
        if (playPosition == -1) {
            FocusUtil.requestFocus(playAllButton);
        } else {
            pendingFocus = true;
            focusTarget = 0;
        }
        loadCollect();
    }

    protected void loadExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle == null) bundle = new Bundle();
        // type arrives as a string, so a non-numeric value makes parseInt throw
        // NumberFormatException.
        collectType = Integer.parseInt(bundle.getString("type", "1"));
    }

    private void bindFocusListener() {
        playAllButton.setOnClickListener(clickListener);
        playAllButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Whenever the button loses focus, focus is moved into the list at its first row.
                if (!hasFocus) {
                    FocusUtil.requestFocus(listView);
                    listView.setSelection(0);
                }
            }
        });
    }

    public void loadCollect() {
        if (loader == null) {
            loader = new UserStoreProcess(context);
        }
        // Always refetches the current page at the current pageNum; items is replaced only when
        // the response carries the success code.
        loader.getUserStoreResList(collectType, AppConstants.userId, pageNum, pageSize, listCallback, false);
    }

    public void deleteCollect() {
        // Deletes the item at the current selection, sending its code as a one-element array.
        selectedVo = items.get(selectPosition);
        String[] value = new String[]{selectedVo.getCode()};

        if (loader == null) {
            loader = new UserStoreProcess(context);
        }
        loader.delUserStore(value, 1, AppConstants.userId, deleteCallback, false);
    }

    JsonCallback<ResListResponse> listCallback = new JsonCallback<ResListResponse>(ResListResponse.class) {
        @Override
        public void onSuccess(ResListResponse data) {
            if (data.getCode() == ErrorCodes.errCommon0) {
                LogUtil.log(tag, "成功获取收藏记录");
                totalCount = data.getPb().getTotalCount();
                totalPages = data.getPb().getTotalPage();
                items.clear();
                items.addAll(data.getPb().getDataList());

                refreshAdapter();
                LogUtil.log(tag, "onSuccess: totalCount = " + totalCount);
            }
        }
    };

    JsonCallback<StoreDelResponse> deleteCallback = new JsonCallback<StoreDelResponse>(StoreDelResponse.class) {
        @Override
        public void onSuccess(StoreDelResponse data) {
            if (data.getCode() == ErrorCodes.errCommon0) {
                LogUtil.log(tag, "删除收藏onSuccess: ");
                onDeleteDone();
            }
        }
    };

    public void onDeleteDone() {
        // If the deleted item was the only one left on the page, the page steps back before
        // reloading, so page 3 becomes page 2. pageNum stays at 1 on the first page.
        if (items.size() <= 1) {
            if (pageNum > 1) {
                pageNum -= 1;
            } else {
                pageNum = 1;
            }
        }
        loadCollect();
    }

    private void refreshAdapter() {
        LogUtil.log(tag, "refreshAdapter: selectPosition = " + selectPosition);
        adapter.notifyDataSetChanged();
        restoreFocus();
    }

    /**
     * Runs after every successful load. The flags are cleared even when no move was pending, so a
     * later reload does not repeat an old move.
     */
    public void restoreFocus() {
        if (pendingFocus) {
            if (focusTarget == 0) {
                selectPosition = playPosition;
            } else if (focusTarget == 1) {
                selectPosition = 0;
            } else if (focusTarget == 2) {
                selectPosition = items.size() - 1;
            }
            FocusUtil.requestFocus(listView);
            listView.setSelection(selectPosition);
        }
        pendingFocus = false;
        focusTarget = 0;
    }

    private void setupAdapter() {
        adapter = new CommonAdapter<ResVo>(context, items, R.layout.item_list_activity_collect) {
            @Override
            public void convert(ViewHolder holder, ResVo item) {
                int position = holder.getPosition();
                // Row numbers continue across pages: with 6 rows per page, row 0 on page 2 shows
                // 7.
                int num = position + 1 + (pageNum - 1) * pageSize;
                holder.setText(R.id.tv_collect_name, num + ". " + item.getName());
                holder.setText(R.id.tv_singer_name, item.getArtistName());
                LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.ll_song);
                // Both clickable children share clickListener, which tells them apart by view id.
                linearLayout.setOnClickListener(clickListener);
                Button button = (Button) holder.getView(R.id.bt_collect);
                button.setOnClickListener(clickListener);
            }
        };

        listView.setAdapter(adapter);

        listView.setOnItemSelectedListener(itemSelectListener);
        // Lets the row's own children, the song area and the delete button, take focus.
        listView.setItemsCanFocus(true);
        listView.setEnabled(false);
    }

    AdapterView.OnItemSelectedListener itemSelectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.log(tag, "onItemSelected: position = " + position);
            selectPosition = position;
            globalPosition = (pageNum - 1) * pageSize + position;
            // The bar is driven by the global index against totalCount, with one item per row.
            scrollBar.setProgress(totalCount, globalPosition, 1);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.bt_play_all) {
                // Resetting playPosition to -1 makes onResume focus the Play all button on return.
                playPosition = -1;
                skipHelper.setSkipTarget("plist", "collect", 1);
            } else if (id == R.id.ll_song) {
                playPosition = selectPosition;
                // Playback starts at the item's global index, passed as a string extra.
                skipHelper.setSkipTargetWithExtra("plist", "collect", 1, globalPosition + "");
            } else if (id == R.id.bt_collect) {
                // After the delete, the reload returns focus to the same row position.
                playPosition = selectPosition;
                pendingFocus = true;
                focusTarget = 0;
                deleteCollect();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean quit = true;
        // Up on row 0 goes to the previous page and lands on its last row; down on the last row
        // goes to the next page and lands on its first row. Up on page 1 returns false, leaving
        // the key unhandled. Down on the last page shows a toast and returns true. Other keys go
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && selectPosition <= 0) {
            if (pageNum <= 1) {
                pageNum = 1;
                quit = false;
            } else {
                pageNum -= 1;
                pendingFocus = true;
                focusTarget = 2;
                loadCollect();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && selectPosition >= items.size() - 1) {
            if (pageNum >= totalPages) {
                // Math.max keeps pageNum at 1 when totalPages is 0, as happens for an empty list.
                pageNum = Math.max(totalPages, 1);
                ToastUtil.show(AppCommon.getInstance(), getString(R.string.page_end));
            } else {
                pageNum += 1;
                pendingFocus = true;
                focusTarget = 1;
                loadCollect();
            }
        } else {
            quit = super.onKeyDown(keyCode, event);
        }
        return quit;
    }
}
