/*
 * Shows one menu's details: a header image, name, episode count and description, a grid numbering
 * each resource, and three side images picked from a page of recommendations. The menu id and
 * image URL come from the arguments; loadData clears the screen, fetches the page (cached after
 * the first success) and the menu's resource list, and each async reply fills its own part.
 * Clicking a side image replaces menuId and menuImageUrl with that element's values and reloads in
 * place. A MainUpView with an EffectNoDrawBridge draws the moving focus border, and the handler
 * hides it 500 ms after the grid scrolls back to its first item.
 */
package com.brivetor.common.ui.fragment.menu;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dr.iptv.msg.res.list.ListResponse;
import com.dr.iptv.msg.res.page.PageResponse;
import com.dr.iptv.msg.vo.ElementVo;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.utils.FocusUtil;
import com.brivetor.utils.LogUtil;
import com.brivetor.utils.ToastUtil;
import com.brivetor.utils.adapter.CommonAdapter;
import com.brivetor.utils.adapter.ViewHolder;
import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseFragment;
import com.brivetor.common._base.universal.ReportHelper;
import com.brivetor.common.application.AppCommon;
import com.brivetor.common.config.AppConstants;
import com.brivetor.common.util.ResVoConverter;
import com.brivetor.common.util.GlideHelper;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.lib_view.progress.ProgressImage;
import com.brivetor.process.ListProcess;
import com.brivetor.process.PageProcess;
import com.brivetor.process.UserStoreProcess;
import com.brivetor.process.config.ErrorCodes;
import com.brivetor.process.config.ApiConfig;
import com.brivetor.process.util.RecordId;
import com.open.androidtvwidget.bridge.EffectNoDrawBridge;
import com.open.androidtvwidget.view.GridViewTV;
import com.open.androidtvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单详情
 *
 */
public class MenuDetailFragment extends BaseFragment {

    /**
     * 布局
     */
    ImageView menuImage;
    TextView menuName;
    ImageView addCollect;
    TextView description;
    TextView numberText;
    GridViewTV albumGrid;
    ProgressImage scrollBar;

    ImageView rightImage1;
    ImageView rightImage2;
    ImageView rightImage3;

    MainUpView mainUpView;

    /**
     * 菜单id
     */
    private String menuId;

    /**
     * Starts as the "extra" argument and is replaced by the chosen element's image when a side
     * item is opened.
     */
    String menuImageUrl;

    /**
     * 数据源
     */
    List<ResVo> resources = new ArrayList<>();
    /**
     * rightElements holds the latest recommendation elements; rightList holds up to three picks
     * whose indexes 0 to 2 match rightImage1 to rightImage3 and openRightItem.
     */
    private List<ElementVo> rightElements;
    private List<ElementVo> rightList = new ArrayList<>();

    /**
     * Once set by a successful reply it is reused by loadPageData, so the page is requested again
     * only while no reply has succeeded.
     */
    private PageResponse pageResponse;
    private ListResponse listResponse;

    private UserStoreProcess collectRequest;// 收藏请求

    /**
     * 数据适配器
     */
    private BaseAdapter adapter;

    /**
     * 参数
     */
    Rect upPadding;
    Rect downPadding;

    float scale = 1.0f;// 缩放倍数
    private int totalCount;// 总集数
    /**
     * Neither value is changed in this class, so every list request asks for page 1 with up to
     * 1000 resources.
     */
    private int pageIndex = 1;// 当前页数
    private int pageSize = 1000;// 每页显示数量
    /**
     * Passed to scrollBar.setProgress together with the total count and the selected position.
     */
    private int visibleCount = 6;// 进度在集数中的显示数

    private EffectNoDrawBridge effectBridge;

    private View focusedView;// 焦点View
    private int selectedPosition;// 选择位置

    /**
     * 消息处理
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    effectBridge.setVisibleWidget(false);
                    break;
            }
        }
    };

    /**
     * The keys "value" and "extra" must match the ones readArguments reads back.
     */
    public static MenuDetailFragment newInstance(String menuId, String menuImageUrl) {

        Bundle args = new Bundle();
        args.putString("value", menuId);
        args.putString("extra", menuImageUrl);

        MenuDetailFragment fragment = new MenuDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void readArguments() {

        Bundle arguments = getArguments();
        if (arguments != null) {// 非空
            // The fallback id is used when the key is absent or mapped to null; without any
            // arguments both fields stay unchanged.
            menuId = arguments.getString("value", "ad_mb_sqx_menu_1");
            menuImageUrl = arguments.getString("extra");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_menu_details_image, container, false);

        setupViews();

        return rootView;
    }

    /**
     * Order matters: views are bound before anything touches them, arguments are read before
     * loadData uses menuId, and initEffect and initAdapter must run before loadData, which uses
     * effectBridge and calls adapter.notifyDataSetChanged through resetViews.
     */
    protected void setupViews() {

        bindViews();

        readArguments();

        initEffect();

        initAdapter();

        setFocusListeners();

        bindClicks();

        loadData();
    }

    private void bindViews() {

        menuImage = (ImageView) rootView.findViewById(R.id.iv_menu_image);
        menuName = (TextView) rootView.findViewById(R.id.tv_menu_name);
        addCollect = (ImageView) rootView.findViewById(R.id.iv_add_collect);
        description = (TextView) rootView.findViewById(R.id.tv_description);

        numberText = (TextView) rootView.findViewById(R.id.tv_numble);
        albumGrid = (GridViewTV) rootView.findViewById(R.id.gv_album);
        scrollBar = (ProgressImage) rootView.findViewById(R.id.pi_scroll_bar);

        rightImage1 = (ImageView) rootView.findViewById(R.id.iv_right_1);
        rightImage2 = (ImageView) rootView.findViewById(R.id.iv_right_2);
        rightImage3 = (ImageView) rootView.findViewById(R.id.iv_right_3);

        mainUpView = (MainUpView) rootView.findViewById(R.id.mainUpView);
    }

    /**
     * The page and list requests are both asynchronous, so either reply may arrive first; each one
     * fills only its own part of the screen.
     */
    protected void loadData() {

        effectBridge.setVisibleWidget(true);

        resetViews();

        loadPageData();

        loadListData();
    }

    public void scrollToFirst() {

        FocusUtil.requestFocus(albumGrid);

        albumGrid.setSelection(0);

        // The delayed hide relies on the handler's message 100; calling this again before 500 ms
        // pass queues a second hide.
        handler.sendEmptyMessageDelayed(100, 500);
    }

    private void bindClicks() {
        addCollect.setOnClickListener(clickListener);
    }

    // 点击事件
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Dispatches on view id: the collect button, or one of the three side images mapped to
            // rightList indexes 0, 1 and 2.
            int id = v.getId();
            if (id == R.id.iv_add_collect) {
                collectAll();
            } else if (id == R.id.iv_right_1) {
                openRightItem(0);
            } else if (id == R.id.iv_right_2) {
                openRightItem(1);
            } else if (id == R.id.iv_right_3) {
                openRightItem(2);
            }
        }
    };

    /**
     * Does nothing while rightList is empty; shows a toast only when the list has items but fewer
     * than i + 1, e.g. i = 2 with two picks.
     */
    public void openRightItem(int i) {

        if (rightList != null && rightList.size() > 0) {

            if (rightList.size() > i) {
                ElementVo elementVo = rightList.get(i);

                menuImageUrl = elementVo.getImageVA();
                menuId = elementVo.getEleValue();

                // 统计
                RecordId item = new RecordId();
                // The code is built from the slot index i, and then pageType, zoneType and
                // columnType are overwritten with values taken from the clicked element and the
                // new menu id.
                item.buildRecordCode(RecordId.PageType.record_page_menu_1, RecordId.ColumnType.record_column_0, RecordId.ZoneType.record_zone_layrecs, i);
                item.pageType = ReportHelper.getTargetActivity(elementVo.getEleType(), menuId, elementVo.getResType());
                item.zoneType = elementVo.getEleType();
                item.columnType = menuId;
                reportHelper.sendRequest(item);

                // Reloads under the new menu id; the page is already cached, so the side picks are
                // re-drawn from it and now skip the newly opened menu.
                loadData();
            } else {

                ToastUtil.show(AppCommon.getInstance(), getString(R.string.none_data));
            }
        }
    }

    /**
     * Sends one add-to-store request per resource using its code, the value 1 and the current user
     * id.
     */
    private void collectAll() {

        // One UserStoreProcess is created on first use and reused for every resource. An empty list
        // sends nothing.
        if (resources.size() > 0) {

            for (int i = 0; i < resources.size(); i++) {
                ResVo resource = resources.get(i);

                if (collectRequest == null) {
                    collectRequest = new UserStoreProcess(context);
                }
                collectRequest.addUserStore(resource.getCode(), 1, AppConstants.userId, null, false);
            }
        }
    }



    /**
     * Kept in a field so onDestroyView can remove the same instance it added.
     */
    ViewTreeObserver.OnGlobalFocusChangeListener globalFocusListener;

    @Override
    public void onDestroyView() {
        // The listener sits on the window's view tree, which outlives this view.
        rootView.getViewTreeObserver().removeOnGlobalFocusChangeListener(globalFocusListener);
        // The listener is removed before the base class tears the view down, while rootView is
        // still set.
        super.onDestroyView();
    }

    // ====================== 焦点控制 ====================== //
    private void setFocusListeners() {

        // 当GridViewTV获取焦点时特殊处理
        albumGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // A focused grid uses the star border with the px2 padding; any other focus
                // returns to the default border with the px4 padding set in initEffect.
                if (hasFocus) {
                    effectBridge.setDrawUpRectPadding(upPadding);
                    effectBridge.setUpRectResource(R.mipmap.border_star);
                } else {
                    effectBridge.setDrawUpRectPadding(downPadding);
                    effectBridge.setUpRectResource(R.drawable.bg_foucs);
                }

                if (hasFocus && focusedView != null) {// 首次获取焦点时没有 focusedView

                    LogUtil.log(tag, "gvAlbum.onFocusChange: ");
                    // Moves the border back onto the grid item that was last selected, since the
                    // grid itself only reports focus as a whole.
                    mainUpView.setFocusView(focusedView, scale);
                }
            }
        });

        mainUpView.getViewTreeObserver().addOnGlobalFocusChangeListener(globalFocusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {

                if (newFocus != null) {
                    LogUtil.log(tag, "onGlobalFocusChanged: newFocus = " + newFocus);

                    // GridViewTV获得焦点时，显示的是GridViewTV的边框
                    if (newFocus.getId() != R.id.gv_album) {

                        // Animates the border from the old focus to the new one; grid focus is
                        // left to the grid's own focus listener.
                        mainUpView.setFocusView(newFocus, oldFocus, scale);
                    }
                }
            }
        });
    }

    /**
     * 加载列表数据
     */
    private void loadListData() {

        ListProcess listRequest = new ListProcess(context);
        // Captured so the reply can be matched against the menu that is current when it arrives.
        final String requestedMenuId = menuId;

        listRequest.getResList(menuId, AppConstants.userId, pageIndex, pageSize,
                new JsonCallback<ListResponse>(ListResponse.class) {
                    @Override
                    public void onSuccess(ListResponse ListResponse) {

                        LogUtil.log(tag, "onSuccess: code = " + ListResponse.getCode());
                        // A reply for a menu left since then is dropped.
                        if (ListResponse.getCode() == ErrorCodes.errCommon0 && TextUtils.equals(requestedMenuId, menuId)) {

                            // Replies with any code other than errCommon0 are ignored, leaving the
                            // cleared screen as it is.
                            listResponse  = ListResponse;

                            // 总集数
                            totalCount = listResponse.getPb().getTotalCount();

                            bindListData();
                        }
                    }
                }, true);
    }

    /**
     * Clears both lists and the grid and restores the header placeholders and default side images.
     * Click listeners already set on the side images stay, but openRightItem does nothing while
     * rightList is empty.
     */
    public void resetViews() {

        rightList.clear();
        resources.clear();
        adapter.notifyDataSetChanged();

        menuName.setText("");
        numberText.setText("集数");
        description.setText("");

        rightImage1.setImageResource(R.mipmap.img_default);
        rightImage2.setImageResource(R.mipmap.img_default);
        rightImage3.setImageResource(R.mipmap.img_default);
    }



    // ====================== 数据绑定 ====================== //
    private void bindListData() {

        // setResources runs before the text setters and calls scrollToFirst, which focuses the
        // grid and schedules the border to hide.
        setMenuImage();
        setResources();
        setTitle();
        setDescription();
        setCountText(); // 总集数
    }

    private void setMenuImage() {

        // An empty URL skips the load, so the header keeps whatever image it showed before.
        if (!TextUtils.isEmpty(menuImageUrl)) {
            LogUtil.log(tag, "setMenuImage: 设置菜单图片");
            loadImage(menuImage, menuImageUrl);
        }
    }

    /**
     * 总集数
     */
    private void setCountText() {
        if (listResponse != null) {
            // For example, a total count of 24 shows "集数 (24)".
            numberText.setText("集数" + " " + "(" + totalCount + ")");
        }
    }

    private void setDescription() {

        if (listResponse != null) {

            String menuDescription;
            menuDescription = listResponse.getList().getDes();
            LogUtil.log(tag, "setMenuDescription: menuDescription.length() = " + menuDescription.length());
            LogUtil.log(tag, "setMenuDescription: menuDescription = " + menuDescription);

            // 超过指定长度用省略号表示
            if (menuDescription.length() > 120) {
                menuDescription = menuDescription.substring(0, 120);
                menuDescription += "......";
            }

            description.setText(menuDescription);
        }
    }

    private void setTitle() {

        if (listResponse != null) {
            String listName;
            listName = listResponse.getList().getName().trim();
            menuName.setText(listName);
        }
    }

    /**
     * 加载右侧数据
     */
    private void loadPageData() {

        // Uses the cached page when present, so switching menus only recomputes the side picks.
        if (pageResponse != null) {

            setRightData();

        } else {

            PageProcess pageRequest = new PageProcess(context);
            pageRequest.getPage(AppConstants.ipAdImage,
                    new JsonCallback<PageResponse>(PageResponse.class) {
                        @Override
                        public void onSuccess(PageResponse PageResponse) {

                            // A non-success code leaves pageResponse null, so the next loadData
                            // requests the page again.
                            if (PageResponse.getCode() == ErrorCodes.errCommon0) {

                                pageResponse = PageResponse;
                                setRightData();
                            }
                        }
                    }, true);
        }
    }

    private void setRightData() {

        if (pageResponse != null) {

            rightElements = pageResponse.getPage().getLayrecs();

            if (rightElements != null && rightElements.size() > 0) {

                LogUtil.log(tag, "setRightData: lynrecs.size() = " + rightElements.size());
                for (ElementVo ele : rightElements) {
                    LogUtil.log(tag, "setRightData: ele = " + ele.getEleValue() + ele.getImageVA());
                }

                // Any start index at or past the end wraps to 0 at the top of the first pass.
                int from = FocusUtil.randomIndex(-1, rightElements.size());
                rightList.clear();

                int i = 0;// 查找次数
                // Walks forward cyclically, skipping the element for the current menu, until it
                // has three picks or has made five checks. Example: four elements, start 2,
                // current menu at index 3 checks 2 (kept), 3 (skipped), 0 and 1, ending with three
                // picks after four checks. With only two elements and neither skipped, it checks
                // 0, 1, 0, so the first element is picked twice.
                do {// 不保证数组存在前三的数据
                    if (from >= rightElements.size()) {
                        from = 0;
                    }

                    // 排除当前菜单
                    if (!menuId.equals(rightElements.get(from).getEleValue())) {
                        rightList.add(rightElements.get(from));
                    }
                    from++;
                    i++;

                } while (rightList.size() < 3 && i < 5);

                setRightImage(rightImage1, 0);
                setRightImage(rightImage2, 1);
                setRightImage(rightImage3, 2);
            }
        }
    }

    /**
     * The parameter is the index in rightList; an image with no matching pick keeps its default
     * picture and gets no listener here.
     */
    public void setRightImage(ImageView imageView, int size) {

        if (rightList.size() > size) {
            loadImage(imageView, rightList.get(size).getImageVA());

            imageView.setOnClickListener(clickListener);
        }
    }

    public void loadImage(ImageView imageView, String url) {

        if (!TextUtils.isEmpty(url)) {
            String imageUrl = url;
            // A URL that contains neither scheme anywhere is treated as relative and has
            // ApiConfig.imageBaseUrl put in front of it, e.g. "a/b.jpg" becomes the base URL
            // followed by "a/b.jpg".
            if (!url.contains("http://") && !url.contains("https://")) {// 相对路径加上前缀
                imageUrl = ApiConfig.imageBaseUrl + url;
            }

            GlideHelper.loadWithDefault(context, imageUrl, imageView, 0);
        }
    }

    public void setResources() {

        if (listResponse != null) {
            resources.clear();
            // Rebuilds the grid's data from the converted reply, then resets focus and selection
            // to the first item.
            resources.addAll(ResVoConverter.toResVoList(listResponse));
            adapter.notifyDataSetChanged();

            scrollToFirst();
        }
    }

    // ====================== 特效控制 ====================== //
    private void initEffect() {

        Resources res = getResources();

        int left = (int) res.getDimension(R.dimen.px2);
        int top = (int) res.getDimension(R.dimen.px2);
        int right = (int) res.getDimension(R.dimen.px2);
        int bottom = (int) res.getDimension(R.dimen.px2);

        int left2 = (int) res.getDimension(R.dimen.px4);
        int top2 = (int) res.getDimension(R.dimen.px4);
        int right2 = (int) res.getDimension(R.dimen.px4);
        int bottom2 = (int) res.getDimension(R.dimen.px4);

        // upPadding is the px2 inset used for the star border while the grid has focus;
        // downPadding is the px4 inset for the default border.
        upPadding = new Rect(left, top, right, bottom);
        downPadding = new Rect(left2, top2, right2, bottom2);

        // The bridge must be installed before it is read back and configured with a 200 ms move
        // animation, the default border and its padding.
        mainUpView.setEffectBridge(new EffectNoDrawBridge());
        effectBridge = (EffectNoDrawBridge) mainUpView.getEffectBridge();
        effectBridge.setTranDurAnimTime(200);
        effectBridge.setUpRectResource(R.drawable.bg_foucs);
        effectBridge.setDrawUpRectPadding(downPadding);
    }

    private void initAdapter() {

        adapter = new CommonAdapter<ResVo>(context, resources, R.layout.item_list_menu_details_1) {

            @Override
            public void convert(ViewHolder holder, ResVo resVo) {

                int position = holder.getPosition();
                // Each cell shows only its one-based number, e.g. position 0 shows "1".
                holder.setText(R.id.tv_numble, "" + (position + 1));
            }
        };

        albumGrid.setAdapter(adapter);
        albumGrid.setOnItemClickListener(itemClickListener);
        albumGrid.setOnItemSelectedListener(itemSelectedListener);
    }

    // ====================== 事件监听 ====================== //
    // 单击事件
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // 统计点击位置
            skipHelper.setSkipTargetWithExtra("plist", menuId, 1, "" + position);
        }
    };

    AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            LogUtil.log(tag, "onItemSelected: position = " + position);
            // focusedView is kept for the grid's focus listener, which puts the border back on
            // this item when the grid regains focus.
            selectedPosition = position;
            focusedView = view;

            // Sets the scroll bar from the total count, the selected position and the six-item
            // visible window.
            scrollBar.setProgress(totalCount, position, visibleCount);

            mainUpView.setFocusView(view, scale);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };
}
