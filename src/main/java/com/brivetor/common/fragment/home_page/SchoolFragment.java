/*
 * Sets up a home-page tab backed by the fragment_school layout. onCreateView inflates the layout
 * and runs findViews, initViewList and bindItemClicks in that order, which fills the itemViews,
 * imageViews and focusViews lists inherited from BaseHomeFragment; setUserVisibleHint asks
 * loadPage(eleValue) for content when the tab is shown with its view created and no pageResponse
 * held.
 */
package com.brivetor.common.fragment.home_page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivetor.common.R;
import com.brivetor.utils.LogUtil;
import com.open.androidtvwidget.view.ReflectItemView;

public class SchoolFragment extends BaseHomeFragment {
   
   public ImageView   leftImage1, leftImage2, leftImage3, centreImage1, centreImage2, rightImage1,
      rightImage2;
   public ReflectItemView leftReflectItem1, leftReflectItem2, leftReflectItem3, centreReflectItem1,
      centreReflectItem2, rightReflectItem1, rightReflectItem2;
   public FrameLayout     centreFrame1, rightFrame1;
   /**
    * Log tag used by initViewList in place of the inherited tag.
    */
   private String            logTag = "SchoolFragment";
   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);
      // A null container means no view is inflated and no lookup runs; the method returns null
      // with every view field unset.
      if (container == null) {
         return null;
      }
      rootView = inflater.inflate(R.layout.fragment_school, container, false);
      initViews();
      return rootView;
   }
   
   private void initViews() {
      // findViews has to come first because initViewList stores the fields it fills in.
      findViews();
      initViewList();
      bindItemClicks();
   }
   
   private void findViews() {
      leftImage1 = (ImageView) rootView.findViewById(R.id.iv_left_1);
      leftImage2 = (ImageView) rootView.findViewById(R.id.iv_left_2);
      leftImage3 = (ImageView) rootView.findViewById(R.id.iv_left_3);
      centreImage1 = (ImageView) rootView.findViewById(R.id.iv_centre_1);
      centreImage2 = (ImageView) rootView.findViewById(R.id.iv_centre_2);
      rightImage1 = (ImageView) rootView.findViewById(R.id.iv_right_1);
      rightImage2 = (ImageView) rootView.findViewById(R.id.iv_right_2);
      
      leftReflectItem1 = (ReflectItemView) rootView.findViewById(R.id.riv_left_1);
      leftReflectItem2 = (ReflectItemView) rootView.findViewById(R.id.riv_left_2);
      leftReflectItem3 = (ReflectItemView) rootView.findViewById(R.id.riv_left_3);
      centreReflectItem1 = (ReflectItemView) rootView.findViewById(R.id.riv_centre_1);
      centreReflectItem2 = (ReflectItemView) rootView.findViewById(R.id.riv_centre_2);
      rightReflectItem1 = (ReflectItemView) rootView.findViewById(R.id.riv_right_1);
      rightReflectItem2 = (ReflectItemView) rootView.findViewById(R.id.riv_right_2);
      
      centreFrame1 = (FrameLayout) rootView.findViewById(R.id.fl_centre_1);
      rightFrame1 = (FrameLayout) rootView.findViewById(R.id.fl_right_1);
   }
   
   @Override
   public void setUserVisibleHint(boolean isVisibleToUser) {
      super.setUserVisibleHint(isVisibleToUser);
      // The null pageResponse check makes the load happen once: later visibility changes skip it
      // after a response is held, and a hint that arrives before viewCreated is true does nothing
      // here.
      if (viewCreated && isVisibleToUser && pageResponse == null) {
         loadPage(eleValue);
      }
   }
   
   /**
    * 初始化这个界面的所有view
    */
   private void initViewList() {
      LogUtil.log(logTag, "initViewList: ");
      // Seven items and seven images go in matching left-to-right column order, so equal indexes
      // name the same slot; for the first centre and first right slot the FrameLayout is stored
      // instead of the reflect item.
      itemViews.add(leftReflectItem1);
      itemViews.add(leftReflectItem2);
      itemViews.add(leftReflectItem3);
      itemViews.add(centreFrame1);
      itemViews.add(centreReflectItem2);
      itemViews.add(rightFrame1);
      itemViews.add(rightReflectItem2);
      
      imageViews.add(leftImage1);
      imageViews.add(leftImage2);
      imageViews.add(leftImage3);
      imageViews.add(centreImage1);
      imageViews.add(centreImage2);
      imageViews.add(rightImage1);
      imageViews.add(rightImage2);
      // focusViews gets just two entries, the first left item and the first right frame.
      focusViews.add(leftReflectItem1);
      focusViews.add(rightFrame1);
   }
   
}
