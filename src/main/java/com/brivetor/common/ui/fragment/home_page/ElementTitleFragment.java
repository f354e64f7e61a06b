/*
 * Shows five rows that appear with a keyframed translationY animation each time the page becomes
 * visible, and open their content when clicked. setUserVisibleHint posts message 101 to
 * messageHandler, which calls startViewAnim. startViewAnim posts one message 100 per row with a
 * random delay, and each of those calls playEntryAnim to show and move that row. Hiding the page
 * cancels pending messages and makes the rows invisible again. A click on an element image uses
 * that image's position in imageViews as the index into the page's element list.
 */
package com.brivetor.common.ui.fragment.home_page;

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

import com.brivetor.utils.LogUtil;
import com.brivetor.common.R;
import com.brivetor.common._base.universal.ReportHelper;
import com.brivetor.common.util.HandlerUtil;
import com.brivetor.process.util.RecordId;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页元素版栏目
 */
public class ElementTitleFragment extends BaseTitleFragment {

    /**
     * The rows, ropes and elements are numbered 1 to 5, and their ids follow the same numbering.
     * The focus listener and playEntryAnim rely on that numbering to pair views.
     */
    RelativeLayout rowLayout3;
    ImageView rope4;
    ImageView element4;
    RelativeLayout rowLayout4;
    ImageView rope5;
    ImageView element5;
    RelativeLayout rowLayout5;
    ImageView rope1;
    ImageView element1;
    RelativeLayout rowLayout1;
    ImageView rope2;
    ImageView element2;
    RelativeLayout rowLayout2;
    ImageView rope3;
    ImageView element3;
    /**
     * Holds rows 1 to 5 in that order; a row's index here is the arg1 of its message 100. It is
     * emptied in onDestroyView, and that also makes setUserVisibleHint skip its cancel-and-hide
     * step.
     */
    List<View> rowLayouts = new ArrayList<>();

    /**
     * A Handler built with no arguments uses the Looper of the thread that constructs the
     * fragment, so messages are handled on that thread, where the views are touched.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // arg1 comes from startViewAnim and is an index into rowLayouts, so it runs
                    // from 0 to 4.
                    View view = rowLayouts.get(msg.arg1);
                    playEntryAnim(view);
                    break;
                case 101:
                    startViewAnim();
                    break;
            }
        }
    };
    /**
     * One listener is shared by all five elements. Focus on element N selects rope N and losing
     * focus deselects it, so each rope's selected state follows its element. Views with other ids
     * are ignored.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            int viewId = v.getId();
            if (viewId == R.id.iv_element_1) {
                rope1.setSelected(hasFocus);
            } else if (viewId == R.id.iv_element_2) {
                rope2.setSelected(hasFocus);
            } else if (viewId == R.id.iv_element_3) {
                rope3.setSelected(hasFocus);
            } else if (viewId == R.id.iv_element_4) {
                rope4.setSelected(hasFocus);
            } else if (viewId == R.id.iv_element_5) {
                rope5.setSelected(hasFocus);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Without a container no layout is made, so the views, lists and listeners are never set
        // up.
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.fragment_title_element, container, false);
        initViews();
        return rootView;
    }

    /**
     * Each later step reads the bound fields, so bindViews runs first. The lists are filled before
     * bindClickListeners because its override walks imageViews.
     */
    public void initViews() {
        bindViews();
        addToViewLists();
        setFocusListeners();
        bindClickListeners();
    }

    private void bindViews() {
        rope1 = (ImageView) rootView.findViewById(R.id.iv_rope_1);
        element1 = (ImageView) rootView.findViewById(R.id.iv_element_1);
        rowLayout1 = (RelativeLayout) rootView.findViewById(R.id.rl_1);
        rope2 = (ImageView) rootView.findViewById(R.id.iv_rope_2);
        element2 = (ImageView) rootView.findViewById(R.id.iv_element_2);
        rowLayout2 = (RelativeLayout) rootView.findViewById(R.id.rl_2);
        rope3 = (ImageView) rootView.findViewById(R.id.iv_rope_3);
        element3 = (ImageView) rootView.findViewById(R.id.iv_element_3);
        rowLayout3 = (RelativeLayout) rootView.findViewById(R.id.rl_3);
        rope4 = (ImageView) rootView.findViewById(R.id.iv_rope_4);
        element4 = (ImageView) rootView.findViewById(R.id.iv_element_4);
        rowLayout4 = (RelativeLayout) rootView.findViewById(R.id.rl_4);
        rope5 = (ImageView) rootView.findViewById(R.id.iv_rope_5);
        element5 = (ImageView) rootView.findViewById(R.id.iv_element_5);
        rowLayout5 = (RelativeLayout) rootView.findViewById(R.id.rl_5);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // viewCreated is inherited; until it is true there are no rows to show or hide, so
        // visibility changes are ignored.
        if (viewCreated) {
            if (isVisibleToUser) {
                // Every show starts a fresh round 400 ms later. The rows are hidden by then,
                // either from addToViewLists or from the last hide, so the animation reveals them.
                HandlerUtil.postEmptyMessageDelayed(messageHandler, 101, 400L);

            } else {
                // An empty list means onDestroyView has run, so there are no messages to cancel
                // and no rows to hide.
                if (rowLayouts.size() > 0) {
                    HandlerUtil.removeMessages(messageHandler, 101); // 如果有未进行动画，则取消
                    // Both message kinds are dropped. A pending 101 would start a new round, and
                    // pending 100s would make rows visible while the page is hidden.
                    HandlerUtil.removeMessages(messageHandler, 100);
                    hideItems();
                }
            }
        }
    }

    /**
     * Only the element images get the listener; the ropes never take focus here and just change
     * their selected state.
     */
    private void setFocusListeners() {
        element1.setOnFocusChangeListener(focusListener);
        element2.setOnFocusChangeListener(focusListener);
        element3.setOnFocusChangeListener(focusListener);
        element4.setOnFocusChangeListener(focusListener);
        element5.setOnFocusChangeListener(focusListener);
    }

    @Override
    public void onDestroyView() {
        // Pending drops would run without a view or a context; the rows go with the view.
        messageHandler.removeCallbacksAndMessages(null);
        rowLayouts.clear();
        super.onDestroyView();
    }

    private void addToViewLists() {
        // This order sets the index that startViewAnim puts in arg1: index 0 is row 1 and index 4
        // is row 5.
        rowLayouts.add(rowLayout1);
        rowLayouts.add(rowLayout2);
        rowLayouts.add(rowLayout3);
        rowLayouts.add(rowLayout4);
        rowLayouts.add(rowLayout5);

        // This order sets the click mapping: element1 at index 0 opens the first entry of
        // elements, and element5 opens the fifth.
        imageViews.add(element1);
        imageViews.add(element2);
        imageViews.add(element3);
        imageViews.add(element4);
        imageViews.add(element5);
        // Only the first and last elements go into focusableViews.
        focusableViews.add(element1);
        focusableViews.add(element5);
        // Rows start invisible so that nothing shows before the first entry animation.
        hideItems();
    }

    /**
     * Left empty, so the inherited refreshContent does not run for this page; the click listener
     * reads the page data itself.
     */
    @Override
    protected void refreshContent() {

    }

    public void hideItems() {
        // INVISIBLE keeps each row's space in the layout, so nothing shifts when rows later appear
        // one at a time.
        for (int i = 0; i < rowLayouts.size(); i++) {
            rowLayouts.get(i).setVisibility(View.INVISIBLE);
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LogUtil.log(tag, "onClick: view = " + view);
            // The element list is read from pageResponse on the first click that finds it null,
            // then reused by later clicks.
            if (elements == null) {
                elements = pageResponse.getPage().getLayrecs();
            }
            // Nothing to open when the list is missing or empty.
            if (elements == null || elements.size() <= 0) return;
            // Finds the clicked view's position by comparing ids with imageViews. For element3, i
            // is 2, so elements.get(2) supplies the type, value and resource type.
            for (int i = 0; i < imageViews.size(); i++) {
                if (view.getId() == imageViews.get(i).getId()) {
                    // With fewer elements than images, clicks past the end do nothing. For
                    // example, with three elements a click on element4 (i = 3) returns here.
                    if (i >= elements.size()) return;
                    String eleType = elements.get(i).getEleType();
                    String eleValue = elements.get(i).getEleValue();
                    int resType = elements.get(i).getResType();
                    // The record code carries the click position i, and the element type and value
                    // become the zone and column types. The report is sent before the skip helper
                    // is told where to go.
                    RecordId recordId = new RecordId();
                    recordId.buildRecordCode(recordPage, recordColumn, recordZone, i);
                    recordId.pageType = ReportHelper.getTargetActivityWithExtra(eleType, eleValue, resType, "menu_detail_image");
                    recordId.zoneType = eleType;
                    recordId.columnType = eleValue;
                    reportHelper.sendRequest(recordId);
                    skipHelper.setSkipTargetWithExtras(eleType, eleValue, elements.get(i).getResType(), elements.get(i).getImageVA(), "menu_detail_image");
                }
            }
        }
    };

    @Override
    protected void bindClickListeners() {
        // There is no super call, so this replaces the inherited binding. Every element image gets
        // the same listener, which tells them apart by id.
        for (ImageView imageView : imageViews) {
            imageView.setOnClickListener(clickListener);
        }
    }

    /**
     * Each row waits 0, 200, 400 or 600 ms, picked at random, so several rows can start together.
     * With delaySteps = 3 the delay is 600 ms, and the 1600 ms animation ends 2200 ms after start.
     */
    public void startViewAnim() {
        LogUtil.log(tag, "startViewAnim: ");
        if (rowLayouts.size() > 0) {
            for (int i = 0; i < rowLayouts.size(); i++) {
                // The cast truncates toward zero and Math.random() stays below 1, so a product of
                // 3.99 becomes 3 and 4 never occurs.
                int delaySteps = (int) (Math.random() * 4);  // 产生0,1,2,3四个随机数
                int delayTime = delaySteps * 200; // 选择单位延时时间为200ms,进入动画效果时长为1600ms
                // Each row gets its own Message, because one Message cannot sit in the queue
                // twice.
                Message message = new Message();
                message.what = 100;
                message.arg1 = i;
                messageHandler.sendMessageDelayed(message, delayTime);
            }
        }
    }

    /**
     * The two keyframe sets: built on the first playEntryAnim, then reused for every later row and
     * round.
     */
    List<AnimParams> animParams = new ArrayList<>();

    public void playEntryAnim(View view) {
        Log.i(tag, "viewAnimRun: ");
        // Filled on the first call, which needs the fragment attached so that getContext() can
        // supply the resources for the dimensions.
        if (animParams.size() <= 0) {
            Resources resources = getContext().getResources();
            // Each keyframe is a translationY offset from the row's laid-out position. The negated
            // dimensions are the shared base of both sets, and only the added offset differs
            // between them.
            float startY = -resources.getDimension(R.dimen.px720);
            float step1 = -resources.getDimension(R.dimen.px80);
            float step2 = -resources.getDimension(R.dimen.px380);
            float step3 = -resources.getDimension(R.dimen.px180);
            float step4 = -resources.getDimension(R.dimen.px300);
            float step5 = -resources.getDimension(R.dimen.px220);
            float step6 = -resources.getDimension(R.dimen.px260);
            float step7 = -resources.getDimension(R.dimen.px240);
            float offsetUp = resources.getDimension(R.dimen.px80);

            // First set: it starts at startY, and keyframes 1–7 are shifted by offsetUp.
            animParams.add(new AnimParams("translationY", new float[]{
                    startY,
                    offsetUp + step1,
                    offsetUp + step2,
                    offsetUp + step3,
                    offsetUp + step4,
                    offsetUp + step5,
                    offsetUp + step6,
                    offsetUp + step7
            }));

            // The second set keeps startY and the same steps, adding offsetDown where the first
            // set adds offsetUp.
            float offsetDown = resources.getDimension(R.dimen.px200);
            // Second set: same start, with keyframes 1–7 shifted by offsetDown instead. Each row
            // ends at step7 plus its offset, not at zero translation.
            animParams.add(new AnimParams("translationY", new float[]{
                    startY,
                    step1 + offsetDown,
                    step2 + offsetDown,
                    step3 + offsetDown,
                    step4 + offsetDown,
                    step5 + offsetDown,
                    step6 + offsetDown,
                    step7 + offsetDown
            }));

        }
        // Compared by view id: rows 1, 3 and 5 take the first set and rows 2 and 4 the second. For
        // rowLayout4, position is 1.
        int position = (view.getId() == rowLayout1.getId() || view.getId() == rowLayout3.getId() || view.getId() == rowLayout5.getId()) ? 0 : 1;
        AnimParams params = animParams.get(position);
        // Made visible just before starting, so the row shows up at the first keyframe instead of
        // staying hidden.
        view.setVisibility(View.VISIBLE);
        // Exactly eight values are read, so each set must hold at least eight. ObjectAnimator
        // spaces them evenly along the animated fraction, and the decelerate interpolator makes
        // the early keyframes pass faster than the late ones.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, params.propertyName, params.values[0], params.values[1], params.values[2], params.values[3], params.values[4], params.values[5], params.values[6], params.values[7]);
        animator.setDuration(1600);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * Pairs a property name with the keyframe values passed to one ObjectAnimator.ofFloat call.
     */
    class AnimParams {
        String propertyName;
        float[] values;

        public AnimParams(String propertyName, float[] values) {
            this.propertyName = propertyName;
            this.values = values;
        }
    }
}
