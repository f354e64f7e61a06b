/*
 * Runs the animated drop of five hanging elements on a home tab and turns clicks on them into a
 * report plus a jump to the element's target. When the tab becomes visible, message 101 arrives
 * after 400 ms and startViewAnim queues one message 100 per element with a random delay. Each
 * message 100 makes that element's layout visible and plays an eight-frame translationY animation
 * on it. Hiding the tab cancels both message kinds and hides every layout, so the next visibility
 * replays the drop from the top. The index of an element in the view lists is the index into the
 * page's element records.
 */
package com.brivetor.common.fragment.home_page;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivetor.common.R;
import com.brivetor.common._base.universal.ReportHelper;
import com.brivetor.common.util.HandlerUtil;
import com.brivetor.process.util.RecordId;
import com.brivetor.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢脱元素页
 */

public class ElementFragment extends BaseHomeFragment {
    /**
     * Index i holds layout i+1, and message 100 carries i in arg1 to pick the layout, so the order
     * in addViewsToLists decides which element drops.
     */
    List<View> elementLayouts = new ArrayList<>();
    /**
     * Message 101 starts a whole round of drops, and message 100 drops the single layout whose
     * list index is in arg1.
     */
    Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    runViewAnim(elementLayouts.get(msg.arg1));
                    break;
                case 101:
                    startViewAnim();
                    break;
            }
        }
    };
    ImageView elementView1;
    ImageView ropeView1;
    RelativeLayout layout1;
    ImageView elementView2;
    ImageView ropeView2;
    RelativeLayout layout2;
    ImageView elementView3;
    ImageView ropeView3;
    RelativeLayout layout3;
    ImageView elementView4;
    ImageView ropeView4;
    RelativeLayout layout4;
    ImageView elementView5;
    ImageView ropeView5;
    RelativeLayout layout5;
    /**
     * Each element image is paired with the rope of the same number, so that rope's selected state
     * follows the element's focus.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean focus) {
            int id = view.getId();
            if (id == R.id.iv_element_1) {
                ropeView1.setSelected(focus);
            } else if (id == R.id.iv_element_2) {
                ropeView2.setSelected(focus);
            } else if (id == R.id.iv_element_3) {
                ropeView3.setSelected(focus);
            } else if (id == R.id.iv_element_4) {
                ropeView4.setSelected(focus);
            } else if (id == R.id.iv_element_5) {
                ropeView5.setSelected(focus);
            }
        }
    };
    /**
     * The position of the clicked view in imageViews is also the position of its record in
     * elements, so both lists must keep the same order.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LogUtil.log(tag, "onClick: view = " + view);
            // Elements are read from the loaded page on the first click and then reused. Before the
            // page has loaded a click does nothing.
            if (elements == null && pageResponse != null) {
                elements = pageResponse.getPage().getLayrecs();
            }
            if (elements != null && elements.size() > 0) {
                for (int i = 0; i < imageViews.size(); i++) {
                    if (view.getId() == imageViews.get(i).getId()) {
                        // With, say, three records, a click on element 4 (i = 3) returns here and
                        // sends no report.
                        if (i >= elements.size()) {
                            return;
                        }
                        String zone = elements.get(i).getEleType();
                        String column = elements.get(i).getEleValue();
                        int resType = elements.get(i).getResType();
                        RecordId recordId = new RecordId();
                        // The record code is built from this fragment's page, column and zone
                        // types plus the position, and then its page, zone and column fields are
                        // replaced by the element's own target values.
                        recordId.buildRecordCode(pageType, columnType, zoneType, i);
                        recordId.pageType = ReportHelper.getTargetActivityWithExtra(zone, column, resType, "menu_detail_image");
                        recordId.zoneType = zone;
                        recordId.columnType = column;
                        reportHelper.sendRequest(recordId);
                        // Navigation uses the same zone, column and resource type as the report,
                        // plus the element's image field.
                        skipHelper.setSkipTargetWithExtras(zone, column, elements.get(i).getResType(), elements.get(i).getImageVA(),
                                "menu_detail_image");
                    }
                }
            }
        }
    };
    /**
     * Filled lazily on the first drop with two keyframe sets, where index 0 is the upper bounce
     * and index 1 is the lower one.
     */
    List<AnimInfo> animInfos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Without a container, nothing is inflated and none of the views, lists or listeners below
        // are set up.
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.fragment_element, container, false);
        initViews();
        return rootView;
    }

    public void initViews() {
        // findViews must run first because every later step reads the fields it sets.
        findViews();
        addViewsToLists();
        bindFocusListeners();
        bindItemClicks();
    }

    private void findViews() {
        ropeView1 = (ImageView) rootView.findViewById(R.id.iv_rope_1);
        elementView1 = (ImageView) rootView.findViewById(R.id.iv_element_1);
        layout1 = (RelativeLayout) rootView.findViewById(R.id.rl_1);
        ropeView2 = (ImageView) rootView.findViewById(R.id.iv_rope_2);
        elementView2 = (ImageView) rootView.findViewById(R.id.iv_element_2);
        layout2 = (RelativeLayout) rootView.findViewById(R.id.rl_2);
        ropeView3 = (ImageView) rootView.findViewById(R.id.iv_rope_3);
        elementView3 = (ImageView) rootView.findViewById(R.id.iv_element_3);
        layout3 = (RelativeLayout) rootView.findViewById(R.id.rl_3);
        ropeView4 = (ImageView) rootView.findViewById(R.id.iv_rope_4);
        elementView4 = (ImageView) rootView.findViewById(R.id.iv_element_4);
        layout4 = (RelativeLayout) rootView.findViewById(R.id.rl_4);
        ropeView5 = (ImageView) rootView.findViewById(R.id.iv_rope_5);
        elementView5 = (ImageView) rootView.findViewById(R.id.iv_element_5);
        layout5 = (RelativeLayout) rootView.findViewById(R.id.rl_5);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Does nothing until the view is created. Becoming visible loads the page if it has not been
        // loaded, then starts the drop after 400 ms.
        if (viewCreated) {
            if (isVisibleToUser && pageResponse == null) {
                loadPage(eleValue);
            }
            // Each time the tab becomes visible, a new round is queued, and it replays the drop
            // for all five layouts.
            if (isVisibleToUser) {
                //可见->动画
                HandlerUtil.postEmptyMessageDelayed(animHandler, 101, 400);
            } else if (!isVisibleToUser && elementLayouts.size() > 0) {
                // Both message kinds are removed before hiding, so no queued drop can make a
                // layout visible again while the tab is hidden.
                HandlerUtil.removeMessages(animHandler, 101);
                HandlerUtil.removeMessages(animHandler, 100);
                hideAllElements();
            }
        }
    }

    private void bindFocusListeners() {
        elementView1.setOnFocusChangeListener(focusListener);
        elementView2.setOnFocusChangeListener(focusListener);
        elementView3.setOnFocusChangeListener(focusListener);
        elementView4.setOnFocusChangeListener(focusListener);
        elementView5.setOnFocusChangeListener(focusListener);
    }

    private void addViewsToLists() {
        elementLayouts.add(layout1);
        elementLayouts.add(layout2);
        elementLayouts.add(layout3);
        elementLayouts.add(layout4);
        elementLayouts.add(layout5);
        imageViews.add(elementView1);
        imageViews.add(elementView2);
        imageViews.add(elementView3);
        imageViews.add(elementView4);
        imageViews.add(elementView5);
        focusViews.add(elementView1);
        focusViews.add(elementView5);
        // All layouts start invisible and only appear when their drop begins.
        hideAllElements();
    }

    @Override
    public void onDestroyView() {
        // Pending drops would run without a view or a context.
        animHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Left empty because the element records are read lazily on the first click instead.
     */
    @Override
    protected void onPageLoaded() {

    }

    /**
     * INVISIBLE keeps each layout's space in the layout, and its translation is left as is because
     * the next drop starts from the first keyframe anyway.
     */
    public void hideAllElements() {
        for (int i = 0; i < elementLayouts.size(); i++) {
            elementLayouts.get(i).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void bindItemClicks() {
        for (ImageView v : imageViews) {
            v.setOnClickListener(clickListener);
        }
    }
    // 动画逻辑处理
    public void startViewAnim() {
        LogUtil.log(tag, "startViewAnim: ");
        if (elementLayouts.size() > 0) {
            for (int i = 0; i < elementLayouts.size(); i++) {
                // Math.random() * 4 lies in [0, 4), the int cast gives 0 to 3, and times 200 gives
                // a delay of 0, 200, 400 or 600 ms, so several elements can start together.
                int time = (int) (Math.random() * 4) * 200;
                // A separate Message is needed for each layout because one Message cannot sit in
                // the queue twice, and arg1 tells the handler which layout to drop.
                Message msg = new Message();
                msg.what = 100;
                msg.arg1 = i;
                animHandler.sendMessageDelayed(msg, time);
            }
        }
    }

    public void runViewAnim(View animView) {
        Log.i(tag, "viewAnimRun: ");
        Resources res;
        // Needs an attached context because the frames come from dimension resources, and they are
        // built only once and reused for every later drop.
        if (animInfos.size() <= 0) {
            res = getContext().getResources();
            // The negative start puts the layout px720 above its laid-out place, out of sight
            // before it falls.
            float startY = -res.getDimension(R.dimen.px720);
            float step1 = -res.getDimension(R.dimen.px80);
            float step2 = -res.getDimension(R.dimen.px380);
            float step3 = -res.getDimension(R.dimen.px180);
            float step4 = -res.getDimension(R.dimen.px300);
            float step5 = -res.getDimension(R.dimen.px220);
            float step6 = -res.getDimension(R.dimen.px260);
            float step7 = -res.getDimension(R.dimen.px240);
            // Every frame after the first is offsetUp plus a negative step, so the second frame is
            // px80 − px80 = 0, the laid-out place, and the later frames bounce above it.
            float offsetUp = res.getDimension(R.dimen.px80);
            AnimInfo elementAnim = new AnimInfo("translationY",
                    new float[]{startY, offsetUp + step1, offsetUp + step2, offsetUp + step3, offsetUp + step4,
                            offsetUp + step5, offsetUp + step6, offsetUp + step7});
            animInfos.add(elementAnim);

            // Same steps shifted by px200 instead of px80, so every frame after the first sits
            // px200 − px80 lower than in the upper set.
            float offsetDown = res.getDimension(R.dimen.px200);
            AnimInfo lowerElementAnim = new AnimInfo("translationY",
                    new float[]{startY, step1 + offsetDown, offsetDown + step2, offsetDown + step3, offsetDown + step4,
                            offsetDown + step5, offsetDown + step6, offsetDown + step7});
            animInfos.add(lowerElementAnim);
        }
        // 第 1、3、5 个元素使用第一组动画，其余使用第二组
        int animIndex = 0;
        // Chosen by comparing view ids, so this relies on rl_1 to rl_5 having distinct ids.
        if (animView.getId() == layout1.getId() || animView.getId() == layout3.getId()
                || animView.getId() == layout5.getId()) {
            animIndex = 0;
        } else {
            animIndex = 1;
        }

        AnimInfo animInfo = animInfos.get(animIndex);
        // Made visible before the animator starts, so the drop is seen from its first frame.
        animView.setVisibility(View.VISIBLE);

        // All eight keyframes are copied, so every AnimInfo passed here must hold at least eight
        // values.
        ObjectAnimator translation = ObjectAnimator.ofFloat(animView, animInfo.name,
                new float[]{animInfo.values[0], animInfo.values[1], animInfo.values[2], animInfo.values[3],
                        animInfo.values[4], animInfo.values[5], animInfo.values[6], animInfo.values[7]});
        // The eight frames share 1600 ms, and the decelerate curve makes the later bounces slower
        // than the fall.
        translation.setDuration(1600);
        translation.setInterpolator(new DecelerateInterpolator());
        translation.start();
    }
    /**
     * Holds a property name and the keyframe values that runViewAnim passes to ObjectAnimator.
     */
    class AnimInfo {
        String name;
        float[] values;

        public AnimInfo(String name, float[] values) {
            this.name = name;
            this.values = values;
        }
    }
}
