/*
 * Shows up to eight randomly chosen recommendation images from one page of layrecs in a grid, with
 * a button that draws a fresh batch and a notice line from the same page. initBackgrounds finds
 * the views, wires listeners, sets up the MainUpView focus frame and the adapter, and then
 * requests the page. Both the success and the error callback go to onPageLoaded, which redraws the
 * batch and the notice. elementList backs the adapter, so every batch is written into it in place,
 * and clicking an item reports it through reportHelper before calling skipHelper.
 */
package com.brivetor.common.activity;

import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.dr.iptv.msg.res.page.PageResponse;
import com.dr.iptv.msg.vo.ElementVo;
import com.brivetor.utils.FocusUtil;
import com.brivetor.utils.LogUtil;
import com.brivetor.utils.adapter.CommonAdapter;
import com.brivetor.utils.adapter.ViewHolder;
import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common.util.GlideHelper;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.lib_view.text.ScTextview;
import com.brivetor.process.PageProcess;
import com.brivetor.process.config.ApiConfig;
import com.brivetor.process.config.ErrorCodes;
import com.brivetor.process.util.RecordId;
import com.open.androidtvwidget.bridge.EffectNoDrawBridge;
import com.open.androidtvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.List;

public class RecommendSetActivity extends BaseActivity {

    /**
     * ---------------------------view---------------------------------
     */
    ScTextview noticeText;
    GridView recommendGrid;
    Button changeBatchButton;
    MainUpView mainUpView;

    /**
     * ---------------------------data---------------------------------
     */
    BaseAdapter adapter;
    EffectNoDrawBridge effectBridge;

    View focusedView;

    /**
     * 页面信息
     */
    PageResponse pageResponse;

    /**
     * 主数据列表
     */
    List<ElementVo> elementList = new ArrayList<ElementVo>();

    /**
     * 焦点状态
     */
    boolean hasGridFocus = false;
    /**
     * Scale MainUpView applies to the focused grid cell, both when an item is selected and when
     * the grid regains focus.
     */
    float focusScale = 1.12f;

    /**
     * 标志：第一次加载
     */
    boolean firstLoad = true;

    /**
     * 数据源采集
     */
    RecordId.PageType pageType = RecordId.PageType.record_page_album;
    /**
     * Together with pageType and zoneType, these are fixed values sent with every click report
     * from this screen.
     */
    RecordId.ColumnType columnType = RecordId.ColumnType.record_column_0;
    RecordId.ZoneType zoneType = RecordId.ZoneType.record_zone_layrecs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommen);
        initBackgrounds();
    }

    @Override
    protected void initBackgrounds() {
        super.initBackgrounds();
        findViews();
        bindListeners();
        initEffect();
        initAdapter();
        initFocusListener();
        // Runs last so that the views and the adapter already exist when the callback fills the
        // grid.
        requestHomePage();
    }

    private void bindListeners() {
        changeBatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(tag, "onClick_bt_change_batch:");
                // Reruns the draw, which leaves out the items now on screen when the pool is large
                // enough.
                initHelpers();//换一批
            }
        });

        recommendGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Log.i(tag, "onFocusChange_gv_recommend_menu: view = " + view + " ------- hasFocus = " + hasFocus);
                // On gaining focus the frame goes back onto focusedView, the last selected cell,
                // at focusScale, and on losing focus it is taken off that cell. focusedView stays
                // null until the first item selection.
                if (hasFocus) {
                    effectBridge.setVisibleWidget(false);
                    mainUpView.setFocusView(focusedView, focusScale);
                } else {
                    effectBridge.setVisibleWidget(true);
                    mainUpView.setUnFocusView(focusedView);
                }

                hasGridFocus = hasFocus;
            }
        });
    }

    private void findViews() {

        noticeText = (ScTextview) findViewById(R.id.stv_text_notice);

        recommendGrid = (GridView) findViewById(R.id.gv_recommend_menu);

        changeBatchButton = (Button) findViewById(R.id.bt_change_batch);

        mainUpView = (MainUpView) findViewById(R.id.mainUpView);

    }

    private void initEffect() {
        // effect: 背景上移
        mainUpView.setEffectBridge(new EffectNoDrawBridge());
        // Reads the bridge back from the view, so later calls act on the instance MainUpView
        // holds.
        effectBridge = (EffectNoDrawBridge) mainUpView.getEffectBridge();

        // The focus frame's move animation runs for 300 ms.
        effectBridge.setTranDurAnimTime(300);
        effectBridge.setUpRectResource(R.drawable.bg_foucs);


        Resources resources = getResources();
        // The same px4 dimension is used on all four sides of the frame's padding.
        RectF rectFavg = new RectF(
                resources.getDimension(R.dimen.px4),
                resources.getDimension(R.dimen.px4),
                resources.getDimension(R.dimen.px4),
                resources.getDimension(R.dimen.px4)
        );

        effectBridge.setDrawUpRectPadding(rectFavg);

        mainUpView.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                // Only logs focus moves across the window and changes nothing.
                Log.i(tag, "onGlobalFocusChanged: newFocus = " + newFocus + " --------- oldFocus = " + oldFocus);
            }
        });
    }

    private void initFocusListener() {
        recommendGrid.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {

            }
        });
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        adapter = new CommonAdapter<ElementVo>(context, elementList, R.layout.item_grid_recommend) {
            @Override
            public void convert(ViewHolder viewHolder, ElementVo elementVo) {

                ImageView iv = (ImageView) viewHolder.getView(R.id.iv_recommend_img);
                // Each cell's image URL is ApiConfig.imageBaseUrl joined with the element's
                // imageVA path.
                String imagePath = ApiConfig.imageBaseUrl + elementVo.getImageVA();

                GlideHelper.loadImage(context, imagePath, iv);
            }
        };

        recommendGrid.setAdapter(adapter);

        recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Log.i(tag, "onItemClick: 点击了第 " + position + " 个item");
                // position indexes elementList directly because the adapter is backed by that same
                // list.
                ElementVo ele = elementList.get(position);
                String eleType = ele.getEleType();
                // The report sends layoutSeq minus one, so an element with layoutSeq 3 is sent as
                // 2, and the report call comes before skipHelper is called.
                String eleValue = ele.getEleValue();

                // report data
                reportHelper.sendRequestWithCallbacks(pageType, columnType, zoneType, eleType, eleValue, ele.getResType(), ele.getLayoutSeq() - 1);
                // skip to others
                skipHelper.setSkipTarget(eleType, eleValue, ele.getResType());
            }
        });
        recommendGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Moves the frame from the previous cell to the new one and keeps the new one for
                // the grid's focus listener.
                mainUpView.setFocusView(view, focusedView, focusScale);
                focusedView = view;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 随机刷新列表数据（最多8个）
     */
    public void initHelpers() {
        Log.i(tag, "refreshListData: 刷新列表的数据");

        // Items on screen are removed from the pool first, as judged by ElementVo.equals, so a
        // batch shares nothing with the one before. With 20 layrecs and 8 shown, the next 8 come
        // from the other 12. With 8 or fewer in all, none is left out and the batch is drawn again.
        if (pageResponse != null && pageResponse.getPage().getLayrecs().size() > 0) {
            List<ElementVo> tmpList = new ArrayList<ElementVo>();
            tmpList.addAll(pageResponse.getPage().getLayrecs());
            tmpList.removeAll(elementList);
            if (tmpList.isEmpty()) tmpList.addAll(pageResponse.getPage().getLayrecs());
            elementList.clear();
            // Each pick is removed from tmpList, so no element appears twice in one batch, and the
            // loop stops early when the pool runs out. With 10 layrecs in all and 8 on screen,
            // only the other 2 remain, so the next batch holds 2 items.
            for (int i = 0; (i < 8 && tmpList.size() > 0); i++) {
                int randomIndex = FocusUtil.randomIndex(-1, tmpList.size()); //随机数
                Log.i(tag, "refreshListData: randomIndex = " + randomIndex);
                elementList.add(tmpList.get(randomIndex));
                tmpList.remove(randomIndex); //移除
            }
        }

        // Runs even when pageResponse is null, in which case the list is left as it was.
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新公告
     */
    public void updateNotice() {
        // The notice changes only once a page with a success code has been stored.
        if (pageResponse != null) {
            noticeText.setText(pageResponse.getPage().getNotice());
        }
    }

    private void requestHomePage() {
        // Fixed page code whose content this screen shows.
        String code = "ad_mbxk_zjjh";
        LogUtil.debug(tag, "reqHomePage: code = " + code);
        PageProcess pageProcess = new PageProcess(context);
        pageProcess.getPage(code, new JsonCallback<PageResponse>(PageResponse.class) {

            @Override
            public void onSuccess(PageResponse result) {
                // A reply whose code is not errCommon0 leaves pageResponse as it was (null on the
                // first load), and onPageLoaded still runs.
                if (result.getCode() == ErrorCodes.errCommon0) {
                    pageResponse = result;
                }

                onPageLoaded();
            }

            @Override
            public void handleError(Exception e) {
                // The grid and notice are refreshed before the base class handles the error.
                onPageLoaded();
                super.handleError(e);
            }
        }, false);
    }

    public void onPageLoaded() {
        initHelpers();
        updateNotice();

        // firstLoad is cleared only when a batch actually has items, so the move of focus into the
        // grid's first cell happens at most once and a load that shows nothing does not use it up.
        if (firstLoad && elementList.size() > 0) {
            firstLoad = false;

            FocusUtil.requestFocus(recommendGrid);
            recommendGrid.setSelection(0);
        }
    }
}
