/*
 * Runs a TV search screen: the user builds a query with an on-screen key grid, where keys 0 to 8
 * open a popup and a D-pad direction picks a character. Results come from a search service and are
 * shown ten per page, with a star on each row to mark or unmark a favourite. Each query change
 * clears allSongs, resets paging and sends a request for up to 1000 items. The response goes
 * through handler message 111, which appends to allSongs, and message 112, which copies the
 * current page slice into songList for the adapter. D-pad up or down at a list edge changes
 * currentPage and copies a new slice from allSongs without a new request. canRefresh blocks page
 * keys until a refresh ends or a 3-second timeout fires, and focusFlag, set by a global focus
 * listener, limits paging to focus on a song row.
 */
package com.brivetor.common.ui.activity.mytest;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dr.iptv.msg.res.res.ResListResponse;
import com.dr.iptv.msg.res.user.store.StoreAddResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.utils.LogUtil;
import com.brivetor.utils.FocusUtil;
import com.brivetor.utils.ToastUtil;
import com.brivetor.utils.adapter.CommonAdapter;
import com.brivetor.utils.adapter.ViewHolder;
import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.config.AppConstants;
import com.brivetor.common.adapter.KeyItemProvider;
import com.brivetor.http.callback.HttpClient;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.lib_view.progress.ProgressImage;
import com.brivetor.process.config.ErrorCodes;
import com.brivetor.process.config.UrlConstants;
import com.brivetor.process.SearchProcess;
import com.brivetor.process.UserStoreProcess;
import com.open.androidtvwidget.view.ListViewTV;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity_3 extends BaseActivity{
    private String TAG ="SearchActivity";
    private Context context;
    ImageView ivBg;
    TextView tvSearchText;
    RelativeLayout rlSearchText;
    GridView gvKeyboard;
    LinearLayout llListTop;
    ListViewTV lvSearchList;
    ProgressImage scrollBar;
    RelativeLayout rlProgress;
    ImageView ivTopIcon;
    ImageView ivPlayAll;
    RelativeLayout activityRoot;
    private PopupWindow popupWindow;
    private View rootView;
    private ImageView popupImage;
    private int popupOffsetX;
    private int popupOffsetY;
    /**
     * Grid position of the last selected key; -1 until the grid reports a selection, and the focus
     * listener ignores it while out of range.
     */
    private int keyboardPosition=-1;
    View focusedKeyView;

    /**
     * Rows of the current page only, and the same list instance the song adapter was built on, so
     * it is changed with clear/add and never reassigned.
     */
    private List<ResVo> songList = new ArrayList<>();
    /**
     * Latest batch from one search response, appended to allSongs by message 111.
     */
    private List<ResVo> newSongs = new ArrayList<>();
    /**
     * Every result loaded so far for the current query; pages are sliced from it by currentPage
     * and defaultPageSize.
     */
    private List<ResVo> allSongs = new ArrayList<>();
    private List<KeyItemProvider.KeyItem> keyItems;

    private BaseAdapter keyboardAdapter;
    private BaseAdapter songAdapter;

    /**
     * Absolute index over all results (page offset plus row), passed as the play position;
     * selectedPosition is the row within the current page.
     */
    private int selectedIndex = -1;
    private int selectedPosition = 0;

    /**
     * Set by a successful search response and cleared before each request, so message 111 appends
     * only a batch that arrived since the last request.
     */
    private boolean hasNewResult = false;

    //总数，从接口获取，用于设置进度条
    private int totalCount = 1;
    private int totalPage = 1;

    //页码，页数默认值，当前页码
    private int pageNo = 1;
    /**
     * Request size sent to the server; set to 1000 by resetPagingIfEmpty, while defaultPageSize is
     * the number of rows shown per page.
     */
    private int pageSize = 10;
    private int defaultPageSize = 10;
    private int currentPage = 1;

    //是否需要滚动列表，滚动列表方向
    private boolean needScroll = false;
    /**
     * 1 selects the first row after paging down, 2 the last row after paging up, and 3 keeps the
     * current row after a favourite toggle; read by notifySongListChanged only while needScroll is
     * true.
     */
    private int scrollMode = -1;

    //焦点标识
    private int focusFlag = -1;

    private String searchValue;

    //刷新列表间隔时间
    boolean canRefresh = true;
    private String searchText = "";

    private int resType;
    private String jumpActivity;
    private String jumpParams;
    private KeyItemProvider.KeyItem currentKey;
    /**
     * Created in a field initializer, so it runs on the thread that builds the activity; callbacks
     * post message codes here instead of touching views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A response posts both 111 and 112, so when 111 appends a batch it queues another
                // 112 and the page is rebuilt twice per response.
                case 111:
                    //增加分页最终内容集合相应内容
                    if (hasNewResult) {
                        allSongs.addAll(newSongs);
                        handler.sendEmptyMessage(112);
                    }
                    break;
                case 112:
                    refreshSongPage();
                    break;
                case 113:
                    //标记喜欢或取消标记喜欢
                    ResVo vo = songList.get(selectedPosition);
                    vo.setFlag(Math.abs(vo.getFlag() - 1));
                    notifySongListChanged();
                    break;
                case 114:
                    // Sent 3 seconds after each refreshSongPage, so paging is unblocked even when
                    // the refresh returns early.
                    canRefresh = true;
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initBackgrounds();
    }
    @Override
    protected void initBackgrounds() {
        super.initBackgrounds();
        bindViews();
        readIntentExtras();
        loadKeyboardData();
        initKeyboard();
        initSearchList();
        addTextWatcher();
        setPlayAllClick();
        setGlobalFocusListener();
        resetPagingIfEmpty();
        requestSearchList();
    }

    private void bindViews(){
        ivBg = (ImageView) findViewById(R.id.iv_bg);
        tvSearchText = (TextView) findViewById(R.id.tv_search_text);
        rlSearchText = (RelativeLayout) findViewById(R.id.rl_search_text);
        gvKeyboard = (GridView) findViewById(R.id.gv_search_keyboard);
        llListTop = (LinearLayout) findViewById(R.id.ll_list_top);
        lvSearchList = (ListViewTV) findViewById(R.id.lv_search_list);
        scrollBar = (ProgressImage) findViewById(R.id.pi_scroll_bar);
        rlProgress = (RelativeLayout) findViewById(R.id.rl_progress);
        ivTopIcon = (ImageView) findViewById(R.id.iv_top_icon);
        ivPlayAll = (ImageView) findViewById(R.id.iv_Play_all);
        activityRoot = (RelativeLayout) findViewById(R.id.activity_search3);
    }

    /**
     * Missing extras count as empty. A missing or empty "resType" defaults to 1, and a non-numeric
     * value makes parseInt throw.
     */
    protected void readIntentExtras(){
        // A missing bundle is replaced by an empty one, so the getString calls return null instead
        // of throwing.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) bundle = new Bundle();
        searchValue = bundle.getString("value");
        String resTypeExtra = bundle.getString("resType");
        if (TextUtils.isEmpty(resTypeExtra)){
            resType = 1;
        }else {
            resType = Integer.parseInt(resTypeExtra);
        }
    }
    /*
    * 初始化键盘
    * */
    public void initKeyboard() {
        /*
        *  初始化键盘适配器
        * */
        initKeyboardAdapter();
        /*
        *  设置键盘点击事件
        * */
        setKeyboardItemClick();
        /*
        *  设置键盘焦点监听
        * */
        setKeyboardFocusListener();
        /*
        *  设置键盘item选择事件
        * */
        setKeyboardItemSelected();
    }
    /*
    * 初始化搜索列表
    * */
    public void initSearchList() {
        /*
        *  初始化搜索列表适配器
        * */
        initSongAdapter();
        /*
        *  设置搜索列表item选择状态事件
        * */
        setSongItemSelected();
    }

    /*
    *  右侧的Play_all控件
    * */
    public void setPlayAllClick() {
        ivPlayAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resType 2 opens the audio player and any other value the video player; no
                // position is sent, unlike a row click.
                if (resType == 2) {
                    jumpActivity = "AudioActivity";
                } else {
                    jumpActivity = "VideoActivity";
                }
                jumpParams = "value=" + searchText + "&search_or_point=1&type=search";
                skipHelper.openRouterUrl(jumpActivity, jumpParams);
            }
        });
    }
    /*
     *  搜索框文字改变监听
     * */
    private void addTextWatcher() {
        tvSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int startIndex, int count, int after) {
                LogUtil.log(TAG, "beforeTextChanged: 文字改变之前，清空总集合");
            }
            @Override
            public void onTextChanged(CharSequence s, int startIndex, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.log(TAG, "afterTextChanged: 文字改变，发送搜索请求");
                // Runs on every setText by the keyboard or popup, so each typed or deleted
                // character starts a fresh search from page 1.
                allSongs.clear();
                // allSongs was just cleared, so this always takes the reset branch: pageNo 1 and
                // pageSize 1000.
                resetPagingIfEmpty();
                requestSearchList();
                if (searchText.equals("")) {
                    ivTopIcon.setImageResource(R.mipmap.search_def);
                } else {
                    ivTopIcon.setImageResource(R.mipmap.search_res);
                }
            }
        });
    }
    /*
    *  单击item事件，包括歌曲和喜欢按钮
    * */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.log(TAG, "onClick: 点击item控件 = " + v);
            // Both the row and its star share this listener and are told apart by view id; neither
            // uses the clicked view's position, only the selected row.
            if (v.getId() == R.id.ll_item_song) {
                //item播放的时候，index为position
                if (resType == 2) {
                    jumpActivity = "AudioActivity";
                } else {
                    jumpActivity = "VideoActivity";
                }
                // selectedIndex is absolute, for example row 3 on page 2 gives 13.
                int index = selectedIndex;
                jumpParams = "value=" + searchText + "&search_or_point=1&position=" + index + "&type=search";
                skipHelper.openRouterUrl(jumpActivity, jumpParams);
            } else if (v.getId() == R.id.iv_item_store_icon) {
                ResVo vo = songList.get(selectedPosition);
                if (vo.getFlag() == 1) {//添加喜欢
                    addFavorite(vo);
                } else {//取消喜欢
                    removeFavorite(vo);
                }
                // Mode 3 makes the next list update keep focus and selection on the same row after
                // the flag flips.
                scrollMode = 3;
                needScroll = true;
            }
        }
    };
    /*
    *  6、整个控件焦点获得失去监听
    * */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == R.id.gv_search_keyboard) {
                // Guards against no grid selection yet, or a stale position outside the key list.
                if (focusedKeyView == null || keyboardPosition < 0 ||
                        keyboardPosition >= keyItems.size()) {
                    return;
                }
                // Assumes each grid item root is a RelativeLayout whose first child is the key
                // image.
                ImageView keyImage = (ImageView) ((RelativeLayout) focusedKeyView).getChildAt(0);
                if (hasFocus) {
                    keyImage.setImageResource(keyItems.get(keyboardPosition).getImageRes());
                } else {
                    keyImage.setImageResource(keyItems.get(keyboardPosition).getUnfocusedImageRes());
                }
            } else if (v.getId() == R.id.lv_search_list) {
                if (hasFocus) {
                    // Focus is requested again and the remembered row reselected, because
                    // reloading data can drop focus from the row.
                    lvSearchList.requestFocus();//拉取新数据时出现焦点丢失，只能手动设置焦点
                    lvSearchList.setDefualtSelect(selectedPosition);
                }
            }
        }
    };
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            LogUtil.log(TAG, "onKey: keyCode = " + keyCode);
            // Each direction appends that key's character for the direction, and setText triggers
            // a new search through the text watcher.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {//向左选择
                searchText += currentKey.getLeftText();
                tvSearchText.setText(searchText);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {//向右选择
                searchText += currentKey.getRightText();
                tvSearchText.setText(searchText);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {//向上选择
                searchText += currentKey.getUpText();
                tvSearchText.setText(searchText);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {//向下选择
            } else if (keyCode == KeyEvent.KEYCODE_ENTER) {//确定
                searchText += currentKey.getCenterText();
                tvSearchText.setText(searchText);
            }
            // Every key, including down and back, closes the popup and is consumed, so a direction
            // with no character just cancels the key.
            popupWindow.dismiss();
            return true;
        }
    };
    JsonCallback storeCallback = new JsonCallback<StoreAddResponse>(StoreAddResponse.class) {
        @Override
        public void onSuccess(StoreAddResponse response) {
            // Handles the response of both store calls; a failed code leaves the star unchanged.
            if (response.getCode() == ErrorCodes.errCommon0 && handler != null) {
                LogUtil.log(TAG, "添加或者删除成功onSuccess: position = " + selectedPosition);
                handler.sendEmptyMessage(113);
            }
        }
    };
    JsonCallback searchCallback = new JsonCallback<ResListResponse>(ResListResponse.class) {
        @Override
        public void onSuccess(ResListResponse response) {
            // Only result code 10000000 is handled. On any other code, hasNewResult stays false,
            // so message 111 appends nothing. Nothing is handled once the screen is destroyed.
            if (response.getCode() == ErrorCodes.errCommon0 && handler != null) {
                LogUtil.log(TAG, "onSuccess: 搜索响应处理");
                PageBean<ResVo> pb = response.getPb();
                totalCount = pb.getTotalCount();
                totalPage = pb.getTotalPage();
                // Replaces the last batch; with pageSize 1000, one response can hold up to 1000
                // results.
                newSongs = pb.getDataList();
                hasNewResult = true;
                handler.sendEmptyMessage(111);
                handler.sendEmptyMessage(112);
            }
        }
    };
    /*
    *  1、初始化数据
    * */
    public void loadKeyboardData() {
        context = this;
        // Must run before initKeyboard and the focus listener, which index into keyItems.
        keyItems = new KeyItemProvider().getKeyItems();
        initPopupWindow();
    }
    /*
    *  2、键盘适配器
    * */
    private void initKeyboardAdapter() {
        keyboardAdapter = new CommonAdapter<KeyItemProvider.KeyItem>(context, keyItems, R.layout.item_grid_keyboard) {
            @Override
            public void convert(ViewHolder holder, KeyItemProvider.KeyItem s) {
                int position = holder.getPosition();
                ImageView imageView = (ImageView) holder.getView(R.id.iv_item_key_image);
                imageView.setImageResource(s.getImageRes());
            }
        };
        gvKeyboard.setAdapter(keyboardAdapter);

    }
    /*
    *  搜索列表适配器
    * */
    private void initSongAdapter() {
        songAdapter = new CommonAdapter<ResVo>(context, songList, R.layout.item_list_search_song) {
            @Override
            public void convert(ViewHolder holder, ResVo vo) {
                int position = holder.getPosition();
                LinearLayout llItemSong = (LinearLayout) holder.getView(R.id.ll_item_song);
                llItemSong.setNextFocusLeftId(R.id.iv_Play_all);
                TextView tvSongName = (TextView) holder.getView(R.id.tv_item_song_name);
                TextView tvSingerName = (TextView) holder.getView(R.id.tv_item_singer_name);
                ImageView ivStoreIcon = (ImageView) holder.getView(R.id.iv_item_store_icon);
                //序号为全部结果中的位置，从1开始
                tvSongName.setText(position + (currentPage - 1) * defaultPageSize + 1 + "、" + vo.getName());
                tvSingerName.setText(vo.getArtistName());
                if (vo.getFlag() == 1) {
                    ivStoreIcon.setImageResource(R.drawable.star_icon_true);
                } else {
                    ivStoreIcon.setImageResource(R.drawable.star_icon_false);
                }
                llItemSong.setOnClickListener(itemClickListener);
                ivStoreIcon.setOnClickListener(itemClickListener);
            }
        };
        lvSearchList.setAdapter(songAdapter);
        // The list itself is disabled while setItemsCanFocus lets the row and star views inside
        // each item take focus.
        lvSearchList.setEnabled(false);
        lvSearchList.setItemsCanFocus(true);
    }
    /*
    *  3、键盘点击事件
    * */
    private void setKeyboardItemClick() {
        gvKeyboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 8 are popup keys, 9 deletes the last character (nothing happens
                // on empty text), and 10 appends its centre text directly; other positions only
                // update currentKey.
                currentKey = keyItems.get(position);
                if (position >= 0 && position <= 8) {
                    showKeyPopup(view, currentKey);
                } else if (position == 9) {
                    if (searchText.length() > 0) {
                        searchText = searchText.substring(0, searchText.length() - 1);
                        tvSearchText.setText(searchText);
                    }
                } else if (position == 10) {
                    searchText += currentKey.getCenterText();
                    tvSearchText.setText(searchText);
                }
            }
        });
    }
    /*
    *  4、键盘的item选择事件
    * */
    public void setKeyboardItemSelected() {
        gvKeyboard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.log(TAG, "onItemSelected: view = " + view);
                keyboardPosition = position;
                // Kept so the grid focus listener can swap the image of this key later.
                focusedKeyView = view;//如果在右边列表上下左右过，并没有重置成null
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtil.log(TAG, "onItemSelected: parent = " + parent);
            }
        });
    }
    /*
    *  5、键盘和列表的焦点获得失去监听
    * */
    public void setKeyboardFocusListener() {
        gvKeyboard.setOnFocusChangeListener(focusListener);
        lvSearchList.setOnFocusChangeListener(focusListener);
    }

    /*
    *  7、整个控件全局焦点监听
    * */
    View globalItemView;
    View globalNewFocus;
    public void setGlobalFocusListener() {
        activityRoot.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
//优化：考虑加入oldFocus的view的背景颜色的恢复
                LogUtil.log(TAG, "onGlobalFocusChanged: itemView = " + oldFocus + "--------------newFocus = " + newFocus);
                globalItemView = oldFocus;
                globalNewFocus = newFocus;
                setFocusViewFlag(globalNewFocus);
                // oldFocus is null when nothing had focus before, so the keyboard stands in to
                // avoid calling getId on null.
                if (globalItemView == null) {
                    globalItemView = gvKeyboard;
                }
                // When focus moves from Play-all into the list, it is redirected to the remembered
                // row instead of the row the system picked.
                if (globalItemView.getId() == R.id.iv_Play_all&&globalNewFocus.getId() == R.id.ll_item_song) {
                    lvSearchList.setSelection(selectedPosition);
                    Object selectItem = lvSearchList.getSelectedItem();
                    View selectView = lvSearchList.getSelectedView();
                    // getChildAt indexes the list's current child views, so this relies on the row
                    // at selectedPosition being a current child.
                    View childAt = lvSearchList.getChildAt(selectedPosition);
                    LogUtil.log(TAG, "onGlobalFocusChanged: childAt =" + childAt);
                    LogUtil.log(TAG, "onGlobalFocusChanged: selectedItem =" + selectItem);
                    LogUtil.log(TAG, "onGlobalFocusChanged: selectedView =" + selectView);
                    View llItemView = childAt.findViewById(R.id.ll_item_song);
                    FocusUtil.requestFocus(llItemView);
                }
            }
        });
    }
    /*
    *  8、设置FLAG
    * */
    public void setFocusViewFlag(View view) {
        // Any other view leaves focusFlag unchanged.
        if (view.getId() == R.id.gv_search_keyboard) {
            focusFlag = 10;
        } else if (view.getId() == R.id.iv_Play_all) {
            focusFlag = 20;
        } else if (view.getId() == R.id.ll_item_song || view.getId() == R.id.iv_item_store_icon) {
            focusFlag = 30;
        }
    }
    /*
    *  9、设置搜索列表item选择状态事件
    * */
    public void setSongItemSelected() {
        lvSearchList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.log(TAG, "searchOnItemSelected: view = " + view + ",position = " + position);
                selectedPosition = position;
                // For example, row 4 on page 3 gives 24; the scroll bar shows that index out of
                // totalCount.
                selectedIndex = selectedPosition + (currentPage - 1) * defaultPageSize;
                scrollBar.setProgress(totalCount, selectedIndex, 1);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtil.log(TAG, "searchOnItemSelected: parent = " + parent);
            }
        });
    }
    /*
    *  10、popWindow设置
    * */
    public void initPopupWindow(){
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_window_search, null);
        // The last argument makes the popup focusable, so D-pad keys go to its content rather than
        // the keyboard grid.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupImage = (ImageView)rootView.findViewById(R.id.iv_pop_search);
        popupOffsetX = (int) getResources().getDimension(R.dimen.px24);
        popupOffsetY = (int) getResources().getDimension(R.dimen.px146);
    }

    private void showKeyPopup(View inView, KeyItemProvider.KeyItem key) {
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener(keyListener);
        popupImage.setImageResource(key.getPopupImageRes());
        // Negative offsets move the popup left of the key and up over it, by the px24 and px146
        // dimensions.
        popupWindow.showAsDropDown(inView, -popupOffsetX, -popupOffsetY);
    }

    /*
    *  11、控件刷新设置
    * */
    private void refreshSongPage() {
        // Blocks page keys until this method finishes its normal path or message 114 arrives 3
        // seconds later.
        canRefresh = false;
        handler.sendEmptyMessageDelayed(114, 3000);
        int start;
        int size = allSongs.size();
        // The current page starts inside the loaded results. For example, with 25 results on page
        // 3, rows 20 to 24 are copied and the loop stops at 25.
        if (size > (currentPage - 1) * defaultPageSize) {
            songList.clear();
            for (int i = 0; i < defaultPageSize; i++) {
                start = (currentPage - 1) * defaultPageSize + i;
                // An offset below zero can only come from currentPage below 1; it then returns
                // with songList already cleared.
                if (start < 0) {
                    return;
                }
                if (start >= size) {
                    break;
                }
                songList.add(allSongs.get(start));
            }
            notifySongListChanged();
        } else if (size == 0) {
            // An empty result clears the rows of the previous search.
            songList.clear();
            notifySongListChanged();
            return;
        } else {
            // Some results are loaded but fewer than the page offset, for example 8 results on
            // page 2, so pageNo is raised and the next batch is requested.
            resetPagingIfEmpty();
            requestSearchList();
            return;
        }
        // Reached only after a page slice was shown; the early returns leave canRefresh false
        // until message 114.
        needScroll = false;
        canRefresh = true;
    }
    /*
    *  12、控件刷新
    * */
    private void notifySongListChanged() {
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
            // needScroll is true only after paging or a favourite toggle; a fresh result resets
            // the selection to row 0.
            if (needScroll) {
                if (scrollMode == 1) {
                    selectedPosition = 0;
                    FocusUtil.requestFocus(lvSearchList);
                    lvSearchList.setSelection(selectedPosition);
                } else if (scrollMode == 2) {
                    // For example, with a full page of 10 rows this selects row 9, the bottom of
                    // the page the user moved up to.
                    selectedPosition = songList.size() - 1;
                    FocusUtil.requestFocus(lvSearchList);
                    lvSearchList.setSelection(selectedPosition);
                } else if (scrollMode == 3) {
                    FocusUtil.requestFocus(lvSearchList);
                    lvSearchList.setSelection(selectedPosition);
                }
            } else {
                selectedPosition = 0;
                scrollBar.setProgress(totalCount, selectedPosition, 1);
            }
        } else {
            // Builds the adapter when none exists yet.
            initSongAdapter();
        }
    }
    /*
    *  13、添加喜欢内容
    * */
    public void addFavorite(ResVo vo) {
        // The code goes in a one-element array for delUserStore; both store calls use the shared
        // storeCallback, which flips the flag on success.
        String[] codes = new String[]{vo.getCode()};
        new UserStoreProcess(context).delUserStore(codes, resType, AppConstants.userId, storeCallback, true);
    }
    /*
    *  14、取消喜欢内容
    * */
    public void removeFavorite(ResVo vo) {
        new UserStoreProcess(context).addUserStore(vo.getCode(), resType, AppConstants.userId, storeCallback, true);
    }
    /*
    *  15、重置分页参数
    * */
    public void resetPagingIfEmpty() {
        // An empty result set starts at page 1 with pageSize 1000 and totalCount 0. Otherwise only
        // pageNo moves on, to request the next batch of the same size.
        if (allSongs.size() <= 0) {
            pageNo = 1;
            pageSize = 1000;
            totalCount = 0;
            currentPage = 1;
        } else {
            pageNo++;//搜索需要加载全部记录，pageNo之前增加，pageSize不需要增加
        }
    }
    /*
    *  16、发送搜索请求
    * */
    private void requestSearchList() {
        LogUtil.log(TAG, "reqSearchListData: 发送搜索请求集合");
        // Clearing the flag before sending makes message 111 append only after this request's
        // response arrives.
        hasNewResult = false;
        // Cancels any search still in flight under the same URL tag, so an older query's response
        // is not handled.
        HttpClient.cancelByTag(UrlConstants.searchResListUrl);
        new SearchProcess(context).searchResList(searchText, resType, AppConstants.userId, pageNo, pageSize, searchCallback, true );
    }
    /*
    *  17、按键监听，主要是换页
    * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.log(TAG, "onKeyDown: keyCode = " + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            // While a refresh is pending, any key except back shows a wait toast and still goes to
            // the default handling.
            if (canRefresh) {
                if (focusFlag == 30) {
                    if (handlePageKey(keyCode)) {
                        return true;
                    }
                }
            } else {
                ToastUtil.show(context, "请等待，正在刷新");
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean handlePageKey(int keyCode) {
        // Paging happens only on the first or last row; on an edge with no page to move to, the
        // page is clamped and the key is still consumed.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && selectedPosition == 0) {//up
            if (currentPage <= 1) {
                currentPage = 1;
            } else {
                currentPage--;
                scrollMode = 2;
                needScroll = true;
                refreshSongPage();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && selectedPosition == songList.size() - 1) {//down
            // For example, with 25 results and page 3 shown, down on the last row stays on page 3.
            if (currentPage >= getPageCount()) {
                currentPage = getPageCount();
            } else {
                currentPage++;
                scrollMode = 1;
                needScroll = true;
                refreshSongPage();
            }
        } else {
            return false;
        }
        return true;
    }
    public int getPageCount() {
        // Rounds up: 25 results at 10 per page gives 2 full pages plus 1, so 3; 0 results gives 0.
        return (totalCount % defaultPageSize == 0) ? (totalCount / defaultPageSize) : (totalCount / defaultPageSize + 1);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null); // queued 111-114 would find no handler
        // Callbacks check handler for null, so responses that arrive after destroy are ignored.
        handler = null;
        context = null;
    }
}
