/*
 * Base for the home page column pages. The parent passes a column value and a one-based position
 * as arguments; onCreateView reads them and picks the record column. When the page becomes visible
 * after its view exists, setUserVisibleHint places focus based on the last D-pad key and, if there
 * is no data yet, loadPage fetches the page. A successful response goes through refreshContent to
 * fillElements. Subclasses fill imageViews, itemViews and focusableViews, and index i in each
 * corresponds to element i of the layrecs list used by fillElements and bindClickListeners.
 */
package com.brivetor.common.ui.fragment.home_page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dr.iptv.msg.res.page.PageResponse;
import com.dr.iptv.msg.vo.ElementVo;
import com.brivetor.utils.FocusUtil;
import com.brivetor.utils.LogUtil;
import com.brivetor.common._base.universal.BaseActivity;
import com.brivetor.common._base.universal.BaseFragment;
import com.brivetor.common.util.GlideHelper;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.process.PageProcess;
import com.brivetor.process.config.ErrorCodes;
import com.brivetor.process.config.ApiConfig;
import com.brivetor.process.util.RecordId;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目基类
 */

public abstract class BaseTitleFragment extends BaseFragment{

    /**
     * All three lists are emptied in onDestroyView and refilled for the next view.
     */
    public ArrayList<ImageView> imageViews= new ArrayList<>();//图片控件
    public ArrayList<View> itemViews = new ArrayList<>(); //点击控件
    public ArrayList<View> focusableViews = new ArrayList<>(); //有可能需要获取焦点的控件

    protected List<ElementVo> elements; //元素列表
    protected String value;//栏目的栏目值
    private String position; //栏目的position
    /**
     * Mirrors the last value passed to setUserVisibleHint.
     */
    public boolean visibleToUser = false; //是否可见
    /**
     * Stays null until a load succeeds; while it is null, each time the page becomes visible
     * another load starts.
     */
    protected PageResponse pageResponse; //数据


    /**
     * These identify the page, column and zone in each click report; only recordColumn changes,
     * through setColumnByPosition.
     */
    RecordId.PageType recordPage = RecordId.PageType.record_page_home;//记录对象
    RecordId.ColumnType recordColumn = RecordId.ColumnType.record_column_0;//记录对象
    RecordId.ZoneType recordZone = RecordId.ZoneType.record_zone_layrecs;//记录对象

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            value = arguments.getString("elementVo_eleValue");
            position = arguments.getString("position");
            setColumnByPosition(position);
        }
        LogUtil.debug(tag, "onCreateView: value = " + value);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void setColumnByPosition(String postion) {
        // Positions "1" to "6" map to the matching record column, and any other value keeps
        // record_column_0. Example: the recommend page at pager index 1 receives "2", so it
        // records as record_column_2.
        switch (postion) {
            case "1":
                recordColumn = RecordId.ColumnType.record_column_1;
                break;
            case "2":
                recordColumn=RecordId.ColumnType.record_column_2;
                break;
            case "3":
                recordColumn=RecordId.ColumnType.record_column_3;
                break;
            case "4":
                recordColumn = RecordId.ColumnType.record_column_4;
                break;
            case "5":
                recordColumn = RecordId.ColumnType.record_column_5;
                break;
            case "6":
                recordColumn = RecordId.ColumnType.record_column_6;
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroyView() {
        // The lists hold this view's controls; the next view fills them anew.
        imageViews.clear();
        itemViews.clear();
        focusableViews.clear();
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.debug(tag, "onActivityCreated: ");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.debug(tag, "setUserVisibleHint: isVisibleToUser = " + isVisibleToUser);
        visibleToUser = isVisibleToUser;

        // This can be called before the view exists, so nothing happens until viewCreated is set.
        if (viewCreated) {
            if (isVisibleToUser) {
                setFocusView();
            }
            //当前页面可视且数据为空时加载数据
            if (isVisibleToUser && pageResponse == null) {
                loadPage(value);//为首页的各个页面加载数据
            }

        }
    }


    /**
     * 为首页的各个页面加载数据
     */
    protected void loadPage( String value) {
        PageProcess pageLoader = new PageProcess(context);
        pageLoader.getPage(value,new JsonCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onSuccess(PageResponse response) {
                // Only a response whose code equals errCommon0 is kept. Any other response is
                // dropped, and pageResponse stays null so the next time the page is shown it loads
                // again.
                if (response.getCode() == ErrorCodes.errCommon0) {
                    pageResponse = response;
                    refreshContent();
                }
            }
        },false);
    }

    /**
     * 获取焦点
     */
    public void setFocusView() {
        Log.i(tag, "setFocusView: keyCode = " + ((BaseActivity) this.getActivity()).keyCode);
        //如果 RadioButton 正在使用系统自带得焦点功能时，不进行焦点的移动
        if (visibleToUser && viewCreated) {
            // Focus is left alone while the parent reports a focused radio, except on
            // ElementTitleFragment, which always moves focus. The cast assumes the parent fragment
            // is a BaseHomeFragment.
            if (!((BaseHomeFragment) getParentFragment()).radioFocused || this instanceof ElementTitleFragment) {
                // Arriving with a right press focuses the first focusable view and a left press
                // the second. Any other key moves nothing, and both cases need at least two
                // focusable views.
                if (((BaseActivity) this.getActivity()).keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) { //点击向右按键第一个获取焦点
                    LogUtil.debug(tag, "setUserVisibleHint: 左上焦点");
                    if (focusableViews.size() >= 2)
                        FocusUtil.requestFocus(focusableViews.get(0));
                } else if (((BaseActivity) this.getActivity()).keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {//点击向左按键第二个获取焦点
                    LogUtil.debug(tag, "setUserVisibleHint: 右上焦点");
                    if (focusableViews.size() >= 2)
                        FocusUtil.requestFocus(focusableViews.get(1));
                }
            }
        }
    }



    protected void refreshContent() {
        fillElements();//添加图片
    }


    protected void bindClickListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (elements == null || elements.size() <= 0) {//如果没有元素
                    return;
                }
                for (int i = 0; i < itemViews.size(); i++) {
                    //是否是条目点击事件
                    if (v.getId() == itemViews.get(i).getId()) {
                        if (i >= elements.size()) {
                            return;
                        }
                        String eleType = elements.get(i).getEleType();
                        String eleValue = elements.get(i).getEleValue();
                        reportHelper
                                .sendRequestWithCallbacks(recordPage, recordColumn, recordZone, eleType
                                        , eleValue, elements.get(i).getResType(),i);

                        skipHelper.setSkipTarget(eleType, eleValue,
                                elements.get(i).getResType());
                    }
                }
            }
        };

        if (itemViews != null && itemViews.size() > 0) {
            for (int i = 0; i < itemViews.size(); i++) {
                itemViews.get(i).setOnClickListener(listener);
            }
        }
    }

    protected void fillElements() {
        //元素填充
        elements = this.pageResponse.getPage().getLayrecs();
        String imgUrl;
        if (elements == null || elements.size() <= 0) {//如果没有元素
            return;
        }
        // The loop stops at the shorter of imageViews and elements.
        for (int i = 0; i < imageViews.size() && i < elements.size(); i++) {
            ElementVo elementVo = elements.get(i);
            imgUrl = ApiConfig.imageBaseUrl + elementVo.getImageVA();
            GlideHelper.loadWithDefault(context, imgUrl,imageViews.get(i),0);
            // The second image is optional. When present it is loaded into child 1 of the item and
            // made visible; BaseHomeFragment.applyFocus checks that visibility to decide whether
            // to enlarge this child or draw the frame.
            if (!TextUtils.isEmpty(elementVo.getImageVB())) {
                imgUrl = ApiConfig.imageBaseUrl + elementVo.getImageVB();
                ViewGroup rootView = (ViewGroup) itemViews.get(i);
                if (rootView.getChildCount() >= 2) { //是否有两个布局
                    ImageView imageView = (ImageView) rootView.getChildAt(1);
                    GlideHelper.loadWithDefault(context, imgUrl, imageView,0);
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
