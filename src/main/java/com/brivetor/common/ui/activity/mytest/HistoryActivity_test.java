/*
 * Shows the user's play history in a TV list, one page of pageSize rows at a time, and lets the
 * user play everything, play one row, delete a row or toggle a row's collect star. A click, a key
 * press or onResume first sets currentPage, pendingSelect and selectMode, and then calls
 * loadHistory. loadHistory requests that page; its success handler stores the totals and calls
 * refreshList, which refills voList, redraws the adapter and lets applySelection place focus.
 * Views, the history type and the adapter are set up in initBackgrounds during onCreate, before
 * onResume issues the first load.
 */
package com.brivetor.common.ui.activity.mytest;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.dr.iptv.msg.res.res.ResListResponse;
import com.dr.iptv.msg.res.user.play.PlayHisDelResponse;
import com.dr.iptv.msg.res.user.store.StoreAddResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.utils.FocusUtil;
import com.brivetor.utils.LogUtil;
import com.brivetor.utils.ToastUtil;
import com.brivetor.utils.adapter.CommonAdapter;
import com.brivetor.utils.adapter.ViewHolder;
import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.config.AppConstants;
import com.brivetor.common.application.AppCommon;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.lib_view.progress.ProgressImage;
import com.brivetor.process.UserStoreProcess;
import com.brivetor.process.config.ErrorCodes;
import com.open.androidtvwidget.view.ListViewTV;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity_test extends BaseActivity {

    /**
     * Created by whichever request method runs first, then reused for history, delete and collect
     * calls.
     */
    private UserStoreProcess historyService;
    private BaseAdapter adapter;
    /**
     * Parsed from the "type" extra by readType and passed unchanged to every history page request.
     */
    private int historyType;


    ListViewTV listView;
    ProgressImage scrollBar;
    Button playAllButton;
    /**
     * Last successful page response; refreshList copies its data list into voList.
     */
    ResListResponse listResponse;

    /**
     * Row being deleted or collected. collectListener toggles this object's flag when the response
     * arrives, so it must still be that row then.
     */
    ResVo currentVo;

    /**
     * 真实的总页数
     */
    public int totalPages;
    /**
     * 真实的总合集数量
     */
    public int totalCount;
    /**
     * 屏幕上的位置
     */
    public int selectedPosition;
    /**
     * 数据的位置
     */
    public int selectedIndex;
    /**
     * Set when the next completed load should move list focus; applySelection acts on it and then
     * clears it.
     */
    boolean pendingSelect = false;
    /**
     * 0.正常移动，1.向下翻页，2.向上翻页
     */
    int selectMode = 0;

    /**
     * Rows of the current page only, shared with the adapter and refilled in place on each
     * successful load.
     */
    public List<ResVo> voList = new ArrayList<ResVo>();
    /**
     * One-based page number sent to the server; also used to number rows and to compute
     * selectedIndex.
     */
    public int currentPage = 1;
    public int pageSize = 6;
    /**
     * Row to reselect after coming back to this screen or after a delete; -1 sends focus to the
     * play-all button instead.
     */
    public int savedPosition = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Must run after setContentView because findViews looks up views in activity_history.
        initBackgrounds();
    }

    @Override
    protected void initBackgrounds() {
        super.initBackgrounds();
        findViews();
        readType();
        // The adapter must exist before loadHistory first runs from onResume, since refreshList
        // notifies it.
        setupAdapter();
        bindListeners();
    }

    private void findViews() {
        listView = (ListViewTV) findViewById(R.id.lv_history);
        scrollBar = (ProgressImage) findViewById(R.id.pi_scroll_bar);
        playAllButton = (Button) findViewById(R.id.bt_play_all);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The play-all click sets -1, so coming back from play-all focuses the button; a row click
        // leaves a position to restore.
        if (savedPosition == -1) {
            FocusUtil.requestFocus(playAllButton);
            pendingSelect = false; // a row kept from before play-all is not reselected
        } else {
            pendingSelect = true;
            // Mode 0 restores savedPosition rather than jumping to the first or last row.
            selectMode = 0;
        }
        loadHistory();
    }

    protected void readType() {
        // "type" defaults to "1" when the key or the extras are absent, and it must parse as an
        // integer.
        String typeExtra = getIntent().getStringExtra("type");
        if (typeExtra == null) typeExtra = "1";
        historyType = Integer.parseInt(typeExtra);
    }

    private void bindListeners() {
        playAllButton.setOnClickListener(clickListener);

        playAllButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the button by any route sends focus into the list at row 0.
                if (!hasFocus) {
                    FocusUtil.requestFocus(listView);
                    listView.setSelection(0);
                }
            }
        });
    }

    public void loadHistory() {
        if (historyService == null) {
            historyService = new UserStoreProcess(context);
        }

        historyService.getUserPlayHisResList(historyType, AppConstants.userId, currentPage, pageSize, new JsonCallback<ResListResponse>(ResListResponse.class) {
            @Override
            public void onSuccess(ResListResponse response) {
                // Any other code leaves the list and the flags untouched, so a requested selection
                // stays pending until the next successful load.
                if (response.getCode() == ErrorCodes.errCommon0) {

                    LogUtil.debug(tag, "成功历史记录");
                    totalCount = response.getPb().getTotalCount();
                    totalPages = response.getPb().getTotalPage();
                    listResponse = response;

                    refreshList();
                    LogUtil.debug(tag, "onSuccess: historyTotalCount = " + totalCount);
                }

            }
        }, false);


    }

    public void deleteCurrent() {
        // Indexes voList by the on-screen row, which is also the data index within the current
        // page.
        currentVo = voList.get(selectedPosition);

        String[] codes = new String[1];
        codes[0] = currentVo.getCode();
        if (historyService == null) {
            historyService = new UserStoreProcess(context);
        }

        historyService.delUserPlayHis(codes, 1, AppConstants.userId, new JsonCallback<PlayHisDelResponse>(PlayHisDelResponse.class) {
            @Override
            public void onSuccess(PlayHisDelResponse response) {

                if (response.getCode() == ErrorCodes.errCommon0) {
                    afterDelete();
                }

            }
        }, false);
    }

    public void afterDelete() {
        // If the deleted item was the only row, the page may now be empty, so step back one page.
        // For example, deleting the single row on page 3 reloads page 2, while page 1 stays at 1.
        if (voList.size() <= 1) {
            if (currentPage > 1) {
                currentPage--;
            } else {
                currentPage = 1;
            }
        }

        // The delete click set pendingSelect with mode 0, so this reload restores focus to
        // savedPosition.
        loadHistory();
    }


    private void refreshList() {
        if (listResponse != null) {
            voList.clear();
            // Replaces rather than appends, so voList holds at most one page.
            voList.addAll(listResponse.getPb().getDataList());
            adapter.notifyDataSetChanged();

            applySelection();
        }
    }

    public void applySelection() {
        if (pendingSelect) {

            // With pageSize 6, paging down from row 5 of page 1 lands on row 0 of page 2, and
            // paging up from row 0 of page 2 lands on row 5 of page 1, the new list's last index.
            if (selectMode == 1) {
                selectedPosition = 0;
            } else if (selectMode == 2) {
                selectedPosition = voList.size() - 1;
            } else if (selectMode == 0) {
                selectedPosition = savedPosition;
            }

            FocusUtil.requestFocus(listView);
            listView.setSelection(selectedPosition);
        }

        // Cleared on every call, so each paging or restore request applies to one load only.
        pendingSelect = false;
        selectMode = 0;
    }

    private void setupAdapter() {
        adapter = new CommonAdapter<ResVo>(context, voList, R.layout.item_list_history) {
            @Override
            public void convert(ViewHolder holder, ResVo item) {
                // Continues numbering across pages: on page 3 with pageSize 6, the second row
                // (position 1) shows 1 + 1 + 12 = 14.
                int orderNumber = holder.getPosition() + 1 + (currentPage - 1) * pageSize;

                holder.setText(R.id.tv_collect_name, orderNumber + ". " + item.getName());
                holder.setText(R.id.tv_singer_name, item.getArtistName());
                Button collectButton = (Button) holder.getView(R.id.bt_collect);
                // Every clickable child shares clickListener. It tells them apart by view id and
                // acts on selectedPosition, not on this item.
                collectButton.setOnClickListener(clickListener);

                // Flag 1 marks a collected item; any other value shows the empty star.
                if (item.getFlag() == 1) {
                    collectButton.setBackgroundResource(R.drawable.star_icon_true);
                } else {
                    collectButton.setBackgroundResource(R.drawable.star_icon_false);
                }

                holder.getView(R.id.ll_song).setOnClickListener(clickListener);
                holder.getView(R.id.bt_delete).setOnClickListener(clickListener);

            }
        };

        listView.setAdapter(adapter);
        listView.setOnItemSelectedListener(itemSelectedListener);
        listView.setEnabled(false); // 第一项不能默认选中
        listView.setItemsCanFocus(true);// 将ItemsCanFocus设为true,否则item中的button设置不能获得焦点
    }


    AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.debug(tag, "onItemSelected: position = " + position);
            HistoryActivity_test.this.selectedPosition = position;
            // Global index across pages; page 2, position 4 gives 10. It feeds the scroll bar and
            // the play-row extra.
            HistoryActivity_test.this.selectedIndex = (currentPage - 1) * pageSize + position;
            scrollBar.setProgress(totalCount, selectedIndex, 1);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            LogUtil.debug(tag, "onNothingSelected: " + selectedPosition);
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == playAllButton.getId()) {
                savedPosition = -1;
                // savedPosition -1 makes onResume focus the play-all button on return.
                skipHelper.setSkipTarget("plist","history",1);
            } else if (id == R.id.ll_song) {
                savedPosition = selectedPosition;
                // Passes the global index of the selected row as a string extra.
                skipHelper.setSkipTargetWithExtra("plist","history",1, ""+selectedIndex);
            } else if (id == R.id.bt_delete) {
                savedPosition = selectedPosition;
                pendingSelect = true;
                // Set before the request, so the reload after a successful delete restores focus
                // to the same row position.
                selectMode = 0;

                deleteCurrent();
            } else if (id == R.id.bt_collect) {
                LogUtil.debug(tag, "onClick: R.id.bt_collect");
                savedPosition = selectedPosition;
                pendingSelect = true;
                // Unlike delete, a collect does not reload the list, so this selection request
                // waits for the next load.
                selectMode = 0;
                collectCurrent();
            }
        }
    };

    private void collectCurrent() {
        currentVo = voList.get(selectedPosition);
        // Flag 1 means already collected, so the click removes it; any other value adds it.
        if (currentVo.getFlag() == 1) {
            removeCollect();
        } else {
            addCollect();
        }
    }

    public void removeCollect() {
        String[] codes = new String[1];
        codes[0] = currentVo.getCode();
        if (historyService == null) {
            historyService = new UserStoreProcess(context);
        }

        // Deletion takes an array of codes; here it holds only the current row's code.
        historyService.delUserStore(codes, 1, AppConstants.userId, collectListener, false);
    }

    JsonCallback collectListener = new JsonCallback<StoreAddResponse>(StoreAddResponse.class) {

        @Override
        public void onSuccess(StoreAddResponse response) {
            if (response.getCode() == ErrorCodes.errCommon0) {
                // Toggles between 0 and 1: flag 1 becomes 0 and flag 0 becomes 1. Add and remove
                // share this callback, so the row redraws with the other star.
                currentVo.setFlag(Math.abs(currentVo.getFlag() - 1));
                adapter.notifyDataSetChanged();
            }
        }
    };

    public void addCollect() {
        String code = currentVo.getCode();
        if (historyService == null) {
            historyService = new UserStoreProcess(context);
        }

        historyService.addUserStore(code, 1, AppConstants.userId, collectListener, false);
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        boolean consumed = true;
        LogUtil.debug(tag, "onKeyDown: key = " + key);

        // selectedPosition starts at 0, so UP before any selection also counts as the top row.
        if (key == KeyEvent.KEYCODE_DPAD_UP && selectedPosition <= 0) {
            if (currentPage <= 1) {
                currentPage = 1;
                // Returning false leaves UP on the first page to the default key handling.
                consumed = false;
            } else {
                currentPage--;
                pendingSelect = true;
                selectMode = 2;
                loadHistory();
            }
        } else if (key == KeyEvent.KEYCODE_DPAD_DOWN && selectedPosition >= (voList.size() - 1)) {
            // The max keeps currentPage at 1 when the history is empty (totalPages 0); the key is
            // still consumed.
            if (currentPage >= totalPages) {
                currentPage = Math.max(totalPages, 1);
                ToastUtil.show(AppCommon.getInstance(), getString(R.string.page_end));
            } else {
                currentPage++;
                pendingSelect = true;
                // Mode 1 makes applySelection focus row 0 of the new page.
                selectMode = 1;
                loadHistory();
            }
        } else {
            // Only UP on the top row and DOWN on the last row are handled here; every other key
            // goes to the base class.
            consumed = super.onKeyDown(key, event);
        }

        return consumed;
    }


}
