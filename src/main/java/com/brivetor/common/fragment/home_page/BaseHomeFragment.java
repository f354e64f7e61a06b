/*
 * Base for home-page tab fragments that fetch a page of elements, show each element's image and
 * corner arrow in views supplied by subclasses, and handle clicks and starting focus. Arguments
 * read in onCreateView set the element value and the column used for reporting. Subclasses fill
 * imageViews, itemViews and focusViews in matching order, so index i in each list refers to
 * element i of the page's layrecs. loadPage fetches the page, onPageLoaded binds it through
 * bindElements, and setUserVisibleHint tracks visibility and moves focus once the views exist.
 */
package com.brivetor.common.fragment.home_page;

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
import com.brivetor.common.activity.BaseHomeActivity;
import com.brivetor.common.util.GlideHelper;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.process.PageProcess;
import com.brivetor.process.config.ApiConfig;
import com.brivetor.process.config.ErrorCodes;
import com.brivetor.process.util.RecordId;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHomeFragment extends BaseFragment {
    protected String eleValue;
    protected PageResponse pageResponse;
    protected List<ElementVo> elements;
    /**
     * Filled by subclasses; entry i shows the main image of element i, and binding stops at
     * whichever of this list and elements is shorter.
     */
    public ArrayList<ImageView> imageViews = new ArrayList<>();
    /**
     * Clickable item containers in element order; bindElements casts each one to ViewGroup and
     * treats child 1 as the corner arrow image.
     */
    public ArrayList<View> itemViews = new ArrayList<>();
    /**
     * Needs at least two entries: index 0 takes focus when the last key was right, index 1 when it
     * was left.
     */
    public ArrayList<View> focusViews = new ArrayList<>();
    /**
     * Holds the last value passed to setUserVisibleHint; loadPage and updateFocus act only while
     * it is true, though loadPage skips this check for HomeFragment.
     */
    public boolean visible = false;
    /**
     * Page, column and zone types sent with each click report; columnType is changed from the
     * position argument.
     */
    RecordId.PageType pageType = RecordId.PageType.record_page_home;
    RecordId.ColumnType columnType = RecordId.ColumnType.record_column_0;
    RecordId.ZoneType zoneType = RecordId.ZoneType.record_zone_layrecs;

    private String position;

    /**
     * Matches the clicked view's id against itemViews and uses the matching index to pick the
     * element, then reports the click and sets the skip target from that element's type, value and
     * resource type.
     */
    protected View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //点击item
            if (elements != null && elements.size() > 0) {
                for (int i = 0; i < itemViews.size(); i++) {
                    if (v.getId() == itemViews.get(i).getId()) {
                        //防止在滑动时点击 数组越界
                        if (i >= elements.size()) {
                            return;
                        }
                        String itemEleType = elements.get(i).getEleType();
                        String itemEleValue = elements.get(i).getEleValue();

                        //上报
                        reportHelper.sendRequestWithCallbacks(pageType, columnType, zoneType,
                                itemEleType, itemEleValue, elements.get(i).getResType(), i);

                        //跳转
                        skipHelper.setSkipTarget(itemEleType, itemEleValue, elements.get(i).getResType());
                    }
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //在创建view前初始化值
        Bundle bundle = getArguments();
        // Without arguments, eleValue stays null and columnType stays record_column_0.
        if (bundle != null) {
            eleValue = bundle.getString("elementVo_eleValue");
            position = bundle.getString("position");
            setColumnFromPosition(position);
        }
        LogUtil.log(tag, "onCreateView: eleValue = " + eleValue);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 根据传进来的position，把所属栏目类型修正
     */
    private void setColumnFromPosition(String position) {
        // Maps "1" to "6" to the matching column types, and any other string keeps the current
        // value; a null position throws NullPointerException, as any switch on a null String does.
        switch (position) {
            case "1":
                columnType = RecordId.ColumnType.record_column_1;
                break;
            case "2":
                columnType = RecordId.ColumnType.record_column_2;
                break;
            case "3":
                columnType = RecordId.ColumnType.record_column_3;
                break;
            case "4":
                columnType = RecordId.ColumnType.record_column_4;
                break;
            case "5":
                columnType = RecordId.ColumnType.record_column_5;
                break;
            case "6":
                columnType = RecordId.ColumnType.record_column_6;
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.log(tag, "onActivityCreated: ");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.log(tag, "setUserVisibleHint: isVisibleToUser = " + isVisibleToUser);

        // Stored before the focus check because updateFocus reads visible.
        visible = isVisibleToUser;

        // viewCreated keeps focus from moving before the views exist, so a fragment made visible
        // before that gets no focus call from here.
        if (viewCreated && isVisibleToUser) {
            updateFocus();
        }
    }

    /**
     * 加载页面
     */
    protected void loadPage(String eleValue) {
        // Fetches only when this fragment is visible and its views are created, except for
        // HomeFragment, which always fetches.
        if ((visible && viewCreated)
                || this instanceof HomeFragment) {

            PageProcess pageProcess = new PageProcess(context);
            pageProcess.getPage(eleValue, new JsonCallback<PageResponse>(PageResponse.class) {
                @Override
                public void onSuccess(PageResponse response) {
                    // Responses with any other code are ignored, which leaves pageResponse
                    // unchanged and binds nothing.
                    if (response.getCode() == ErrorCodes.errCommon0) {//成功
                        // Saved before onPageLoaded because bindElements reads the page from this
                        // field.
                        pageResponse = response;

                        onPageLoaded();
                    }
                }
            }, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(tag, "onResume: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(tag, "onPause: ");
    }

    /**
     * Chooses the starting focus from the key that brought the user to this tab, read from the
     * hosting activity's keyCode; the activity must be a BaseActivity or the cast fails.
     */
    public void updateFocus() {
        Log.i(tag, "setFocusView: superKeyCode = "
                + ((BaseActivity) getActivity()).keyCode);

        if (this.visible && viewCreated) { //执行焦点操作
            //有部分页面不需要焦点锁定,例如 ElementFragment
            if (!BaseHomeActivity.isFocusLocked || this instanceof ElementFragment) {
                // Right moves focus to focusViews[0] and left to focusViews[1]; any other key
                // leaves focus where it is.
                if (((BaseActivity) getActivity()).keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    LogUtil.log(tag, "setUserVisibleHint: 左上焦点");
                    //左上焦点
                    if (focusViews.size() >= 2) {
                        FocusUtil.requestFocus(focusViews.get(0));
                    }
                } else if (((BaseActivity) getActivity()).keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    //右上焦点
                    LogUtil.log(tag, "setUserVisibleHint: 右上焦点");
                    if (focusViews.size() >= 2) {
                        FocusUtil.requestFocus(focusViews.get(1));
                    }
                }
            }

        }

    }

    /**
     * 页面数据 下载完毕
     */
    protected void onPageLoaded() {
        bindElements();
    }

    /**
     * 项目点击事件添加
     */
    protected void bindItemClicks() {
        if (itemViews != null && itemViews.size() > 0) {
            for (int i = 0; i < itemViews.size(); i++) {
                itemViews.get(i).setOnClickListener(itemClickListener);
            }
        }
    }


    /**
     * 绑定元素
     */
    protected void bindElements() {
        // Requires pageResponse to be set; onPageLoaded calls this only after a successful fetch.
        elements = pageResponse.getPage().getLayrecs();
        if (elements != null && elements.size() > 0) {
            // Binds min(imageViews, elements) items: with nine image views and five elements,
            // indexes 0 to 4 get images and the rest keep what they showed.
            for (int i = 0; i < imageViews.size(); i++) {
                if (i >= elements.size()) {
                    break;
                }
                ElementVo elementVo = elements.get(i);

                /*elementVa，初始图片缩略图地址*/
                String imageVA = elementVo.getImageVA();
                // Image paths are relative and get ApiConfig.imageBaseUrl in front; passing 0
                // makes GlideHelper use the default logo placeholder.
                String imageUrl = ApiConfig.imageBaseUrl + imageVA;
                GlideHelper.loadWithDefault(context, imageUrl, imageViews.get(i), 0);

                /*  elementVb, 箭头图片缩略图地址*/
                String imageVB = elementVo.getImageVB();
                // Only elements that have an arrow image change the corner view; for the others it
                // keeps its current visibility.
                if (!TextUtils.isEmpty(imageVB)) {
                    String arrowUrl = ApiConfig.imageBaseUrl + imageVB;
                    //更新角标
                    ViewGroup rootLayout = (ViewGroup) itemViews.get(i);
                    // Child 1 of the item container is taken as the arrow ImageView, and
                    // containers with fewer than two children get no arrow.
                    if (rootLayout.getChildCount() >= 2) {
                        ImageView arrow = (ImageView) rootLayout.getChildAt(1);
                        GlideHelper.loadWithDefault(context, arrowUrl, arrow, 0);
                        arrow.setVisibility(View.VISIBLE);

                    }
                }
            }
        }

    }


}
