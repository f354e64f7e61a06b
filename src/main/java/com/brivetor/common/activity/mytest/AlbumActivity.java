/*
 * Loads one page of layrecs by a code taken from the intent and shows them as an image grid with a
 * scroll bar and a MainUpView focus frame. initBackgrounds finds the views, reads the extras,
 * builds the adapter over an empty list, sets up the effect and then sends the request.
 * pageCallback stores the reply's list, appends it to allElements, copies the current page slice
 * into displayList and refreshes the grid. displayList backs the adapter, so the slice is written
 * into it rather than replacing it. Selecting a cell moves the frame and updates the scroll bar,
 * and clicking one opens a "plist" target for that element.
 */
package com.brivetor.common.activity.mytest;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dr.iptv.msg.res.page.PageResponse;
import com.dr.iptv.msg.vo.ElementVo;
import com.brivetor.utils.adapter.CommonAdapter;
import com.brivetor.utils.adapter.ViewHolder;
import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.util.GlideHelper;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.lib_view.progress.ProgressImage;
import com.brivetor.process.PageProcess;
import com.brivetor.process.config.ApiConfig;
import com.open.androidtvwidget.bridge.EffectNoDrawBridge;
import com.open.androidtvwidget.view.GridViewTV;
import com.open.androidtvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity {
    /** ----------------------view--------------------------- */
    ProgressImage scrollBar;
    MainUpView mainUpView;
    GridViewTV albumGrid;

    /** ----------------------data--------------------------- */
    View focusedView;
    EffectNoDrawBridge effectBridge;
    private BaseAdapter adapter;

    /**
     * Position of the selected cell, read by the scroll bar.
     */
    private int selectedIndex;
    /**
     * The last reply's layrecs; the scroll bar total comes from this list, not from allElements.
     */
    private List<ElementVo> pageElements;
    /** 需要显示的数据列表 */
    List<ElementVo> displayList = new ArrayList<ElementVo>();
    /** 全部数据列表 */
    List<ElementVo> allElements = new ArrayList<ElementVo>();

    /** 传递过来的参数 */
    private String albumId;
    /**
     * Parsed from the "resType" extra and passed on as the resource type when an item is clicked.
     */
    private int pageType;

    /** 分页参数 */
    private int pageNo = 1;
    /**
     * pageNo stays 1 in this class, so the slice is always the first 100 elements at most.
     */
    private int pageSize = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        initBackgrounds();
    }

    @Override
    protected void initBackgrounds() {
        super.initBackgrounds();
        initViews();
        initHelpers();
        // Builds the adapter over the still-empty displayList, so the grid exists before any data
        // arrives.
        refreshGrid();
        initEffect();
        requestAlbum();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        scrollBar = (ProgressImage) findViewById(R.id.pi_scroll_bar);
        mainUpView = (MainUpView) findViewById(R.id.mainUpView);
        albumGrid = (GridViewTV) findViewById(R.id.gvtv_album_animation);
    }

    /**
     * 初始化接收的参数等
     */
    protected  void initHelpers(){
        Bundle intent = getIntent().getExtras();
        // Without extras an empty Bundle gives the defaults, page code "ad_mb_all_album" and
        // resType "1".
        if (intent == null) intent = new Bundle();
        albumId = intent.getString("value","ad_mb_all_album");
        // A resType that is not a number makes Integer.parseInt throw NumberFormatException.
        pageType = Integer.parseInt(intent.getString("resType","1"));
    }

    /**
     * 请求网络写数据
     */
    private void requestAlbum(){
        PageProcess pageProcess = new PageProcess(context);
        // The reply is handled in pageCallback.
        pageProcess.getPage(albumId,pageCallback,true);
    }

    /**
     * 初始化动画
     */
    private void initEffect() {
        effectBridge = new EffectNoDrawBridge();
        effectBridge.setTranDurAnimTime(300);
        mainUpView.setEffectBridge(effectBridge);
        mainUpView.setDrawUpRectPadding(new Rect(-8,-8,-8,-8));
        // With a transparent selector the grid draws no highlight of its own, leaving only the
        // MainUpView frame.
        albumGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

        albumGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Selection events that arrive without a view change nothing.
                if(view==null)return;
                selectedIndex = position;
                mainUpView.setFocusView(view, focusedView,1.05f);
                focusedView = view;
                updateScrollBar();

            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * 影响scroolBar的所有参数
     */
    private void updateScrollBar(){
        // Skipped until a reply with at least one element has arrived.
        if (null != pageElements && pageElements.size() > 0) {
            scrollBar.setProgress(pageElements.size(),selectedIndex,albumGrid.getNumColumns());
        }
    }

    /**
     * 刷新数据
     */
    private void refreshGrid(){
        // The first call creates the adapter and sets the click listener, and later calls only
        // notify it that displayList changed.
        if(adapter == null){
            adapter = new CommonAdapter<ElementVo>(context,displayList,R.layout.item_grid_albun) {
                @Override
                public void convert(ViewHolder holder, ElementVo vo) {
                    ImageView iv = (ImageView) holder.getView(R.id.iv);
                    String imagePath = ApiConfig.imageBaseUrl + vo.getImageVA();
                    GlideHelper.loadImage(AlbumActivity.this.context,imagePath,iv);
                }
            };
            albumGrid.setAdapter(adapter);

            albumGrid.setOnItemClickListener(itemClickListener);
        }else {
            adapter.notifyDataSetChanged();
        }
        // Every refresh that has data moves focus back to the grid's first cell.
        if (displayList != null && displayList.size() > 0) {
            albumGrid.requestFocus();
            albumGrid.setDefualtSelect(0);
        }
        updateScrollBar();
    }

    private void updatePaging(){
        // The new elements must be in allElements before the slice is cut from it.
        appendAllElements();
        sliceCurrentPage();
        refreshGrid();
    }

    private void appendAllElements(){
        if (null != pageElements && pageElements.size() > 0){
            allElements.addAll(pageElements);
        }
    }

   /** 当前显示页   列表*/
    private void sliceCurrentPage(){
        displayList.clear();
        // Example: 40 elements with pageNo 1 and pageSize 100 take subList(0, 40), while 250
        // elements take subList(0, 100). Each slice is copied into a new list before it is added.
        if(pageNo * pageSize > allElements.size()){ //超过最大页数
            displayList.addAll(new ArrayList<>(allElements.subList((pageNo - 1) * pageSize, allElements.size())));
        }else {
            displayList.addAll(new ArrayList<>(allElements.subList((pageNo - 1) * pageSize, pageNo * pageSize)));
        }
    }


    /**
     * 网络请求回调
     */
    JsonCallback<PageResponse> pageCallback = new JsonCallback<PageResponse>(PageResponse.class) {
        @Override
        public void onSuccess(PageResponse pageResponse) {
            pageElements = pageResponse.getPage().getLayrecs();

            // A reply without a layrecs list leaves the grid unchanged.
            if (null != pageElements) {
                updatePaging();
            }
        }
    };

    /**
     * 条目点击监听
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // position indexes displayList, the list the adapter shows.
            ElementVo vo = displayList.get(position);
            if (vo != null){
                // The target type is always "plist", with this element's value and the resType
                // read from the intent.
                skipHelper.setSkipTarget("plist",vo.getEleValue(),pageType);
            }
        }
    };
}
