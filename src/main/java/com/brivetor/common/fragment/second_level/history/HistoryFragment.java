/*
 * Shows the user's play history as a list of six rows per page, loaded page by page from the
 * user-store service, with a play-all button on one side and a focusable scroll bar on the other.
 * Each row holds three parts (the song area, a star and a delete button); the ListView itself
 * keeps the focus, so the part that acts as focused is tracked in itemViews and drawn by swapping
 * backgrounds. Left and Right walk that part across the row, while Up and Down at the first or
 * last row call turnPage, which moves pageIndex and reloads. A load refills records, and
 * refreshList then redraws the list and, using the focus caught by the global focus listener,
 * picks the new selected row or updates the bar; deleting a row or toggling its star calls the
 * service and then reloads or redraws.
 */
package com.brivetor.common.fragment.second_level.history;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dr.iptv.msg.res.res.ResListResponse;
import com.dr.iptv.msg.res.user.play.PlayHisDelResponse;
import com.dr.iptv.msg.res.user.store.StoreAddResponse;
import com.dr.iptv.msg.res.user.store.StoreDelResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.utils.FocusUtil;
import com.brivetor.utils.LogUtil;
import com.brivetor.utils.ToastUtil;
import com.brivetor.utils.adapter.CommonAdapter;
import com.brivetor.utils.adapter.ViewHolder;
import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseFragment;
import com.brivetor.common.config.ConstantCommon;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.lib_view.progress.ProgressImage;
import com.brivetor.process.UserStoreProcess;
import com.brivetor.process.config.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

/*
 *       ┏┓　　　┏┓
 *      ┏┛┻━━━┛┻┓
 *      ┃　　　　　　　┃
 *      ┃　　　━　　　┃
 *      ┃　┳┛　┗┳　┃
 *      ┃　　　　　　　┃
 *      ┃　　　┻　　　┃
 *      ┃　　　　　　　┃
 *      ┗━┓　　　┏━┛   ┏━━━┓
 *        ┃　　　┃　　　┃      ┃
 *        ┃　　　┃         ┃ 收藏、历史界面
 *        ┃　　　┗━━━┓  ┗━━━┳┓
 *        ┃　　　　　　　┣┓
 *        ┃　　　　　　　┏┛
 *        ┗┓┓┏━━━┳┓┏┛
 *          ┃┫┫　　┃┫┫
 *          ┗┻┛　　┗┻┛
 */

/**
 * class: HistoryFragment
 * 描述: 播放历史
 */
public class HistoryFragment extends BaseFragment {

    /**
     * Last pair reported by the global focus listener; refreshList reads newFocus after each load
     * to decide whether the list or the scroll bar needs redrawing, and does neither while it is
     * still null.
     */
    View oldFocus, newFocus;

    RelativeLayout historyLayout;
    Button playAllButton;
    ProgressImage scrollBar;
    ListView historyList;  //整个列表（当前展示的六条）
    BaseAdapter adapter;

    UserStoreProcess requestManager;

    /**
     * Row index inside the loaded page, 0 to pageSize - 1; page-wide indexes are built as
     * (pageIndex - 1) * pageSize + selectPosition.
     */
    int selectPosition;    //保存当前展示的6条里，选中的下标位置
    List<ResVo> records = new ArrayList<ResVo>();  //当前分页下，播放总记录数据
    ResListResponse listResponse;             //接收请求后，返回的集合对象，含pager

    int pageIndex = 1;     //播放记录的默认页码为第1页
    int pageSize = 6;      //未滚动列表时，每页展示播放记录数
    boolean listHasFocus = false;
    /**
     * Both slots are written together in onItemSelected, so the focus listener takes a non-null
     * itemViews[0] to mean itemViews[1] is set too.
     */
    View[] itemViews = {null, null};  //存储列表 item项的转换布局（第0个：item项、第1个：item项内部focus样式）

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // Without a container nothing is inflated, initView never runs and the view fields stay
        // null.
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.fragment_history, container,false);

        initView();

        return rootView;
    }

    public void initView() {
        // findViews must run first: setupListView and setListeners read the view fields, and the
        // first load's result is shown through the adapter that setupListView creates.
        findViews();
        setupListView();
        setListeners();
        loadHistory();
    }

    /**
     * Kept in a field so onDestroyView can remove the same instance that setListeners added.
     */
    ViewTreeObserver.OnGlobalFocusChangeListener globalFocusListener;

    @Override
    public void onDestroyView() {
        // The listener sits on the window's view tree, which outlives this view (none without a container).
        if (rootView != null) rootView.getViewTreeObserver().removeOnGlobalFocusChangeListener(globalFocusListener);
        super.onDestroyView();
    }

    private void setListeners() {

        // The bar takes focus so Up and Down on it can page through the history.
        scrollBar.setFocusable(true);

        playAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands navigation to the skip helper with no row index, unlike a click on a row's
                // song area, which adds the row's page-wide position.
                skipHelper.setSkipTarget("plist", "history", 1);
            }
        });
        playAllButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Right moves to the list; Left, Up and Down are swallowed so focus stays on the
                // button; any other key, and every key-up, is left unhandled.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        FocusUtil.requestFocus(historyList);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                            keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                            keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return true;
                    }
                }
                return false;
            }
        });

        scrollBar.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Key-up is not handled, so paging and the focus move each happen once, on
                // key-down.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return handled;
                } else {
                    // Up and Down both page through turnPage, which reports any Up or Down as
                    // handled even when it only shows the first-page or last-page toast.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        handled = turnPage(keyCode);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        handled = turnPage(keyCode);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        FocusUtil.requestFocus(historyList);
                        handled = true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        handled = true;
                    }
                }
                return handled;
            }
        });
        // Records every focus change in the window's view tree, not only inside this layout, so
        // newFocus shows where focus ended after a key press.
        historyLayout.getViewTreeObserver().addOnGlobalFocusChangeListener(globalFocusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                Log.i(tag, "onGlobalFocusChanged: newFocus = " + newFocus + " ------- oldFocus = " + oldFocus);
                HistoryFragment.this.oldFocus = oldFocus;
                HistoryFragment.this.newFocus = newFocus;
            }
        });
    }

    private void findViews() {
        historyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_fragment_history);
        playAllButton = (Button) rootView.findViewById(R.id.bt_play_all);
        scrollBar = (ProgressImage) rootView.findViewById(R.id.pi_scroll_bar);
        historyList = (ListView) rootView.findViewById(R.id.lv_history);
    }

    private void setupListView() {

        // The adapter reads pageIndex and pageSize when it binds a row, so rows bound after a page
        // turn get the new numbering.
        adapter = new CommonAdapter<ResVo>(context, records, R.layout.item_list_fragment_history) {
            @Override
            public void convert(ViewHolder holder, ResVo vo) {
                // The shown number is 1-based over the whole history: on page 3 with six rows per
                // page, the third row (position 2) reads 2 + 1 + 12 = 15.
                int position = holder.getPosition() + 1 + (pageIndex - 1) * pageSize;
                holder.setText(R.id.tv_song_number, "" + (position));
                holder.setText(R.id.tv_song_name, vo.getName());
                holder.setText(R.id.tv_singer_name, vo.getArtistName());
                //收藏状态标志位
                Button iconCollect = (Button) holder.getView(R.id.bt_collect);
                // Flag 1 means already collected; any other value draws the empty star.
                if (vo.getFlag() == 1) {
                    iconCollect.setBackgroundResource(R.mipmap.icon_star_true_normal);
                } else {
                    iconCollect.setBackgroundResource(R.mipmap.icon_star_false_normal);
                }
            }
        };

        historyList.setAdapter(adapter);
        // The list hands focus to these ids only when its key listener does not consume the key:
        // going Left from the song area, or Right from the delete button.
        historyList.setNextFocusRightId(scrollBar.getId());
        historyList.setNextFocusLeftId(playAllButton.getId());

        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(tag, "onItemClick: 点击列表条目");

                //item内按钮：播放条目、删除记录、收藏
                if (itemViews[1] != null) {
                    if (itemViews[1].getId() == R.id.bt_del_record) {
                        deleteRecord(records.get(position));
                    } else if (itemViews[1].getId() == R.id.bt_collect) {
                        toggleCollect(records.get(position));
                    } else if (itemViews[1].getId() == R.id.ll_song) {
                        // The page-wide index is 0-based, unlike the shown number: page 2, row 1
                        // gives 6 + 1 = 7.
                        int globalPosition = (pageIndex - 1) * pageSize + position;
                        skipHelper.setSkipTargetWithExtra("plist", "history", 1, "" + globalPosition);
                    }
                }
            }
        });

        historyList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.log(tag, "onItemSelected: position = " + position);

                View itemView = null;

                //上一次选中的是行内按钮（删除、收藏）：恢复其原来样式，并在新选中行获取同一按钮
                if (itemViews[1] != null && itemViews[1].getId() != R.id.ll_song) {
                    if (itemViews[1].getId() == R.id.bt_del_record) {   //删除按钮
                        itemViews[1].setBackgroundResource(R.mipmap.icon_delete_normal);
                        itemView = view.findViewById(R.id.bt_del_record);
                        // The new row's button is drawn focused only while the list holds focus;
                        // otherwise onFocusChange draws it when focus comes back.
                        if (listHasFocus) {
                            itemView.setBackgroundResource(R.mipmap.icon_delete_focus);
                        }
                    } else if (itemViews[1].getId() == R.id.bt_collect) {    //收藏按钮
                        // selectPosition still points at the old row at this point, so the old
                        // button gets back its own normal icon (a row past a shorter new page has
                        // none). It must be updated only after this block.
                        if (selectPosition < records.size() && records.get(selectPosition) != null) {
                            if (records.get(selectPosition).getFlag() == 1) {
                                itemViews[1].setBackgroundResource(R.mipmap.icon_star_true_normal);
                            } else {
                                itemViews[1].setBackgroundResource(R.mipmap.icon_star_false_normal);
                            }
                        }
                        itemView = view.findViewById(R.id.bt_collect);
                        if (listHasFocus) {
                            // The new row's star is drawn focused by that row's own flag, since
                            // rows can differ in collected state.
                            if (records.get(position).getFlag() == 1) {
                                itemView.setBackgroundResource(R.mipmap.icon_star_true_focus);
                            } else {
                                itemView.setBackgroundResource(R.mipmap.icon_star_false_focus);
                            }
                        }
                    }
                } else {
                    //item行初始化布局背景（目的：透明出来）
                    if (itemViews[1] != null) {
                        itemViews[1].setBackgroundResource(R.drawable.transparency);
                    }
                    //获取当前新选中布局的（item行）里，item内(每行)的布局（主要是子布局的 焦点focus样式）
                    itemView = view.findViewById(R.id.ll_song);
                    //listView仍有焦点，加载更新item内焦点（选中样式）
                    if (listHasFocus) {
                        itemView.setBackgroundResource(R.mipmap.bg_lv_selected);
                    }
                }

                //保存当前选中行
                itemViews[0] = view;
                //item子布局（删除、收藏、条目）的获取
                itemViews[1] = itemView;
                //获取当前焦点所在行的下标位置
                selectPosition = position;

                // The scroll bar uses the page-wide index, e.g. page 2 row 4 gives 10;
                // listResponse must already be set, which holds once a load has succeeded.
                int index = (pageIndex - 1) * pageSize + position;
                scrollBar.setProgress(listResponse.getPb().getTotalCount(), index, 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //重写list列表的按键事件（手动制定好流动顺序）
        historyList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {

                Log.i(tag, "onKey: event.getAction() = " + event.getAction() + " ======== keycode = " + keyCode);
                Log.i(tag, "onKey: itemViews[0] = " + itemViews[0] + " ======= itemViews[1] = " + itemViews[1]);

                if (event.getAction() == KeyEvent.ACTION_UP) {  //按键松开
                    return false;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Up on the first row pages back; turnPage returns true for any Up, so the
                        // key is consumed even at page 1, where it only shows a toast.
                        if (selectPosition == 0) {
                            if (turnPage(keyCode)) {
                                return true;
                            }
                        }
                        break;

                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Down on the last loaded row pages forward; on an empty page size - 1 is
                        // -1, so any position counts as the last.
                        if (selectPosition >= records.size() - 1) {
                            if (turnPage(keyCode)) {
                                return true;
                            }
                        }
                        break;

                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        //管理选中行内部焦点布局出现方案：播放、删除、收藏、删除按钮分别对应各自布局
                        if (itemViews[1] != null && itemViews[1].getId() == R.id.bt_collect) {
                            // Left walks delete → star → song area, restoring each part's normal
                            // icon before drawing the next as focused; from the song area Left is
                            // not consumed and focus moves to the play-all button.
                            if (records.get(selectPosition).getFlag() == 1) {//已收藏
                                itemViews[1].setBackgroundResource(R.mipmap.icon_star_true_normal);
                            } else {    //未收藏
                                itemViews[1].setBackgroundResource(R.mipmap.icon_star_false_normal);
                            }

                            //添加收藏布局，获取内部其他按钮焦点显示图标
                            itemViews[1] = itemViews[0].findViewById(R.id.ll_song);
                            itemViews[1].setBackgroundResource(R.mipmap.bg_lv_selected);
                            return true;
                        } else if (itemViews[1] != null && itemViews[1].getId() == R.id.bt_del_record) {
                            itemViews[1].setBackgroundResource(R.mipmap.icon_delete_normal);
                            itemViews[1] = itemViews[0].findViewById(R.id.bt_collect);
                            if (records.get(selectPosition).getFlag() == 1) {//已收藏
                                itemViews[1].setBackgroundResource(R.mipmap.icon_star_true_focus);
                            } else {    //未收藏
                                itemViews[1].setBackgroundResource(R.mipmap.icon_star_false_focus);
                            }
                            return true;
                        }
                        break;

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        //管理选中行内部焦点布局出现方案：播放、删除、收藏、删除按钮分别对应各自布局
                        if (itemViews[1] != null && itemViews[1].getId() == R.id.bt_collect) {
                            if (records.get(selectPosition).getFlag() == 1) {//已收藏
                                itemViews[1].setBackgroundResource(R.mipmap.icon_star_true_normal);
                            } else {    //未收藏
                                itemViews[1].setBackgroundResource(R.mipmap.icon_star_false_normal);
                            }
                            itemViews[1] = itemViews[0].findViewById(R.id.bt_del_record);
                            itemViews[1].setBackgroundResource(R.mipmap.icon_delete_focus);
                            return true;
                        } else if (itemViews[1] != null && itemViews[1].getId() == R.id.ll_song) {
                            itemViews[1].setBackgroundResource(R.drawable.transparency);
                            itemViews[1] = itemViews[0].findViewById(R.id.bt_collect);
                            if (records.get(selectPosition).getFlag() == 1) {//已收藏
                                itemViews[1].setBackgroundResource(R.mipmap.icon_star_true_focus);
                            } else {    //未收藏
                                itemViews[1].setBackgroundResource(R.mipmap.icon_star_false_focus);
                            }
                            return true;
                        }
                        break;
                }
                return false;
            }
        });

        historyList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Remembered so onItemSelected knows whether to draw the new row's part as
                // focused.
                listHasFocus = hasFocus;
                if (itemViews[0] != null) {
                    // Gaining focus redraws the tracked part in its focused style and losing it
                    // restores the normal one, so the list shows a focused part only while it
                    // holds focus.
                    if (hasFocus) {
                        if (itemViews[1].getId() == R.id.ll_song) {
                            itemViews[1].setBackgroundResource(R.mipmap.bg_lv_selected);
                        } else if (itemViews[1].getId() == R.id.bt_del_record) {
                            itemViews[1].setBackgroundResource(R.mipmap.icon_delete_focus);
                        } else if (itemViews[1].getId() == R.id.bt_collect) {
                            if (records.get(selectPosition).getFlag() == 1) {
                                itemViews[1].setBackgroundResource(R.mipmap.icon_star_true_focus);
                            } else {
                                itemViews[1].setBackgroundResource(R.mipmap.icon_star_false_focus);
                            }
                        }
                    } else {
                        if (itemViews[1].getId() == R.id.ll_song) {
                            itemViews[1].setBackgroundResource(R.drawable.transparency);
                        } else if (itemViews[1].getId() == R.id.bt_del_record) {
                            itemViews[1].setBackgroundResource(R.mipmap.icon_delete_normal);
                        } else if (itemViews[1].getId() == R.id.bt_collect) {
                            if (records.get(selectPosition).getFlag() == 1) {
                                itemViews[1].setBackgroundResource(R.mipmap.icon_star_true_normal);
                            } else {
                                itemViews[1].setBackgroundResource(R.mipmap.icon_star_false_normal);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 加载播放记录（传入页码）
     */
    public void loadHistory() {
        // The service object is created on first use and then reused by all three requests.
        if (requestManager == null) {
            requestManager = new UserStoreProcess(context);
        }

        // Asks for the current page of pageSize rows; pageIndex is read when the request is made,
        // and the result arrives in onSuccess.
        requestManager.getUserPlayHisResList(1, ConstantCommon.userId, pageIndex, pageSize, new JsonCallback<ResListResponse>(ResListResponse.class) {
            @Override
            public void onSuccess(ResListResponse response) {
                // Only a success code updates the list; any other response leaves records and
                // listResponse as they were.
                if (response.getCode() == ErrorCodes.errCommon0) {
                    LogUtil.log(tag, "成功获取播放记录");
                    listResponse = response;
                    // records is refilled in place, so it stays the same object that was handed to
                    // the adapter in setupListView.
                    records.clear();
                    records.addAll(response.getPb().getDataList());
                    refreshList();
                }
            }
        }, false);
    }

    /**
     * 收藏 / 取消用户收藏记录
     */
    public void toggleCollect(final ResVo resVo) {
        String code = resVo.getCode();
        if (requestManager == null) {
            requestManager = new UserStoreProcess(context);
        }
        // Flag 1 removes the star on the server and any other value adds it; the local flag
        // changes only after the server reports success.
        if (resVo.getFlag() == 1) {//已收藏
            requestManager.delUserStore(new String[]{code}, 1, ConstantCommon.userId, new JsonCallback<StoreDelResponse>(StoreDelResponse.class) {
                @Override
                public void onSuccess(StoreDelResponse response) {
                    if (response.getCode() == ErrorCodes.errCommon0) {
                        LogUtil.log(tag, "onSuccess: 成功删除收藏");
                        // Flips 1 to 0.
                        resVo.setFlag(Math.abs(resVo.getFlag() - 1));

                        // Only the focused star icon is redrawn, and only if the tracked part is
                        // still a star; the adapter is not notified.
                        if (itemViews[1] != null && itemViews[1].getId() == R.id.bt_collect) {
                            itemViews[1].setBackgroundResource(R.mipmap.icon_star_false_focus);
                        }
                    }
                }
            }, false);
        } else {//未收藏
            requestManager.addUserStore(code, 1, ConstantCommon.userId, new JsonCallback<StoreAddResponse>(StoreAddResponse.class) {
                @Override
                public void onSuccess(StoreAddResponse response) {
                    if (response.getCode() == ErrorCodes.errCommon0) {
                        LogUtil.log(tag, "onSuccess: 成功添加收藏");
                        // Flips 0 to 1.
                        resVo.setFlag(Math.abs(resVo.getFlag() - 1));

                        if (itemViews[1] != null && itemViews[1].getId() == R.id.bt_collect) {
                            itemViews[1].setBackgroundResource(R.mipmap.icon_star_true_focus);
                        }
                    }
                }
            }, false);
        }

    }

    /**
     * 删除单条播放记录
     *
     * @param records
     */
    public void deleteRecord(final ResVo records) {
        // The parameter shadows the records field, so the page's list is reached through
        // HistoryFragment.this below.
        String[] codes = new String[1];
        codes[0] = records.getCode();
        if (requestManager == null) {
            requestManager = new UserStoreProcess(context);
        }
        requestManager.delUserPlayHis(codes, 1, ConstantCommon.userId, new JsonCallback<PlayHisDelResponse>(PlayHisDelResponse.class) {
            @Override
            public void onSuccess(PlayHisDelResponse response) {
                if (response.getCode() == ErrorCodes.errCommon0) {
                    LogUtil.log(tag, "onSuccess: 成功删除收藏");

                    //该页只剩一条数据时，回退到上一页
                    if (HistoryFragment.this.records.size() <= 1) {
                        if (pageIndex > 1) {
                            pageIndex--;
                        } else {
                            pageIndex = 1;
                        }
                    }
                    // Reloads the page that is now current so the removed row's place is filled
                    // from the server.
                    loadHistory();
                }
            }
        }, false);
    }

    /**
     * 重新加载，更新选中项 适配器
     */
    private void refreshList() {
        LogUtil.log(tag, "refreshAdapter: selectPosition = " + selectPosition);
        adapter.notifyDataSetChanged();

        // With no focus change seen yet there is nothing to place a selection on.
        if (newFocus == null) return;
        //按键事件来源于列表  -绘制选中项
        if (newFocus.getId() == historyList.getId()) {
            //向上翻页，select更新为最后一行
            if (activity.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Paging up lands on the last row of the earlier page and paging down on the first
                // row of the next, so focus goes on from the edge it left; the key code is read
                // from the activity's keyCode field.
                historyList.setSelection(records.size() - 1);
            } else if (activity.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                historyList.setSelection(0);
            } else if (activity.keyCode == KeyEvent.KEYCODE_ENTER) {
                // After Enter (a delete or a star from the list) the selection is kept and only
                // the bar is redrawn, e.g. page 2 with selectPosition 3 gives 9.
                scrollBar.setProgress(listResponse.getPb().getTotalCount(),
                        (pageIndex - 1) * pageSize + selectPosition, 1);
            }
        } else if (newFocus.getId() == scrollBar.getId()) {
            // Paging from the bar keeps the old row index: moving to page 3 with selectPosition 1
            // sets the progress to 13.
            scrollBar.setProgress(listResponse.getPb().getTotalCount(),
                    (pageIndex - 1) * pageSize + selectPosition, 1);
        }
    }

    /**
     * 滚动条翻页后，请求播放记录，更新页面
     *
     * @param keyCode
     */
    public boolean turnPage(int keyCode) {
        // Returns true for every Up or Down key, whether it paged or only showed a toast, and
        // false for any other key.
        boolean isVoice = true;
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            //若当前列表向上翻页，到达边界
            if (pageIndex <= 1) {
                pageIndex = 1;
                ToastUtil.show(context, getString(R.string.page_first));
            } else {
                pageIndex--;
                loadHistory();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // With no page loaded, or none to show, this is the last page (page 1 at the least).
            if (listResponse == null || pageIndex >= listResponse.getPb().getTotalPage()) {
                // Clamps to the last page, but never below 1: with totalPage 0, pageIndex becomes
                // 1, not 0.
                if (listResponse != null) pageIndex = Math.max(listResponse.getPb().getTotalPage(), 1);
                ToastUtil.show(context, getString(R.string.page_end));
            } else {
                // pageIndex moves before the request, so the row numbering and page-wide indexes
                // already use the new page when the response arrives.
                pageIndex++;
                loadHistory();
            }
        } else {
            isVoice = false;
        }
        return isVoice;
    }

}
