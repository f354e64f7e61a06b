/*
 * Builds the knowledge page of the home screen from fragment_title_knowledge. onCreateView
 * inflates the layout into the inherited rootView. initViews looks up seven images, seven reflect
 * item views and two frames by id, then fills the inherited itemViews, imageViews and
 * focusableViews lists in a fixed order before the inherited bindClickListeners runs. Without a
 * container it returns null and sets nothing up.
 */
package com.brivetor.common.ui.fragment.home_page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivetor.utils.LogUtil;
import com.brivetor.common.R;
import com.open.androidtvwidget.view.ReflectItemView;

/**
 * 首页知识版栏目
 */
public class KnowledgeTitleFragment extends BaseTitleFragment {
    public ReflectItemView leftReflect2;
    public ReflectItemView leftReflect3;
    public ReflectItemView centreReflect1;
    public ReflectItemView centreReflect2;
    public ReflectItemView rightReflect1;
    public ReflectItemView rightReflect2;
    public FrameLayout centreFrame1;
    public FrameLayout rightFrame1;
    public ImageView leftImage1;
    public ImageView leftImage2;
    public ImageView leftImage3;
    public ImageView centreImage1;
    public ImageView centreImage2;
    public ImageView rightImage1;
    public ImageView rightImage2;
    /**
     * Declared last but bound and listed first, like the other left items.
     */
    public ReflectItemView leftReflect1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.fragment_title_knowledge, container, false);
        initViews();
        return rootView;
    }

    /**
     * Lookups come first, then the lists, then the listeners. The lists take whatever the fields
     * hold at that moment, so filling them before bindViews would store nulls.
     */
    private void initViews() {
        bindViews();
        addToViewLists();
        bindClickListeners();
    }

    /**
     * Each cast assumes the layout declares that id with a matching view type. A wrong type throws
     * ClassCastException, and a missing id leaves the field null.
     */
    private void bindViews() {
        leftImage1 = (ImageView) rootView.findViewById(R.id.iv_left_1);
        leftImage2 = (ImageView) rootView.findViewById(R.id.iv_left_2);
        leftImage3 = (ImageView) rootView.findViewById(R.id.iv_left_3);
        centreImage1 = (ImageView) rootView.findViewById(R.id.iv_centre_1);
        centreImage2 = (ImageView) rootView.findViewById(R.id.iv_centre_2);
        rightImage1 = (ImageView) rootView.findViewById(R.id.iv_right_1);
        rightImage2 = (ImageView) rootView.findViewById(R.id.iv_right_2);
        leftReflect1 = (ReflectItemView) rootView.findViewById(R.id.riv_left_1);
        leftReflect2 = (ReflectItemView) rootView.findViewById(R.id.riv_left_2);
        leftReflect3 = (ReflectItemView) rootView.findViewById(R.id.riv_left_3);
        centreReflect1 = (ReflectItemView) rootView.findViewById(R.id.riv_centre_1);
        centreReflect2 = (ReflectItemView) rootView.findViewById(R.id.riv_centre_2);
        rightReflect1 = (ReflectItemView) rootView.findViewById(R.id.riv_right_1);
        rightReflect2 = (ReflectItemView) rootView.findViewById(R.id.riv_right_2);
        centreFrame1 = (FrameLayout) rootView.findViewById(R.id.fl_centre_1);
        rightFrame1 = (FrameLayout) rootView.findViewById(R.id.fl_right_1);
    }

    private void addToViewLists() {
        LogUtil.log(tag, "initViewList: ");
        // Seven items: the three left reflect views, centreFrame1 in place of centreReflect1,
        // centreReflect2, rightFrame1 in place of rightReflect1, then rightReflect2.
        itemViews.add(leftReflect1);
        itemViews.add(leftReflect2);
        itemViews.add(leftReflect3);
        itemViews.add(centreFrame1);
        itemViews.add(centreReflect2);
        itemViews.add(rightFrame1);
        itemViews.add(rightReflect2);
        // Seven images, in the same left, centre, right order as itemViews.
        imageViews.add(leftImage1);
        imageViews.add(leftImage2);
        imageViews.add(leftImage3);
        imageViews.add(centreImage1);
        imageViews.add(centreImage2);
        imageViews.add(rightImage1);
        imageViews.add(rightImage2);
        // Only the first left item and the right frame are focusable.
        focusableViews.add(leftReflect1);
        focusableViews.add(rightFrame1);
    }

}
