/*
 * Builds the theatre title panel by inflating its layout, looking up eight image views, eight
 * reflect item views and three frame layouts, and registering them in lists inherited from
 * BaseTitleFragment before the inherited click binding runs. The eight focus items and the eight
 * images are added in the same left-to-right order, so position i in one list pairs with position
 * i in the other. Only two views go into the focusable list.
 */
package com.brivetor.common.ui.fragment.home_page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivetor.common.R;
import com.open.androidtvwidget.view.ReflectItemView;

/**
 * 影院标题
 */

public class TheatreTitleFragment extends BaseTitleFragment {

    public ImageView imageLeft1;
    public ImageView imageLeft2;
    public ImageView imageLeft3;
    public ImageView imageCentre1;
    public ImageView imageCentre2;
    public ImageView imageCentre3;
    public ImageView imageRight1;
    public ImageView imageRight2;

    public FrameLayout frameCentre1;
    public FrameLayout frameCentre3;
    public FrameLayout frameRight1;

    public ReflectItemView reflectLeft1View;
    public ReflectItemView reflectLeft2View;
    public ReflectItemView reflectLeft3View;
    public ReflectItemView reflectCentre1View;
    public ReflectItemView reflectCentre2View;
    public ReflectItemView reflectCentre3View;
    public ReflectItemView reflectRight1View;
    public ReflectItemView reflectRight2View;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The base call runs even when there is no container; with a null container the method
        // then returns null, and no views are looked up or registered.
        super.onCreateView(inflater, container, savedInstanceState);

        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.fragment_title_theatre, container, false);

        initViews();

        return rootView;
    }

    private void initViews()
    {
        // findViews must run before addFocusViews, because addFocusViews copies the fields
        // findViews fills; in the other order every list would receive null entries.
        findViews();

        addFocusViews();

        // Runs last, once all three lists already hold their views.
        bindClickListeners();
    }

    /**
     * 查找布局
     */
    private void findViews() {

        imageLeft1 = (ImageView) rootView.findViewById(R.id.iv_left_1);
        imageLeft2 = (ImageView) rootView.findViewById(R.id.iv_left_2);
        imageLeft3 = (ImageView) rootView.findViewById(R.id.iv_left_3);
        imageCentre1 = (ImageView) rootView.findViewById(R.id.iv_centre_1);
        imageCentre2 = (ImageView) rootView.findViewById(R.id.iv_centre_2);
        imageCentre3 = (ImageView) rootView.findViewById(R.id.iv_centre_3);
        imageRight1 = (ImageView) rootView.findViewById(R.id.iv_right_1);
        imageRight2 = (ImageView) rootView.findViewById(R.id.iv_right_2);

        reflectLeft1View = (ReflectItemView) rootView.findViewById(R.id.riv_left_1);
        reflectLeft2View = (ReflectItemView) rootView.findViewById(R.id.riv_left_2);
        reflectLeft3View = (ReflectItemView) rootView.findViewById(R.id.riv_left_3);
        reflectCentre1View = (ReflectItemView) rootView.findViewById(R.id.riv_centre_1);
        reflectCentre2View = (ReflectItemView) rootView.findViewById(R.id.riv_centre_2);
        reflectCentre3View = (ReflectItemView) rootView.findViewById(R.id.riv_centre_3);
        reflectRight1View = (ReflectItemView) rootView.findViewById(R.id.riv_right_1);
        reflectRight2View = (ReflectItemView) rootView.findViewById(R.id.riv_right_2);

        // Centre 1, centre 3 and right 1 are looked up both as reflect item views and as the frame
        // layouts around them; for those slots the frames are what addFocusViews registers.
        frameCentre1 = (FrameLayout) rootView.findViewById(R.id.fl_centre_1);
        frameCentre3 = (FrameLayout) rootView.findViewById(R.id.fl_centre_3);
        frameRight1 = (FrameLayout) rootView.findViewById(R.id.fl_right_1);
    }

    /**
     * 添加焦点视图
     */
    private void addFocusViews() {

        // Eight entries in slot order left 1 to 3, centre 1 to 3, right 1 to 2, with the frame
        // layout standing in for the reflect item view at centre 1, centre 3 and right 1.
        itemViews.add(reflectLeft1View);
        itemViews.add(reflectLeft2View);
        itemViews.add(reflectLeft3View);
        itemViews.add(frameCentre1);
        itemViews.add(reflectCentre2View);
        itemViews.add(frameCentre3);
        itemViews.add(frameRight1);
        itemViews.add(reflectRight2View);

        imageViews.add(imageLeft1);
        imageViews.add(imageLeft2);
        imageViews.add(imageLeft3);
        imageViews.add(imageCentre1);
        imageViews.add(imageCentre2);
        imageViews.add(imageCentre3);
        imageViews.add(imageRight1);
        imageViews.add(imageRight2);

        // Only two entries: the first left reflect item and the frame of the first right slot.
        focusableViews.add(reflectLeft1View);
        focusableViews.add(frameRight1);
    }
}
