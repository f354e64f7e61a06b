/*
 * Shows the user's play history as a paged TV list of six rows per request, with per-row play,
 * delete and favourite-toggle buttons plus a play-all button. loadHistory fetches the page in
 * pageNum; on success refreshList copies the rows into historyList, redraws the adapter and calls
 * restoreSelection. Before any reload the caller sets pendingRestore and restoreMode, which tell
 * restoreSelection where focus lands: 0 means the saved focusPosition, 1 the first row, 2 the last
 * row. onKeyDown turns D-pad up on the first row and down on the last row into page changes.
 */
package com.brivetor.common.activity.mytest;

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
import com.brivetor.common.config.ConstantCommon;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.lib_view.progress.ProgressImage;
import com.brivetor.process.UserStoreProcess;
import com.brivetor.process.config.ErrorCodes;
import com.open.androidtvwidget.view.ListViewTV;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity_test extends BaseActivity {

    //切换上一页或者下一页时，写入点击的条目位置
    private int focusPosition = -1;
    //列表item选定位置
    public int absoluteIndex;
    /**
     * Row index within the current page, written by itemSelectedListener; absoluteIndex above is
     * the same row counted across all pages, starting at 0.
     */
    public int selectedPosition;


    ListViewTV listView;
    ProgressImage scrollBar;
    Button playAllButton;

    /**
     * Both come from the paging block of the last successful history response; onKeyDown uses
     * totalPages to stop paging forward.
     */
    public int totalPages;
    public int totalCount;

    /**
     * Set just before a reload and read once by restoreSelection: mode 0 restores focusPosition, 1
     * selects the first row, 2 selects the last row.
     */
    boolean pendingRestore = false;
    int restoreMode = 0;
    /**
     * Last successful history response; refreshList reads its rows, so it must be assigned before
     * refreshList runs.
     */
    ResListResponse response;
    /**
     * Row targeted by the latest delete or favourite action; collectCallback flips the flag on
     * this object when the server answers.
     */
    ResVo currentVo;
    public List<ResVo> historyList = new ArrayList<>();
    /**
     * pageNum counts from 1; both values go into each history request and into the row numbering
     * in the adapter.
     */
    public int pageNum = 1;
    public int pageSize = 6;

    /**
     * Read from the "type" extra in initHelpers and sent with every history request.
     */
    private int historyType;
    /**
     * Created by whichever request method runs first; each of them checks for null before using
     * it.
     */
    private UserStoreProcess request;
    private BaseAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Views must exist before initBackgrounds looks them up, so it runs only after the layout
        // is set.
        initBackgrounds();
    }

    @Override
    protected void initBackgrounds() {
        super.initBackgrounds();
        // Views are looked up first because the adapter and the listeners both use listView and
        // playAllButton.
        initViews();
        initHelpers();
        setupAdapter();
        bindListeners();

    }

    private void initViews() {
        listView = (ListViewTV) findViewById(R.id.lv_history);
        scrollBar = (ProgressImage) findViewById(R.id.pi_scroll_bar);
        playAllButton = (Button) findViewById(R.id.bt_play_all);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A value of -1 means nothing on the list was acted on, so focus goes to play-all;
        // otherwise the reload below puts focus back on the saved row. The history is reloaded on
        // every resume.
        if (focusPosition == -1) {
            FocusUtil.requestFocus(playAllButton);
        } else {
            pendingRestore = true;
            restoreMode = 0;
        }
        loadHistory();
    }

    protected void initHelpers() {
        String typeExtra = getIntent().getStringExtra("type");
        // A missing extra falls back to "1"; a non-numeric extra makes parseInt throw
        // NumberFormatException.
        historyType = Integer.parseInt(typeExtra == null ? "1" : typeExtra);
    }

    private void bindListeners() {
        playAllButton.setOnClickListener(clickListener);
        playAllButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Whenever play-all loses focus, in any direction, focus moves to the first row of
                // the list.
                if (!hasFocus) {
                    FocusUtil.requestFocus(listView);
                    listView.setSelection(0);
                }
            }
        });
    }

    //播放、删除、收藏的点击事件
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The same listener serves play-all and the song, delete and favourite views of every
            // row. Row actions use selectedPosition, which is set when a row gains focus, not
            // anything taken from the clicked view.
            int id = v.getId();
            if (id == playAllButton.getId()) {
                // Resetting to -1 makes onResume focus play-all again on return.
                focusPosition = -1;
                skipHelper.setSkipTarget("plist", "history", 1);
            } else if (id == R.id.ll_song) {
                focusPosition = selectedPosition;
                // The song's overall index goes along as a string; for example, row 1 on page 2
                // gives (2-1)*6+1 = 7, sent as "7".
                skipHelper.setSkipTargetWithExtra("plist", "history", 1, absoluteIndex + "");
            } else if (id == R.id.bt_delete) {
                focusPosition = selectedPosition;
                pendingRestore = true;
                restoreMode = 0;
                deleteHistory();
            } else if (id == R.id.bt_collect) {
                LogUtil.log(tag, "onClick: R.id.bt_collect");
                focusPosition = selectedPosition;
                pendingRestore = true;
                restoreMode = 0;
                onCollectClick();
            }
        }
    };

    //加载播放历史记录列表
    public void loadHistory() {
        if (request == null) {
            request = new UserStoreProcess(context);
        }
        request.getUserPlayHisResList(historyType, ConstantCommon.userId, pageNum, pageSize, new JsonCallback<ResListResponse>(ResListResponse.class) {
            @Override
            public void onSuccess(ResListResponse response) {
                // Only the success code changes state; any other code leaves the list, the counts
                // and the focus as they were.
                if (response.getCode() == ErrorCodes.errCommon0) {
                    LogUtil.log(tag, "成功历史记录");
                    totalCount = response.getPb().getTotalCount();
                    totalPages = response.getPb().getTotalPage();
                    HistoryActivity_test.this.response = response;
                    refreshList();
                    LogUtil.log(tag, "onSuccess: historyTotalCount = " + totalCount);
                }
            }
        }, false);
    }

    //删除播放历史记录
    public void deleteHistory() {
        // selectedPosition must be a valid index into historyList; only the code of that one row
        // is sent for deletion.
        currentVo = historyList.get(selectedPosition);
        String[] codes = {currentVo.getCode()};
        if (request == null) {
            request = new UserStoreProcess(context);
        }
        request.delUserPlayHis(codes, 1, ConstantCommon.userId, new JsonCallback<PlayHisDelResponse>(PlayHisDelResponse.class) {
            @Override
            public void onSuccess(PlayHisDelResponse response) {
                if (response.getCode() == ErrorCodes.errCommon0) {
                    onDeleteSuccess();
                }
            }
        }, false);
    }

    //删除播放历史记录成功
    public void onDeleteSuccess() {
        //如果说当前页面只剩下一条数据
        if (historyList.size() <= 1) {
            //并且当前不是第一页面
            if (pageNum > 1) {
                //返回上一页
                pageNum--;
            } else {
                pageNum = 1;
            }
        }
        // Example: deleting the only row on page 3 drops pageNum to 2, and the reload then
        // restores focus to the saved row index on page 2.
        loadHistory();
    }

    private void refreshList() {

        if (response != null) {
            // The list is cleared and refilled rather than replaced, because the adapter holds
            // this same list instance.
            historyList.clear();
            historyList.addAll(response.getPb().getDataList());
            adapter.notifyDataSetChanged();
            // Focus is restored only after notifyDataSetChanged, so the new rows exist when they
            // are selected.
            restoreSelection();
        }
    }

    /**
     * 恢复列表焦点
     */
    public void restoreSelection() {
        if (pendingRestore) {
            if (restoreMode == 1) {
                selectedPosition = 0;
            } else if (restoreMode == 2) {
                // With six rows this selects index 5; an empty list would give -1.
                selectedPosition = historyList.size() - 1;
            } else if (restoreMode == 0) {
                selectedPosition = focusPosition;
            }
            FocusUtil.requestFocus(listView);
            listView.setSelection(selectedPosition);
        }
        // Both flags are cleared even when nothing was pending, so a later plain reload leaves
        // focus alone.
        pendingRestore = false;
        restoreMode = 0;
    }

    JsonCallback collectCallback = new JsonCallback<StoreAddResponse>(StoreAddResponse.class) {
        @Override
        public void onSuccess(StoreAddResponse response) {
            if (response.getCode() == ErrorCodes.errCommon0) {
                // Math.abs(flag - 1) maps 1 to 0 and 0 to 1, so this one callback serves both
                // adding and cancelling a favourite.
                currentVo.setFlag(Math.abs(currentVo.getFlag() - 1));
                adapter.notifyDataSetChanged();
            }
        }
    };

    //列表事件管理
    private void setupAdapter() {
        adapter = new CommonAdapter<ResVo>(context, historyList, R.layout.item_list_history) {
            @Override
            public void convert(ViewHolder holder, ResVo vo) {
                // Global 1-based number for the row; for example, row 2 on page 3 gives 2 + 1 +
                // (3-1)*6 = 15.
                int order = holder.getPosition() + 1 + (pageNum - 1) * pageSize;
                holder.setText(R.id.tv_collect_name, order + ". " + vo.getName());
                holder.setText(R.id.tv_singer_name, vo.getArtistName());
                // Rows are rebound as they are reused, so the listeners and the star icon are set
                // again on every bind, and the icon follows the row's flag.
                Button collectButton = (Button) holder.getView((R.id.bt_collect));
                collectButton.setOnClickListener(clickListener);
                if (vo.getFlag() == 1) {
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
        //列表本身不可用，由条目获取焦点
        listView.setEnabled(false);
        listView.setItemsCanFocus(true);
    }

    /**
     * ListView 监听器，设置进度条位置，保存选定条目位置
     */
    AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View
                view, int position, long id) {
            LogUtil.log(tag, "onItemSelected: position = " + position);
            selectedPosition = position;
            // Example: row 4 on page 2 gives (2-1)*6+4 = 10, which places the scroll bar at 10 out
            // of totalCount.
            absoluteIndex = (pageNum - 1) * pageSize + position;
            scrollBar.setProgress(totalCount, absoluteIndex, 1);

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            LogUtil.log(tag, "onNothingSelected: " + selectedPosition);
        }
    };

    /**
     * 收藏
     */
    private void onCollectClick() {
        currentVo = historyList.get(selectedPosition);
        // A flag of 1 marks the row as already a favourite, so the click removes it; any other
        // value adds it.
        if (currentVo.getFlag() == 1) {
            cancelCollect();

        } else {
            addCollect();
        }
    }

    /**
     * 删除收藏
     */
    public void cancelCollect() {
        // Both favourite requests report to collectCallback, which acts on currentVo as set by
        // onCollectClick.
        String[] codes = {currentVo.getCode()};
        if (request == null) {
            request = new UserStoreProcess(context);
        }
        request.delUserStore(codes, 1, ConstantCommon.userId, collectCallback, false);
    }

    /**
     * 添加收藏
     */
    public void addCollect() {
        String code = currentVo.getCode();
        if (request == null) {
            request = new UserStoreProcess(context);
        }
        request.addUserStore(code, 1, ConstantCommon.userId, collectCallback, false);
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        LogUtil.log(tag, "onKeyDown: key = " + key);
        // Up on the first row of page 1 returns false without calling super; on a later page it
        // loads the previous page and focuses its last row (mode 2).
        if (key == KeyEvent.KEYCODE_DPAD_UP && selectedPosition <= 0) {
            if (pageNum <= 1) {
                pageNum = 1;
                return false;
            } else {
                pageNum--;
                pendingRestore = true;
                restoreMode = 2;
                loadHistory();
            }
            return true;
        } else if (key == KeyEvent.KEYCODE_DPAD_DOWN && selectedPosition >= historyList.size() - 1) {
            if (pageNum >= totalPages) {
                pageNum = totalPages;
                ToastUtil.show(context, getString(R.string.page_end));
            } else {
                pageNum++;
                pendingRestore = true;
                restoreMode = 1;
                loadHistory();
            }

            return true;
        }
        return super.onKeyDown(key, event);
    }
}
