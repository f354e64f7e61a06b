/*
 * Pages through the user's stored resources six at a time in a list with a scroll bar, a play-all
 * button and a delete button on each row. onResume requests the current page, and the list
 * callback refills resList, refreshes the adapter and, when needsReposition is set, selects the
 * row that focusMode names. D-pad up on the first row or down on the last row changes pageNo and
 * reloads, selecting the last or first row of the new page. Rows and buttons share one click
 * listener that sets playIndex before leaving or deleting, so a return can restore the row.
 */
package com.brivetor.common.activity.mytest;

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

/**
 * @variable totalPage 总页数
 * @variable totalCount 总条目数
 * @variable selectPosition 聚焦或选中的条目在当前页的位置
 * @variable globalPosition 聚焦或选中的条目再本类的位置，包括之前的页的条目数
 */
public class CollectActivity_test extends BaseActivity {

    /**
     * -------------------------------------------------请求相关-------------------------------------------------
     */
    private UserStoreProcess requestHelper;

    /**
     * -------------------------------------------------view相关-------------------------------------------------
     */
    private BaseAdapter adapter;
    ListViewTV listView;
    ProgressImage scrollBar;
    Button playAllButton;

    /**
     * -------------------------------------------------参数相关-------------------------------------------------
     */

    private int type;

    /**
     * Row being deleted, taken from selectPosition.
     */
    ResVo selectedRes;

    public int totalPage;
    public int totalCount;

    public int selectPosition;
    public int globalPosition;

    /**
     * @property playIndex 用于判断播放全部按钮是否重定位方法有三种：
     * 第一次加载，焦点放在播放全部
     * 从收藏播放界面回来，需重新获取焦点，
     * 从收藏播放界面回来后删除，需重新获取焦点和重新加载listView
     * @property playIndex != -1   从收藏播放界面回来，把listview的焦点设置回去
     * @property playIndex === -1    第一次加载，焦点放在播放全部
     */
    boolean needsReposition = false;
    /**
     * Read only in applyFocusSelection: 0 selects playIndex, 1 the first row, 2 the last row.
     */
    int focusMode = 0; // 0-playIndex, 1-homePage, 2-endPage
    public List<ResVo> resList = new ArrayList<ResVo>();

    public int pageNo = 1;
    public int pageSize = 6;
    /**
     * -1 means play-all was the last action, so onResume focuses the play-all button instead of a
     * row.
     */
    public int playIndex = -1;


    /**
     * -------------------------------------------------生命周期-------------------------------------------------
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        initBackgrounds();
    }

    @Override
    protected void initBackgrounds() {
        super.initBackgrounds();
        findViews();
        initHelpers();
        initAdapter();
        bindListeners();
    }

    private void findViews() {
        listView = (ListViewTV) findViewById(R.id.lv_collect);
        scrollBar = (ProgressImage) findViewById(R.id.pi_scroll_bar);
        playAllButton = (Button) findViewById(R.id.bt_play_all);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show and on every return, so the page is always reloaded on resume.
        if (playIndex == -1) {
            FocusUtil.requestFocus(playAllButton);

        } else {
            needsReposition = true;
            focusMode = 0;
        }
        requestCollectList();
    }

    protected void initHelpers() {

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) bundle = new Bundle();
        String strType = bundle.getString("type", "1");
        // Missing extras give type "1", and a value that is not a number throws
        // NumberFormatException.
        type = Integer.parseInt(strType);
    }

    private void bindListeners() {
        playAllButton.setOnClickListener(clickListener);
        playAllButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // Leaving the play-all button moves focus into the list at its first row.
                    FocusUtil.requestFocus(listView); // 列表的恢复焦点
                    listView.setSelection(0);
                }
            }
        });
    }

    public void requestCollectList() {
        if (null == requestHelper) {
            requestHelper = new UserStoreProcess(context);
        }

        // pageNo decides which page is fetched, and the reply goes to listCallback.
        requestHelper.getUserStoreResList(type, ConstantCommon.userId, pageNo, pageSize, listCallback, false);
    }

    JsonCallback<ResListResponse> listCallback = new JsonCallback<ResListResponse>(ResListResponse.class) {

        @Override
        public void onSuccess(ResListResponse resListResponse) {
            // A failed reply changes nothing, so the current page stays on screen and
            // needsReposition keeps its value.
            if (resListResponse.getCode() == ErrorCodes.errCommon0) {
                LogUtil.debug(tag, "成功获取收藏记录");

                totalCount = resListResponse.getPb().getTotalCount();
                totalPage = resListResponse.getPb().getTotalPage();

                resList.clear();
                // resList backs the adapter, so it is refilled in place.
                resList.addAll(resListResponse.getPb().getDataList());
                refreshAdapter();

                LogUtil.debug(tag, "onSuccess: totalCount = " + totalCount);
            }
        }
    };

    /**
     * 删除收藏
     */
    public void deleteCollect() {
        // selectPosition is the row within the current page, which matches resList's indexes.
        selectedRes = resList.get(selectPosition);

        String[] resCodes = {selectedRes.getCode()};

        if (requestHelper == null) {
            requestHelper = new UserStoreProcess(context);
        }

        // The delete request carries the code of that single row.
        requestHelper.delUserStore(resCodes, 1, ConstantCommon.userId, deleteCallback, false);
    }

    JsonCallback<StoreDelResponse> deleteCallback = new JsonCallback<StoreDelResponse>(StoreDelResponse.class) {

        @Override
        public void onSuccess(StoreDelResponse storeDelResponse) {
            if (storeDelResponse.getCode() == ErrorCodes.errCommon0) {
                LogUtil.debug(tag, "删除收藏onSuccess: ");
                reloadAfterDelete();
            }
        }
    };

    public void reloadAfterDelete() {
        // A page with one row or fewer is empty after the delete, so the previous page is loaded
        // instead. With pageSize 6 and 7 items, deleting the one item on page 2 reloads page 1,
        // and pageNo never drops below 1.
        if (resList.size() <= 1) {
            if (pageNo > 1) {
                pageNo--; // 页码对应减少1，在requestCollectList()里加载这新的页码
            } else {
                pageNo = 1;
            }
        }

        requestCollectList();
    }

    private void refreshAdapter() {
        LogUtil.debug(tag, "refreshAdapter: selectPosition = " + selectPosition);
        adapter.notifyDataSetChanged();

        applyFocusSelection();
    }

    public void applyFocusSelection() {
        if (needsReposition) {
            if (focusMode == 1) selectPosition = 0;
            else if (focusMode == 2) selectPosition = resList.size() - 1;
            else if (focusMode == 0) selectPosition = playIndex;

            FocusUtil.requestFocus(listView);
            listView.setSelection(selectPosition);
        }
        // Both flags are reset after every refresh, so a later reload does not move the selection
        // again unless something sets them first.
        needsReposition = false;
        focusMode = 0;
    }

    private void initAdapter() {
        adapter = new CommonAdapter<ResVo>(context, resList, R.layout.item_list_activity_collect) {
            @Override
            public void convert(ViewHolder viewHolder, ResVo resVo) {

                // The number before each name counts across pages: row index 2 on page 3 shows 2 +
                // 1 + 2 * 6 = 15.
                int pos = viewHolder.getPosition() + 1 + (pageNo - 1) * pageSize;
                viewHolder.setText(R.id.tv_collect_name, pos + ". " + resVo.getName());
                viewHolder.setText(R.id.tv_singer_name, resVo.getArtistName());

                LinearLayout songContainer = (LinearLayout) viewHolder.getView(R.id.ll_song);
                // The row and its delete button both use the shared clickListener, which tells
                // them apart by view id.
                songContainer.setOnClickListener(clickListener);

                Button delBtn = (Button) viewHolder.getView(R.id.bt_collect);
                delBtn.setOnClickListener(clickListener);
            }
        };

        listView.setAdapter(adapter);

        listView.setOnItemSelectedListener(itemSelectedListener);
        // Lets focusable children inside each list item, such as the row and its delete button,
        // take key focus.
        listView.setItemsCanFocus(true);
        listView.setEnabled(false);
    }

    AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            LogUtil.debug(tag, "onItemSelected: position = " + position);

            selectPosition = position;
            // Index across all pages, so row 0 on page 2 is 6; it drives the scroll bar and is
            // sent as the start position when a row is clicked.
            globalPosition = (pageNo - 1) * pageSize + position;

            // The scroll bar is scaled to totalCount with one item per row.
            scrollBar.setProgress(totalCount, globalPosition, 1);  // 逐行下翻模式
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();

            if (id == R.id.bt_play_all) {
                playIndex = -1;
                skipHelper.setSkipTarget("plist", "collect", 1);

            } else if (id == R.id.ll_song) {
                // Remembering the row lets onResume put the selection back on it after the return.
                playIndex = selectPosition;

                // globalPosition is passed as a string extra.
                skipHelper.setSkipTargetWithExtra("plist", "collect", 1, "" + globalPosition);

            } else if (id == R.id.bt_collect) {
                // After the delete, the reload selects the same row index again through focusMode
                // 0.
                playIndex = selectPosition;
                needsReposition = true;
                focusMode = 0;
                deleteCollect();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;

        // Up on the first row of page 1 is left to the system, and on a later page it loads the
        // previous page and selects its last row.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && selectPosition <= 0) {
            if (pageNo <= 1) {
                pageNo = 1;

                handled = false;//"首页"的上翻事件，系统自动处理

            } else {
                pageNo--;
                needsReposition = true;
                focusMode = 2;
                requestCollectList();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && selectPosition >= (resList.size() - 1)) {
            // Down on the last row of the last page only shows the end-of-list toast and still
            // counts as handled; otherwise the next page loads with its first row selected.
            if (pageNo >= totalPage) {
                pageNo = totalPage;
                // 提示最后一页
                ToastUtil.show(context, getString(R.string.page_end));
            } else {
                pageNo++;
                needsReposition = true;
                focusMode = 1;
                requestCollectList();
            }
        } else {
            // All other keys go to the base class.
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }
}
