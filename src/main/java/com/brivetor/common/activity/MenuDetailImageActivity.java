/*
 * Detail screen for one menu. It shows the menu image, name, a description trimmed to 120
 * characters, the item count, a numbered grid of its items, and up to three other menus on the
 * right as images. loadData drives each show. It turns on the focus frame, clears the views, fills
 * the right side from a page response cached after the first fetch, and requests the item list;
 * the two callbacks then fill the views. Clicking a right image replaces menuValue and
 * menuImageUrl and calls loadData again, so the screen reloads in place for the new menu. The
 * focus frame in mainUpView follows the selected grid item or any other focused view.
 */
package com.brivetor.common.activity;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common._base.universal.ReportHelper;
import com.brivetor.common.config.ConstantCommon;
import com.brivetor.common.util.GlideHelper;
import com.brivetor.common.util.ResVoConverter;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.lib_view.progress.ProgressImage;
import com.brivetor.process.ListProcess;
import com.brivetor.process.PageProcess;
import com.brivetor.process.UserStoreProcess;
import com.brivetor.process.config.ApiConfig;
import com.brivetor.process.config.ErrorCodes;
import com.brivetor.process.util.RecordId;
import com.open.androidtvwidget.bridge.EffectNoDrawBridge;
import com.open.androidtvwidget.view.GridViewTV;
import com.open.androidtvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片版
 */
public class MenuDetailImageActivity extends BaseActivity {

    //views
    ImageView menuImage;//menu
    TextView menuName;//menu名字
    ImageView addCollectButton;//添加收藏
    TextView descriptionText;//描述
    TextView numberText;//集数
    GridViewTV albumGrid;//专辑
    ProgressImage scrollBar;//scrollbar
    ImageView rightImage1;
    ImageView rightImage2;
    ImageView rightImage3;

    //mainupview
    MainUpView mainUpView;

    //---------adapter----------------------------
    List<ResVo> resources = new ArrayList<>();//专辑
    /**
     * Backed by the resources list itself, so changes to resources must be followed by
     * notifyDataSetChanged.
     */
    private BaseAdapter adapter;//adapter用于专辑

    //---------receive json----------------------------
    private ListResponse listResponse;//json用于专辑
    private PageResponse pageResponse;//json:右边专辑的数据
    private List<ElementVo> elements;//用于右边的数据
    private UserStoreProcess collectRequest;//添加收藏请求
    /**
     * Item count from the list response's pb; used for the count text and the scroll bar.
     */
    private int totalCount;//专辑内容totalCount

    //---------------sys----------------------------------
    String menuImageUrl;//父activity传过来的图片地址
    private String menuValue;
    /**
     * Cleared and refilled on each load; the right image at slot n uses entry n.
     */
    private List<ElementVo> rightList = new ArrayList<>();//右侧的集合,最多取其中3个

    //---------------值----------------------------
    private int pageIndex = 1, pageSize = 1000, visibleCount = 6;
    private EffectNoDrawBridge effectBridge;
    //自定义
    Rect upPadding, downPadding;
    /**
     * Scale of 1.0 keeps the focused view at its normal size.
     */
    float focusScale = 1.0f;
    private int focusedPosition;
    /**
     * Last selected grid cell; used to put the focus frame back on it when the grid gets focus
     * again.
     */
    private View focusedView;

    /**
     * Message 100, sent 500 ms after the grid is reset, hides the focus frame widget that loadData
     * made visible.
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
     * Maps the collect button and the three right images to actions; the right images map to
     * rightList indices 0, 1 and 2.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_add_collect) {
                addAllToCollect();
            } else if (id == R.id.iv_right_1) {
                onRightItemClick(0);
            } else if (id == R.id.iv_right_2) {
                onRightItemClick(1);

            } else if (id == R.id.iv_right_3) {
                onRightItemClick(2);
            }
        }
    };

    JsonCallback listCallback = new JsonCallback<ListResponse>(ListResponse.class) {
        @Override
        public void onSuccess(ListResponse response) {
            LogUtil.debug(MenuDetailImageActivity.super.tag, "onSuccess: code = " + response.getCode());
            if (response.getCode() == ErrorCodes.errCommon0) {
                listResponse = response;
                // Only a response with code errCommon0 is kept; any other code leaves the views in
                // their reset state.
                totalCount = listResponse.getPb().getTotalCount();
                updateViews();
            }
        }
    };
    JsonCallback pageCallback = new JsonCallback<PageResponse>(PageResponse.class) {
        @Override
        public void onSuccess(PageResponse t) {
            if (t.getCode() == ErrorCodes.errCommon0) {
                // Stored so that later loadData calls reuse it without fetching the page again.
                pageResponse = t;
                //图片的资源
                updateRightData();
            }
        }
    };
//        gridView的点击事件
//        gridView的item被选中事件
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Passes the clicked position as a decimal string along with menuValue; for example,
            // position 4 is sent as "4".
            skipHelper.setSkipTargetWithExtra("plist", menuValue, 1, "" + position);
        }
    };
    AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            LogUtil.debug(MenuDetailImageActivity.super.tag, "onItemSelected: position = " + position);
            // Remembering the cell lets the grid focus listener move the frame back to it.
            focusedPosition = position;
            focusedView = view;
            // Progress uses the total count, the selected index and 6 visible rows.
            scrollBar.setProgress(totalCount, position, visibleCount);
//                    focus
            mainUpView.setFocusView(view, focusScale);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_details_image);
        initBackgrounds();

    }

    @Override
    protected void initBackgrounds() {
        super.initBackgrounds();
        initViews();
        //helper中实现参数的获取
        initHelpers();
        //(1)焦点效果
        initFocusEffect();
        //(2)adapter初始化=mainview的adapter+gridview的adapter数据
        initAdapter();
        //(3)调用view的focuslistener定义方法bind
        bindFocusListeners();
        //(4)绑定view的点击事件
        bindClickListeners();
        // Runs last, because it uses effectBridge, the adapter and the views set up above.
        loadData();
    }
    private void initViews(){
        menuImage = (ImageView) findViewById(R.id.iv_menu_image);//menu
        menuName = (TextView) findViewById(R.id.tv_menu_name);//menu名字
        addCollectButton = (ImageView) findViewById(R.id.iv_add_collect);//添加收藏
        descriptionText = (TextView) findViewById(R.id.tv_description);//描述
        numberText = (TextView) findViewById(R.id.tv_numble);//集数
        albumGrid = (GridViewTV) findViewById(R.id.gv_album);//专辑
        scrollBar = (ProgressImage) findViewById(R.id.pi_scroll_bar);//scrollbar
        rightImage1 = (ImageView) findViewById(R.id.iv_right_1);
        rightImage2 = (ImageView) findViewById(R.id.iv_right_2);
        rightImage3 = (ImageView) findViewById(R.id.iv_right_3);

        //定义焦点属性
        mainUpView = (MainUpView) findViewById(R.id.mainUpView);
    }

    protected void initHelpers() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null) bundle = new Bundle();
        // "value" becomes the key for the list and page requests and "extra" the menu image URL.
        // Without extras the value is "" (no list) and there is no menu image.
        menuValue = bundle.getString("value", "");
        menuImageUrl = bundle.getString("extra");
    }

    protected void loadData() {
        // The frame is shown for the load; resetGridFocus hides it again through message 100 once
        // the list arrives.
        effectBridge.setVisibleWidget(true);
        resetViews();
        loadPageIfNeeded();
        requestAlbumList();
    }

    public void resetGridFocus() {
        FocusUtil.requestFocus(albumGrid);
        //设置gridview的焦点
        albumGrid.setSelection(0);
        // Focus and selection are set first so that the frame is hidden only after the grid has
        // settled on item 0.
        handler.sendEmptyMessageDelayed(100, 500);
    }

//    右侧点击焦点
    private void bindClickListeners(){
        addCollectButton.setOnClickListener(clickListener);
    }
    public void onRightItemClick(int index) {
        // An empty rightList does nothing. An index past its end shows the none-data toast; for
        // example, a tap on slot 2 with two picks.
        if (rightList != null && rightList.size() > 0) {
            if (rightList.size() > index) {
                ElementVo element = rightList.get(index);
                menuImageUrl = element.getImageVA();
                menuValue = element.getEleValue();

                // buildRecordCode sets the record from the page, column and zone constants and the
                // slot index. pageType, zoneType and columnType are then overwritten with the
                // element's target page, its element type and its value.
                RecordId recordId = new RecordId();
                recordId.buildRecordCode(RecordId.PageType.record_page_menu_1, RecordId.ColumnType.record_column_0,
                        RecordId.ZoneType.record_zone_layrecs, index);
                recordId.pageType = ReportHelper.getTargetActivity(element.getEleType(), menuValue, element.getResType());
                recordId.zoneType = element.getEleType();
                recordId.columnType = menuValue;
                reportHelper.sendRequest(recordId);
                // Reloads the whole screen for the element's value; the right side then skips that
                // value, so the clicked menu is not offered again.
                loadData();

            } else {
                ToastUtil.show(context, getString(R.string.none_data));
            }

        }

    }
    /**
     * Sends one addUserStore request per item in the grid; for example, 12 items send 12 requests.
     * With no items, nothing is sent.
     */
    private void addAllToCollect() {
        if (resources.size() > 0) {
            for (int i = 0; i < resources.size(); i++) {
                ResVo resVo = resources.get(i);
                // The process object is created once on first use and reused for every later item
                // and call.
                if (collectRequest == null)
                    collectRequest = new UserStoreProcess(context);
                collectRequest.addUserStore(resVo.getCode(), 1, ConstantCommon.userId, null, false);
            }

        }
    }
    private void bindFocusListeners() {
        albumGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Grid focus uses the star border with the px2 padding; leaving the grid switches
                // back to the plain frame with the px4 padding.
                if (hasFocus) {
                    effectBridge.setDrawUpRectPadding(upPadding);
                    effectBridge.setUpRectResource(R.mipmap.border_star);
                } else {
                    effectBridge.setDrawUpRectPadding(downPadding);
                    effectBridge.setUpRectResource(R.drawable.bg_foucs);
                }
                if (hasFocus && focusedView != null) {
                    LogUtil.debug(MenuDetailImageActivity.super.tag, "gvAlbum.onFocusChange: ");
                    mainUpView.setFocusView(focusedView, focusScale);
                }
            }
        });
        // 焦点移到专辑列表以外的view时,移动焦点框
        this.mainUpView.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (newFocus != null) {
                    LogUtil.debug(MenuDetailImageActivity.super.tag, "onGlobalFocusChanged: newFocus = " + newFocus);
                    // The grid is left out here because its frame is placed by item selection and
                    // by the grid focus listener, on the selected cell rather than on the grid
                    // view.
                    if (newFocus.getId() != R.id.gv_album) {
                        mainUpView.setFocusView(newFocus, oldFocus, focusScale);
                    }
                }
            }
        });
    }

    /**
     * Uses the current menuValue; after a right-side click it is already the new menu's value.
     */
    private void requestAlbumList() {
        new ListProcess(context).getResList(this.menuValue, ConstantCommon.userId, pageIndex, pageSize, this.listCallback, true);
    }

    /**
     * Empties both lists and refreshes the grid, so old items disappear before the new responses
     * arrive. The right slots go back to the default logo.
     */
    public void resetViews() {
        this.rightList.clear();
        this.resources.clear();
        adapter.notifyDataSetChanged();
        menuName.setText("");
        numberText.setText("集数");
        descriptionText.setText("");
        rightImage1.setImageResource(R.mipmap.default_logo);
        rightImage2.setImageResource(R.mipmap.default_logo);
        rightImage3.setImageResource(R.mipmap.default_logo);
    }

    /**
     * Called only from a successful list response, so each step below sees a non-null
     * listResponse.
     */
    private void updateViews() {
        updateMenuImage();
        updateAlbumData();
        updateTitle();
        updateDescription();
        updateCountText();
    }
    private void updateMenuImage() {
        if (!TextUtils.isEmpty(this.menuImageUrl)) {
            LogUtil.debug(tag, "setMenuImage: 设置菜单图片");
            loadImage(menuImage, this.menuImageUrl);
        }
    }
    private void updateCountText() {
        if (listResponse != null) {

            this.numberText.setText("集数 (" + totalCount + ")");
        }

    }
    private void updateDescription() {
        if (listResponse != null) {
            String menuDescription = listResponse.getList().getDes();
            LogUtil.debug(tag, "setMenuDescription: menuDescription.length() = " + menuDescription.length());
            LogUtil.debug(tag, "setMenuDescription: menuDescription = " + menuDescription);
            // Text longer than 120 characters keeps its first 120 and gets "......" appended, so
            // 150 characters become 126. Text of exactly 120 is left unchanged.
            if (menuDescription.length() > 120) {
                menuDescription = menuDescription.substring(0, 120) + "......";
            }
            this.descriptionText.setText(menuDescription);
        }
    }
    private void updateTitle() {
        if (listResponse != null) {
            // Surrounding whitespace is trimmed from the name before it is shown.
            String menuName = listResponse.getList().getName().trim();
            this.menuName.setText(menuName);
        }
    }
    /**
     * The first call fetches the page with code ConstantCommon.ipAdImage. Later calls reuse the
     * cached response, but updateRightData picks a new random start each time.
     */
    private void loadPageIfNeeded() {
        if (pageResponse != null) {
            updateRightData();
        } else {
            new PageProcess(context).getPage(ConstantCommon.ipAdImage, this.pageCallback, true);

        }
    }

    /**
     * 设置右侧的图片,跳过当前菜单
     */
    private void updateRightData() {
        if (pageResponse != null) {
            elements = pageResponse.getPage().getLayrecs();
            if (elements != null && elements.size() > 0) {
                LogUtil.debug(tag, "setRightData: lynrecs.size() = " + elements.size());
                for (ElementVo ele : elements) {
                    LogUtil.debug(tag, "setRightData: ele = " + ele.getEleValue() + ele.getImageVA());
                }
                // randomIndex must return 0 or more; a start at or past the end wraps to 0 below.
                int startIndex = FocusUtil.randomIndex(-1, elements.size());
                // Cleared right before the picks, so slots from the previous menu are not carried
                // over.
                rightList.clear();
                // Walks at most five elements from the start, wrapping at the end, and keeps up to
                // three whose value differs from menuValue. With fewer than five elements each is
                // checked once. For example, two elements from start 1 check 1, 0.
                for (int i = startIndex, j = 0; rightList.size() < 3 && j++ < Math.min(5, elements.size()); i++) {
                    if (i >= elements.size()) {
                        i = 0;
                    }
                    // Skips the current menu so that the right side never offers the menu already
                    // on screen.
                    if (!menuValue.equals(elements.get(i).getEleValue())) {
                        rightList.add(elements.get(i));
                    }
                }
                // A slot with no pick keeps the default logo from resetViews. A listener set on an
                // earlier load stays, and a click then shows the none-data toast.
                setRightImage(rightImage1, 0);
                setRightImage(rightImage2, 1);
                setRightImage(rightImage3, 2);

            }
        }
    }

    public void setRightImage(ImageView imageView, int pos) {
        if (rightList.size() > pos) {
            loadImage(imageView, rightList.get(pos).getImageVA());
            imageView.setOnClickListener(clickListener);
        }
    }
    public void loadImage(ImageView imageView, String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // Adds the image base URL to paths without an http or https scheme; for example,
            // "a/b.jpg" becomes imageBaseUrl + "a/b.jpg". An empty URL loads nothing, so the view
            // keeps its current image.
            if (!imageUrl.contains("http://") && !imageUrl.contains("https://")) {
                imageUrl = ApiConfig.imageBaseUrl + imageUrl;
            }
            GlideHelper.loadWithDefault(context, imageUrl, imageView, 0);
        }
    }
    //all专辑
    public void updateAlbumData() {
        if (this.listResponse != null) {
            this.resources.clear();
            this.resources.addAll(ResVoConverter.toResVoList(this.listResponse));
            this.adapter.notifyDataSetChanged();
            // Moves focus to the first item as soon as the new list is shown.
            resetGridFocus();
        }
    }
    //        焦点效果
    private void initFocusEffect() {
        Resources resources = getResources();
        int y1, y2, y3, y4;
        y1 = (int) resources.getDimension(R.dimen.px2);
        y2 = (int) resources.getDimension(R.dimen.px2);
        y3 = (int) resources.getDimension(R.dimen.px2);
        y4 = (int) resources.getDimension(R.dimen.px2);
        int x1, x2, x3, x4;
        x1 = (int) resources.getDimension(R.dimen.px4);
        x2 = (int) resources.getDimension(R.dimen.px4);
        x3 = (int) resources.getDimension(R.dimen.px4);
        x4 = (int) resources.getDimension(R.dimen.px4);

        // Padding for the focused grid is px2 on every side; for other views it is px4.
        upPadding = new Rect(y1, y2, y3, y4);
        downPadding = new Rect(x1, x2, x3, x4);
        //通过bridge拿到设置的效果，如焦点背景等
        mainUpView.setEffectBridge(new EffectNoDrawBridge());
        // The bridge is fetched back from mainUpView, and the listeners and handler later use this
        // same instance.
        effectBridge = (EffectNoDrawBridge) mainUpView.getEffectBridge();

        effectBridge.setTranDurAnimTime(200);
        effectBridge.setUpRectResource(R.drawable.bg_foucs);
        effectBridge.setDrawUpRectPadding(downPadding);
    }

    //adapter中设置每项的序号
    private void initAdapter() {
        adapter = new CommonAdapter<ResVo>(context, resources, R.layout.item_list_menu_details_1) {
            @Override
            public void convert(ViewHolder holder, ResVo resVo) {
                int position = holder.getPosition();
                // Numbers come from the row position, so the first cell shows "1".
                holder.setText(R.id.tv_numble, "" + (position + 1));
            }
        };
        albumGrid.setAdapter(adapter);
        albumGrid.setOnItemClickListener(itemClickListener);
        albumGrid.setOnItemSelectedListener(itemSelectedListener);
    }


    /**
     * 按键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs each key and leaves handling to the base class.
        LogUtil.debug(super.tag, "onKeyDown: keyCode = " + keyCode);
        return super.onKeyDown(keyCode, event);
    }
}
