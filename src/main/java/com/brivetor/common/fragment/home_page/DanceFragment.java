/*
 * Dance tab of the home page: inflates its nine-tile layout, registers the tiles in the base class
 * lists and loads the page the first time the tab is visible. The order in fillLists decides which
 * element each tile shows: left-column tiles take elements 0 to 2, centre tiles 3 to 5 and right
 * tiles 6 to 8.
 */
package com.brivetor.common.fragment.home_page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivetor.common.R;
import com.open.androidtvwidget.view.ReflectItemView;

/**
 * 功能： 舞蹈页面
 */

public class DanceFragment extends BaseHomeFragment {


    /**
     * Main image of each tile, added to imageViews in left, centre, right order.
     */
    public ImageView ivLeft1;
    public ImageView ivLeft2;
    public ImageView ivLeft3;
    public ImageView ivCentre1;
    public ImageView ivCentre2;
    public ImageView ivCentre3;
    public ImageView ivRight1;
    public ImageView ivRight2;
    public ImageView ivRight3;

    /**
     * Tile containers; six of them are registered as item views, while centre 1, centre 2 and
     * right 1 are registered through their FrameLayouts below.
     */
    public ReflectItemView rivLeft1;
    public ReflectItemView rivLeft2;
    public ReflectItemView rivLeft3;
    public ReflectItemView rivCentre1;
    public ReflectItemView rivCentre2;
    public ReflectItemView rivCentre3;
    public ReflectItemView rivRight1;
    public ReflectItemView rivRight2;
    public ReflectItemView rivRight3;


    /**
     * Clickable containers used in place of the matching ReflectItemView for those three tiles;
     * flRight1 also takes focus when the last key was left.
     */
    public FrameLayout flCentre1;
    public FrameLayout flCentre2;
    public FrameLayout flRight1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called first so the base reads eleValue and the column position from the arguments
        // before the views are built.
        super.onCreateView(inflater, container, savedInstanceState);

        // With no container there is nothing to attach to, so no view is inflated and initViews
        // does not run.
        if (container == null) {
            return null;
        }

        rootView = inflater.inflate(R.layout.fragment_dance, container, false);
        initViews();

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Called first because loadPage checks the visible flag that the base sets here.
        super.setUserVisibleHint(isVisibleToUser);
        // pageResponse stays null until a fetch succeeds, so the page loads on the first visible
        // call and is requested again on later ones after a failed or rejected response.
        if (viewCreated
                && isVisibleToUser
                && pageResponse == null) {
            loadPage(eleValue);
        }
    }

    /**
     * findViews must run before fillLists, which adds the found views, and fillLists before
     * bindItemClicks, which walks itemViews.
     */
    private void initViews() {
        findViews();
        fillLists();
        bindItemClicks();
    }

    private void findViews() {
        ivLeft1 = (ImageView) rootView.findViewById(R.id.iv_left_1);
        ivLeft2 = (ImageView) rootView.findViewById(R.id.iv_left_2);
        ivLeft3 = (ImageView) rootView.findViewById(R.id.iv_left_3);
        ivCentre1 = (ImageView) rootView.findViewById(R.id.iv_centre_1);
        ivCentre2 = (ImageView) rootView.findViewById(R.id.iv_centre_2);
        ivCentre3 = (ImageView) rootView.findViewById(R.id.iv_centre_3);
        ivRight1 = (ImageView) rootView.findViewById(R.id.iv_right_1);
        ivRight2 = (ImageView) rootView.findViewById(R.id.iv_right_2);
        ivRight3 = (ImageView) rootView.findViewById(R.id.iv_right_3);

        rivLeft1 = (ReflectItemView) rootView.findViewById(R.id.riv_left_1);
        rivLeft2 = (ReflectItemView) rootView.findViewById(R.id.riv_left_2);
        rivLeft3 = (ReflectItemView) rootView.findViewById(R.id.riv_left_3);
        rivCentre1 = (ReflectItemView) rootView.findViewById(R.id.riv_centre_1);
        rivCentre2 = (ReflectItemView) rootView.findViewById(R.id.riv_centre_2);
        rivCentre3 = (ReflectItemView) rootView.findViewById(R.id.riv_centre_3);
        rivRight1 = (ReflectItemView) rootView.findViewById(R.id.riv_right_1);
        rivRight2 = (ReflectItemView) rootView.findViewById(R.id.riv_right_2);
        rivRight3 = (ReflectItemView) rootView.findViewById(R.id.riv_right_3);

        flCentre1 = (FrameLayout) rootView.findViewById(R.id.fl_centre_1);
        flCentre2 = (FrameLayout) rootView.findViewById(R.id.fl_centre_2);
        flRight1 = (FrameLayout) rootView.findViewById(R.id.fl_right_1);
    }

    private void fillLists() {
        itemViews.add(rivLeft1);
        itemViews.add(rivLeft2);
        itemViews.add(rivLeft3);
        // Index 3 in itemViews, so bindElements reads this layout's child 1 as the arrow image for
        // element 3.
        itemViews.add(flCentre1);
        itemViews.add(flCentre2);
        itemViews.add(rivCentre3);
        itemViews.add(flRight1);
        itemViews.add(rivRight2);
        itemViews.add(rivRight3);

        imageViews.add(ivLeft1);
        imageViews.add(ivLeft2);
        imageViews.add(ivLeft3);
        imageViews.add(ivCentre1);
        imageViews.add(ivCentre2);
        imageViews.add(ivCentre3);
        imageViews.add(ivRight1);
        imageViews.add(ivRight2);
        imageViews.add(ivRight3);

        // Index 0, which takes focus when the last key was right.
        focusViews.add(rivLeft1);
        // Index 1, which takes focus when the last key was left.
        focusViews.add(flRight1);

    }

}
