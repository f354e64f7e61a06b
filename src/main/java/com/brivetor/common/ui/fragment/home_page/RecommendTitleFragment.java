/*
 * Builds the recommend page of the home screen, which puts a small video player beside the image
 * tiles. initViews binds the views, reuses or adds a SmallPlayerFragment in the fl_video frame,
 * fills the inherited lists, binds clicks and loads the page. refreshContent then plays the page's
 * video playlist in that player. The first time the page becomes visible, a delayed handler
 * message moves focus to the video frame, and every visibility change is passed on to the player.
 * A click on the video frame reports itself and opens the playlist at the player's current
 * position.
 */
package com.brivetor.common.ui.fragment.home_page;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivetor.utils.FocusUtil;
import com.brivetor.utils.LogUtil;
import com.brivetor.common.R;
import com.brivetor.common.ui.fragment.small_player.SmallPlayerFragment;
import com.brivetor.common.util.HandlerUtil;
import com.brivetor.process.util.RecordId;
import com.open.androidtvwidget.view.ReflectItemView;

/**
 * 首页推荐版栏目
 */
public class RecommendTitleFragment extends BaseTitleFragment {
    public ReflectItemView leftReflect1;
    public ReflectItemView leftReflect2;
    public ReflectItemView leftReflect3;
    public ReflectItemView centreReflect1;
    public ReflectItemView centreReflect3;
    public ReflectItemView centreReflect2;
    public ReflectItemView centreReflect4;
    public ReflectItemView rightReflect1;
    public ReflectItemView rightReflect2;
    public FrameLayout centreFrame3;
    public FrameLayout rightFrame1;
    public ImageView leftImage1;
    public ImageView leftImage2;
    public ImageView leftImage3;
    public ImageView centreImage3;
    public ImageView centreImage2;
    public ImageView centreImage4;
    public ImageView rightImage1;
    public ImageView rightImage2;
    /**
     * Makes the focus request on first show happen once per fragment instance; nothing sets it
     * back to true.
     */
    private boolean initialFocusPending = true;
    /**
     * Assigned in initViews, so it is null until the view is first created. setUserVisibleHint
     * checks for that case.
     */
    public SmallPlayerFragment playerFragment;
    public String videoId;
    public String definition = "SD";
    public FrameLayout videoFrame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.log(tag, "homeFragment onCreateView: ");
        rootView = inflater.inflate(R.layout.fragment_title_recommend, container, false);
        initViews();
        return rootView;
    }


    public void initViews() {
        bindViews();
        // A player kept or restored by the child fragment manager is reused, not added again.
        playerFragment = (SmallPlayerFragment) getChildFragmentManager().findFragmentById(R.id.fl_video);
        if (playerFragment == null) addPlayerFragment();
        addToViewLists();
        bindClickListeners();
        // value is inherited. Loading comes last, after the player and the lists exist, since
        // refreshContent uses the player.
        loadPage(value);

    }

    /**
     * commit() only schedules the transaction, so the player joins fl_video later, while
     * playerFragment is set at once.
     */
    public void addPlayerFragment() {
        playerFragment = new SmallPlayerFragment();
        getChildFragmentManager().beginTransaction().add(R.id.fl_video, playerFragment).commit();
    }

    private void bindViews() {
        leftImage1 = (ImageView) rootView.findViewById(R.id.iv_left_1);
        leftImage2 = (ImageView) rootView.findViewById(R.id.iv_left_2);
        leftImage3 = (ImageView) rootView.findViewById(R.id.iv_left_3);
        centreImage3 = (ImageView) rootView.findViewById(R.id.iv_centre_3);
        centreImage2 = (ImageView) rootView.findViewById(R.id.iv_centre_2);
        // The fl_video container hosts the player, takes the click and receives the first focus.
        videoFrame = (FrameLayout) rootView.findViewById(R.id.fl_video);
        centreImage4 = (ImageView) rootView.findViewById(R.id.iv_centre_4);
        rightImage1 = (ImageView) rootView.findViewById(R.id.iv_right_1);
        rightImage2 = (ImageView) rootView.findViewById(R.id.iv_right_2);

        leftReflect1 = (ReflectItemView) rootView.findViewById(R.id.riv_left_1);
        leftReflect2 = (ReflectItemView) rootView.findViewById(R.id.riv_left_2);
        leftReflect3 = (ReflectItemView) rootView.findViewById(R.id.riv_left_3);
        centreReflect1 = (ReflectItemView) rootView.findViewById(R.id.riv_centre_1);
        centreReflect3 = (ReflectItemView) rootView.findViewById(R.id.riv_centre_3);
        centreReflect2 = (ReflectItemView) rootView.findViewById(R.id.riv_centre_2);
        centreReflect4 = (ReflectItemView) rootView.findViewById(R.id.riv_centre_4);
        rightReflect1 = (ReflectItemView) rootView.findViewById(R.id.riv_right_1);
        rightReflect2 = (ReflectItemView) rootView.findViewById(R.id.riv_right_2);
        centreFrame3 = (FrameLayout) rootView.findViewById(R.id.fl_centre_3);
        rightFrame1 = (FrameLayout) rootView.findViewById(R.id.fl_right_1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.log(tag, "setUserVisibleHint: isVisibleToUser = " + isVisibleToUser);
        // On the first show, focus moves to the video frame 300 ms later. The flag is cleared so
        // later shows leave focus where it is.
        if (isVisibleToUser && initialFocusPending) {
            HandlerUtil.postEmptyMessageDelayed(messageHandler, 100, 300L);
            initialFocusPending = false;
        }
        // Passed on for every change, hidden as well as shown, once the player exists.
        if (playerFragment != null) playerFragment.setVisibleToUser(isVisibleToUser);
    }

    @Override
    protected void refreshContent() {
        // The base refresh runs first. Then, if a page response exists, its video id is stored for
        // the click handler and played as a playlist from position 0.
        super.refreshContent();
        if (pageResponse!=null){
            videoId = pageResponse.getPage().getVideo();
            playerFragment.playVideo("plist", videoId, 0);
        }
    }

    private void addToViewLists() {
        LogUtil.log(tag, "addViewToList: ");
        itemViews.add(leftReflect1);
        itemViews.add(leftReflect2);
        itemViews.add(leftReflect3);
        // centreFrame3 stands in place of centreReflect3; centreReflect1 and rightReflect1 are
        // bound but do not appear in itemViews.
        itemViews.add(centreReflect2);
        itemViews.add(centreFrame3);
        itemViews.add(centreReflect4);
        itemViews.add(rightFrame1);
        itemViews.add(rightReflect2);
        imageViews.add(leftImage1);
        imageViews.add(leftImage2);
        imageViews.add(leftImage3);
        // centreImage2 is listed before centreImage3 here, which differs from the field order.
        imageViews.add(centreImage2);
        imageViews.add(centreImage3);
        imageViews.add(centreImage4);
        imageViews.add(rightImage1);
        imageViews.add(rightImage2);
        // Only the first left item and the right frame are focusable.
        focusableViews.add(leftReflect1);
        focusableViews.add(rightFrame1);
    }

    @Override
    protected void bindClickListeners() {
        // The inherited bindings are kept, and the video frame gets its own listener on top of
        // them.
        super.bindClickListeners();
        videoFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // videoId is the value stored by the last refreshContent; before that it is null.
                reportHelper.sendRequestWithCallbacks(recordPage,recordColumn,RecordId.ZoneType.record_zone_smallVideo,"plist",videoId,1,0);
                // The player's current playlist index is passed as the start position.
                skipHelper.setSkipTargetWithExtra("plist",videoId,1,""+playerFragment.playController.getAllPosition());
            }
        });
    }

    /**
     * Only message 100, the delayed first focus, is handled; other codes are ignored.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    Log.i(tag, "handleMessage: setDefaultfocus(flVideo)");
                    // The target is the frame hosting the player, not a tile.
                    FocusUtil.requestFocus(videoFrame);
                    break;
            }
        }
    };
}
