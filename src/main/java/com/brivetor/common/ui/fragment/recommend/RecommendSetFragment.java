/*
 * Shows a grid of recommended elements fetched for a page code and pages through them eight at a
 * time. On view creation, initAll finds the views, reads the code from the arguments, sets up the
 * focus frame, adapter and listeners, then starts the page request. When the request answers,
 * onDataReady copies the next batch from the response into elementList, which the adapter renders,
 * and sets the notice text. The change-batch button calls refreshListData again. Item clicks
 * report the element and pass it to skipHelper, while the selected item drives mainUpView's
 * enlarged focus frame.
 */
package com.brivetor.common.ui.fragment.recommend;

import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.brivetor.common._base.universal.BaseFragment;
import com.brivetor.common.config.AppConstants;
import com.brivetor.common.util.GlideHelper;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.lib_view.text.ScTextview;
import com.brivetor.process.PageProcess;
import com.brivetor.process.config.ErrorCodes;
import com.brivetor.process.config.ApiConfig;
import com.brivetor.process.util.RecordId;
import com.open.androidtvwidget.bridge.EffectNoDrawBridge;
import com.open.androidtvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐集合
 */
public class RecommendSetFragment extends BaseFragment {
    /**
     * Holds the last accepted response. It stays null after an error or a non-errCommon0 code, and
     * then refreshListData adds nothing.
     */
    PageResponse pageResponse;
    String requestCode;

    MainUpView mainUpView;
    GridView menuGrid;
    BaseAdapter adapter;
    /**
     * Backing list shared with the adapter, so it is cleared and refilled in place, never
     * replaced.
     */
    List<ElementVo> elementList = new ArrayList<>();

    EffectNoDrawBridge effectBridge;
    /**
     * Previously selected item view, which mainUpView needs to move the frame from the old item to
     * the new one. It is null until the first selection.
     */
    View lastFocusView;
    float focusScale = 1.12f;//放大比例
    boolean hasFocus = false;//GridView 是否获取到焦点
    boolean firstLoad = true;//是否是第一次加载，如果是，选中第一个item

    Button changeBatchButton;//换一批按钮
    ScTextview noticeText;//用户须知


    /**
     * Fixed record types sent with every item-click report.
     */
    RecordId.PageType pageType = RecordId.PageType.record_page_album;
    RecordId.ColumnType columnType = RecordId.ColumnType.record_column_0;
    RecordId.ZoneType zoneType = RecordId.ZoneType.record_zone_layrecs;
    /**
     * Batch counter that grows after each refresh and wraps to 0 once its start index passes the
     * end of the list.
     */
    int pageIndex = 0;//指向第几批数据

    /**
     * The page code is stored under the key value, which loadArguments reads back.
     */
    public static RecommendSetFragment newInstance(String code) {
        Bundle args = new Bundle();
        args.putString("value", code);
        RecommendSetFragment fragment = new RecommendSetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            requestCode = bundle.getString("value");
        }
        // A missing bundle, a missing key or an empty string all fall back to
        // AppConstants.defaultPageCode.
        if (TextUtils.isEmpty(requestCode)) {
            requestCode = AppConstants.defaultPageCode;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_recommen, container, false);
        initAll();
        return rootView;
    }

    /**
     * Order matters. findViews fills the fields the later steps use, and loadArguments sets
     * requestCode before requestHomePage sends it. The adapter also has to exist before a response
     * can reach refreshListData.
     */
    private void initAll() {
        findViews();
        loadArguments();
        bindChangeButton();
        initEffect();
        initGridView();
        initFocusListener();
        requestHomePage();
    }

    private void findViews() {
        noticeText = (ScTextview) rootView.findViewById(R.id.stv_text_notice);
        menuGrid = (GridView) rootView.findViewById(R.id.gv_recommend_menu);
        changeBatchButton = (Button) rootView.findViewById(R.id.bt_change_batch);
        //设置边框放大
        mainUpView = (MainUpView) rootView.findViewById(R.id.mainUpView);
    }

    private void bindChangeButton() {
        changeBatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(tag, "onClick_bt_change_batch:");
                refreshListData();
            }
        });
    }

    private void initEffect() {
        mainUpView.setEffectBridge(new EffectNoDrawBridge());
        //获得焦点框样式
        effectBridge = (EffectNoDrawBridge) mainUpView.getEffectBridge();
        effectBridge.setTranDurAnimTime(300);
        effectBridge.setUpRectResource(R.drawable.bg_foucs);
        Resources resources = getResources();
        // The four RectF fields carry the left, top, right and bottom padding of the focus frame,
        // all set to px4.
        RectF rectF = new RectF(
                resources.getDimension(R.dimen.px4),
                resources.getDimension(R.dimen.px4),
                resources.getDimension(R.dimen.px4),
                resources.getDimension(R.dimen.px4)
        );
        effectBridge.setDrawUpRectPadding(rectF);
    }

    ViewTreeObserver.OnGlobalFocusChangeListener globalFocusListener;

    @Override
    public void onDestroyView() {
        // The listener sits on the window's view tree, which outlives this view.
        rootView.getViewTreeObserver().removeOnGlobalFocusChangeListener(globalFocusListener);
        super.onDestroyView();
    }

    private void initFocusListener() {
        ViewTreeObserver vto = menuGrid.getViewTreeObserver();
        // The listener only logs focus moves. It is kept in globalFocusListener so onDestroyView
        // can remove it.
        vto.addOnGlobalFocusChangeListener(globalFocusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                Log.i(tag, "onGlobalFocusChanged: " +
                        "newFocus = " + newFocus + " --------- oldFocus = " + oldFocus);
            }
        });
    }

    private void initGridView() {
        adapter = new CommonAdapter<ElementVo>(context, elementList, R.layout.item_grid_recommend) {
            @Override
            public void convert(ViewHolder holder, ElementVo elementVo) {
                ImageView iv = (ImageView) holder.getView(R.id.iv_recommend_img);
                // Image URLs are built by prefixing ApiConfig.imageBaseUrl to the element's
                // getImageVA value.
                String url = ApiConfig.imageBaseUrl + elementVo.getImageVA();
                GlideHelper.loadImage(mContext, url, iv);
            }
        };
        menuGrid.setAdapter(adapter);
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(tag, "onItemClick: 点击了第 " + position + " 个item");
                ElementVo elementVo = elementList.get(position);
                String code = elementVo.getEleType();
                String value = elementVo.getEleValue();
                // The report receives the layout sequence minus one, so an element with layoutSeq
                // 1 is reported as 0. Reporting happens before skipHelper sets the jump target.
                reportHelper.sendRequestWithCallbacks(pageType, columnType, zoneType, code, value,
                        elementVo.getResType(), elementVo.getLayoutSeq() - 1);
                skipHelper.setSkipTarget(code, value, elementVo.getResType());
            }
        });
        menuGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Moves the frame from the previously selected item to the new one at scale 1.12,
                // then stores the new view for the next move.
                mainUpView.setFocusView(view, lastFocusView, focusScale);
                lastFocusView = view;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        menuGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i(tag, "onFocusChange_gv_recommend_menu: " +
                        "view = " + v + " ------- hasFocus = " + hasFocus);
                // When the grid gains focus, the frame is restored on the last selected item if
                // there is one. When it loses focus, the bridge's visibility flag is set to true
                // and mainUpView.setUnFocusView receives that item.
                if (hasFocus) {
                    effectBridge.setVisibleWidget(false);
                    if (lastFocusView != null) {
                        mainUpView.setFocusView(lastFocusView, focusScale);
                    }
                } else {
                    effectBridge.setVisibleWidget(true);
                    mainUpView.setUnFocusView(lastFocusView);
                }
                RecommendSetFragment.this.hasFocus = hasFocus;
            }
        });
    }

    public void refreshListData() {
        Log.i(tag, "refreshListData: 刷新列表的数据");
        // With no response, or with an empty layrecs list, the current items stay as they are; the
        // adapter is still notified at the end.
        if (pageResponse != null) {
            //每批最多显示8条，超出末尾后从第一批重新开始
            if (pageResponse.getPage().getLayrecs().size() > 0) {
                elementList.clear();
                // Example with 20 layrecs: pageIndex 0 gives 0 to 8, 1 gives 8 to 16, and 2 gives
                // 16 to 20 after toIndex is clipped. At 3, fromIndex 24 is past the end, so the
                // range resets to 0 to 8 and pageIndex becomes 1.
                int fromIndex = pageIndex * 8;
                int toIndex = pageIndex * 8 + 8;
                if (fromIndex >= pageResponse.getPage().getLayrecs().size()) {
                    pageIndex = 0;
                    fromIndex = pageIndex * 8;
                    toIndex = pageIndex * 8 + 8;
                }
                if (toIndex > pageResponse.getPage().getLayrecs().size()) {
                    toIndex = pageResponse.getPage().getLayrecs().size();
                }
                Log.i(tag, "refreshListData: fromIndex = " + fromIndex
                        + " ----- toIndex = " + toIndex
                        + " ----- size = " + pageResponse.getPage().getLayrecs().size());
                elementList.addAll(pageResponse.getPage().getLayrecs().subList(fromIndex, toIndex));
                pageIndex++;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void showNotice() {
        if (pageResponse != null) {
            noticeText.setText(pageResponse.getPage().getNotice());
        }
    }

    /**
     * getPage receives the request code, the callback and false. Both callback paths call
     * onDataReady, so the grid and the notice are refreshed even when the request fails.
     */
    private void requestHomePage() {
        LogUtil.log(tag, "reqHomePage: code = " + requestCode);
        PageProcess loader = new PageProcess(context);
        JsonCallback<PageResponse> callback = new JsonCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onSuccess(PageResponse pageResponse) {
                //返回成功的数据，应该处理
                if (pageResponse.getCode() == ErrorCodes.errCommon0) {
                    // Only a response whose code equals ErrorCodes.errCommon0 is kept; any other
                    // code leaves pageResponse unchanged, yet onDataReady still runs.
                    RecommendSetFragment.this.pageResponse = pageResponse;
                }
                onDataReady();
            }

            @Override
            public void handleError(Exception ex) {
                //返回失败的错误信息，这里可以不做处理
                onDataReady();
                // onDataReady runs before the base error handler, so the refresh has already
                // happened whatever that handler does.
                super.handleError(ex);
            }
        };
        loader.getPage(requestCode, callback, false);
    }

    public void onDataReady() {
        refreshListData();
        showNotice();
        /**
         * 第一次加载完成后，选中第一个item
         */
        if (firstLoad) {
            if (elementList.size() > 0) {
                firstLoad = false;
                FocusUtil.requestFocus(menuGrid);
                menuGrid.setSelection(0);
            }
        }
    }
}
