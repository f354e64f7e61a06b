/*
 * Shows the user's stored resources as a paged list of six rows, with a play-all button on the
 * left and a ProgressImage scroll bar on the right. loadCollect fetches page pageIndex through
 * UserStoreProcess and, on success, replaces items and calls refreshAdapter; turnPage moves
 * pageIndex and reloads, and deleteCollect removes one entry and reloads. Within the selected row,
 * left and right keys move a highlight between the song area and the delete button; itemViews
 * holds that row and sub-view, and item clicks act on whichever is highlighted. A global focus
 * listener records the focused view so refreshAdapter can place the selection after a page change.
 */
package com.brivetor.common.fragment.second_level.collect;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dr.iptv.msg.res.res.ResListResponse;
import com.dr.iptv.msg.res.user.store.StoreDelResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseFragment;
import com.brivetor.common.config.ConstantCommon;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.lib_view.progress.ProgressImage;
import com.brivetor.process.UserStoreProcess;
import com.brivetor.process.config.ErrorCodes;
import com.brivetor.utils.FocusUtil;
import com.brivetor.utils.LogUtil;
import com.brivetor.utils.ToastUtil;
import com.brivetor.utils.adapter.CommonAdapter;
import com.brivetor.utils.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CollectFragment extends BaseFragment {
   
   RelativeLayout  rootLayout;
   Button          playAllButton;
   ProgressImage   scrollBar;
   ListView        collectList;
   BaseAdapter     adapter;
   /**
    * Rows of the current page only; loadCollect clears and refills it and the adapter is built
    * over it.
    */
   List<ResVo>     items                 = new ArrayList<>();
   /**
    * Created on first use by loadCollect or deleteCollect and then reused.
    */
   UserStoreProcess resourceRequest;
   /**
    * Last successful page response, null until the first load succeeds; its getPb() supplies
    * getTotalCount for the scroll bar and getTotalPage for turnPage.
    */
   ResListResponse     collectResponse;
   /**
    * pageIndex is 1-based; a row's overall 0-based index is (pageIndex - 1) * pageSize + position,
    * e.g. row 2 on page 3 gives 14.
    */
   int                 pageIndex        = 1, pageSize = 6;
   /**
    * Row index within the current page, set by onItemSelected.
    */
   int                 selectPosition;
   /**
    * Written by the global focus listener; refreshAdapter reads newFocusView.
    */
   View                oldFocusView, newFocusView;
   /**
    * Mirrors the list's focus; highlights are only drawn while it is true.
    */
   boolean             listFocused      = false;
   /**
    * Slot 0 is the selected row view and slot 1 the sub-view inside it that holds the highlight,
    * either the song area or the delete button; both are null until a row is first selected.
    */
   View[]              itemViews        = {null, null};
   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      super.onCreateView(inflater, container, savedInstanceState);
      // With no container nothing is inflated and initViews, including the first load, never runs.
      if (container == null) {
         return null;
      }
      rootView = inflater.inflate(R.layout.fragment_collect, container, false);
      
      initViews();
      
      return rootView;
   }
   
   public void initViews() {
      // findViews runs first since the others use its fields, and initAdapter precedes loadCollect
      // because a successful load calls refreshAdapter, which notifies the adapter.
      findViews();
      initAdapter();
      setListeners();
      loadCollect();
   }
   
   /**
    * Kept in a field so onDestroyView can remove the same instance.
    */
   ViewTreeObserver.OnGlobalFocusChangeListener globalFocusListener;

   @Override
   public void onDestroyView() {
      // The listener sits on the window's view tree, which outlives this view (none without a container).
      if (rootView != null) rootView.getViewTreeObserver().removeOnGlobalFocusChangeListener(globalFocusListener);
      super.onDestroyView();
   }

   private void setListeners() {
      // Key listeners only see keys while their view has focus, so the scroll bar must be
      // focusable for paging from it to work.
      scrollBar.setFocusable(true);
      //播放全部按钮的点击事件
      playAllButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            //播放列表
            skipHelper.setSkipTarget("plist","collect" ,1);
         }
      });
      //播放全部按钮的键盘事件
      playAllButton.setOnKeyListener(new View.OnKeyListener() {
         @Override
         public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down events are handled: right moves focus to the list, left, up and down
            // are consumed so focus stays here, and other keys such as Enter fall through to the
            // normal click.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
               //向右走到歌曲列表
               if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                  FocusUtil.requestFocus(collectList);
                  return true;
               }
               else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                  keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                  keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                  //拦截，不做处理
                  return true;
               }
            }
            return false;
         }
      });
      //进度条的键盘事件
      scrollBar.setOnKeyListener(new View.OnKeyListener() {
         @Override
         public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts on every action except ACTION_UP, so each repeated key-down from a held key
            // turns another page.
            if (event.getAction() != KeyEvent.ACTION_UP) {
               if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                  //向上走到上一页
                  if (turnPage(keyCode)) {
                     return true;
                  }
                  return false;
               }
               else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                  //向下走到下一页
                  if (turnPage(keyCode)) {
                     return true;
                  }
                  return false;
               }
               else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                  //向左走到播放列表
                  FocusUtil.requestFocus(collectList);
                  return true;
               }
               else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                  //向右走不做处理
                  return true;
               }
               else {
                  // Keys other than the four arrows are left to default handling.
                  return false;
               }
            }
            return false;
         }
      });
      //收藏列表的焦点变化监听事件
      rootLayout.getViewTreeObserver().addOnGlobalFocusChangeListener(globalFocusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
         @Override
         public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            Log.i(tag, "onGlobalFocusChanged: newFocus = " + newFocus + " ------- oldFocus = "
               + oldFocus);
            // Only the latest pair is kept; refreshAdapter uses newFocusView to tell whether the
            // list or the scroll bar is focused.
            oldFocusView = oldFocus;
            newFocusView = newFocus;
         }
      });
   }
   
   private void findViews() {
      rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_fragment_collect);
      playAllButton = (Button) rootView.findViewById(R.id.bt_play_all);
      scrollBar = (ProgressImage) rootView.findViewById(R.id.pi_scroll_bar);
      collectList = (ListView) rootView.findViewById(R.id.lv_collect);
   }
   
   private void initAdapter() {
      adapter = new CommonAdapter<ResVo>(context, items, R.layout.item_list_fragment_collect) {
         @Override
         public void convert(ViewHolder holder, ResVo vo) {
            // Shows a 1-based overall number: holder.getPosition() + 1 + (pageIndex - 1) *
            // pageSize, so position 0 on page 2 reads 7.
            int nowPlayNumber = holder.getPosition() + 1 +
               ((pageIndex - 1) * pageSize);
            holder.setText(R.id.tv_song_number, nowPlayNumber + "");
            holder.setText(R.id.tv_song_name, vo.getName());
            holder.setText(R.id.tv_singer_name, vo.getArtistName());
         }
      };
      collectList.setAdapter(adapter);
      // Default focus search leaves the list to the scroll bar on the right and to the play-all
      // button on the left.
      collectList.setNextFocusRightId(scrollBar.getId());
      collectList.setNextFocusLeftId(playAllButton.getId());
      collectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The action follows the highlighted sub-view, not where the click landed: the delete
            // button deletes the clicked row, the song area opens the play list at the row's
            // 0-based overall index (position 3 on page 2 passes "9"), and before any selection
            // nothing happens.
            if (itemViews[1] != null) {
               if (itemViews[1].getId() == R.id.bt_delete) {
                  //删除收藏
                  deleteCollect(items.get(position));
               }
               else if (itemViews[1].getId() == R.id.ll_song) {
                  //点击音乐名进入播放列表界面
                  int nowPlayNumber = (pageIndex - 1) * pageSize + position;
                  skipHelper.setSkipTargetWithExtra("plist","collect", 1,nowPlayNumber + "");
               }
            }
            
         }
      });
      //点击list的焦点选中的监听事件
      collectList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            LogUtil.log(tag, "onItemSelected: position = " + position);
            //设置当前选择的位置
            selectPosition = position;
            //设置进度条的进度
            int nowPlayNumber = ((pageIndex - 1) * pageSize) + position;
            // Rows exist only after a successful load has set collectResponse, so it is non-null
            // here; progress gets the total count and the 0-based overall index.
            scrollBar.setProgress(collectResponse.getPb().getTotalCount() , nowPlayNumber , 1);
            //三步走 去掉上一个Item的关注背景   获取到当前Item并设置关注背景的图片    记录当前的Item
            View itemView = null;
            // A previous delete-button highlight carries over: the old button returns to its
            // normal icon and the new row's button becomes the target, so the column stays the
            // same across rows. Otherwise the song area is the target and the old one is cleared.
            if (itemViews[1] != null && itemViews[1].getId() != R.id.ll_song) {
               if (itemViews[1].getId() == R.id.bt_delete) {
                  //上次为删除图标区域
                  itemViews[1].setBackgroundResource(R.mipmap.icon_delete_normal);
                  itemView = view.findViewById(R.id.bt_delete);
                  // While the list lacks focus, such as after setSelection in refreshAdapter, the
                  // target is only recorded and is drawn later by onFocusChange.
                  if (listFocused) {
                     //删除图标选中的背景
                     itemView.setBackgroundResource(R.mipmap.icon_delete_focus);
                  }
               }
            }
            else {
               //上次为歌曲区域或还没有选中过
               if (itemViews[1] != null) {
                  //不为null,设置透明
                  itemViews[1].setBackgroundResource(R.drawable.transparency);
               }
               itemView = view.findViewById(R.id.ll_song);
               if (listFocused) {
                  //设置选中的背景色
                  itemView.setBackgroundResource(R.mipmap.bg_lv_selected);
               }
            }
            // Recorded for the key and click listeners, which switch or act on slot 1 inside the
            // row in slot 0.
            itemViews[0] = view;
            itemViews[1] = itemView;
         }
   
         @Override
         public void onNothingSelected(AdapterView<?> adapterView) {
      
         }
      });
      //listview的键盘事件监听事件
      collectList.setOnKeyListener(new View.OnKeyListener() {
         @Override
         public boolean onKey(View v, int keyCode, KeyEvent event) {
            Log.i(tag, "onKey: event.getAction() = " + event.getAction() + " ======== keycode = "
               + keyCode);
            Log.i(tag, "onKey: itemViews[0] = " + itemViews[0] + " ======= itemViews[1] = "
               + itemViews[1]);
            // Paging only happens at the edges: up on row 0 or down on the last row; with an empty
            // page items.size() - 1 is -1, so any down press turns the page.
            if (event.getAction() != KeyEvent.ACTION_UP) {
               if (keyCode == KeyEvent.KEYCODE_DPAD_UP &&
                  selectPosition == 0) {
                  //向上走到上一页
                  if (turnPage(keyCode)) {
                     return true;
                  }
                  return false;
               }
               else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                  && selectPosition >= items.size() - 1) {
                  //向下走到下一页
                  if (turnPage(keyCode)) {
                     return true;
                  }
                  return false;
               }
               else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                  && itemViews[1] != null &&
                  itemViews[1].getId() == R.id.bt_delete) {
                  //向左走从删除图标回到歌曲区域
                  itemViews[1].setBackgroundResource(R.mipmap.icon_delete_normal);
                  // The swap looks up the song area in the stored row and returns true so focus
                  // stays in the list; left from the song area is not matched and falls through
                  // toward the play-all button.
                  itemViews[1] = itemViews[0].findViewById(R.id.ll_song);
                  itemViews[1].setBackgroundResource(R.mipmap.bg_lv_selected);
                  return true;
               }
               else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                  && itemViews[1] != null &&
                  itemViews[1].getId() == R.id.ll_song) {
                  //向右走从歌曲区域进入删除图标
                  itemViews[1].setBackgroundResource(R.drawable.transparency);
                  // Right from the delete button is not matched here, so it falls through and
                  // focus can move to the scroll bar.
                  itemViews[1] = itemViews[0].findViewById(R.id.bt_delete);
                  itemViews[1].setBackgroundResource(R.mipmap.icon_delete_focus);
                  return true;
               }
            }
            return false;
         }
      });
      //设置Focus变化时的监听事件
      collectList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
         @Override
         public void onFocusChange(View view, boolean hasFocus) {
            // Updated before the highlight is redrawn, and read by onItemSelected to decide
            // whether to draw.
            listFocused = hasFocus;
            if (itemViews[0] != null) {
               //还没有选中过Item时为null
               if (hasFocus) {
                  //进入设置选中的背景
                  if (itemViews[1].getId() == R.id.ll_song) {
                     //歌名
                     itemViews[1].setBackgroundResource(R.mipmap.bg_lv_selected);
                  }
                  else if (itemViews[1].getId() == R.id.bt_delete) {
                     //删除图标
                     itemViews[1].setBackgroundResource(R.mipmap.icon_delete_focus);
                  }
               }
               else {
                  //离开就去掉背景
                  if (itemViews[1].getId() == R.id.ll_song) {
                     //歌名
                     itemViews[1].setBackgroundResource(R.drawable.transparency);
                  }
                  else if (itemViews[1].getId() == R.id.bt_delete) {
                     itemViews[1].setBackgroundResource(R.mipmap.icon_delete_normal);
                  }
               }
            }
         }
      });
   }
   
   /**
    * Requests page pageIndex of pageSize entries for ConstantCommon.userId; only a response with
    * code errCommon0 changes state, otherwise items and collectResponse keep the page already
    * shown.
    */
   public void loadCollect() {
      if (resourceRequest == null) {
         resourceRequest = new UserStoreProcess(context);
      }
      resourceRequest.getUserStoreResList(1, ConstantCommon.userId,
         pageIndex, pageSize, new JsonCallback<ResListResponse>(
            ResListResponse.class) {
            @Override
            public void onSuccess(ResListResponse resListResponse) {
               if (resListResponse.getCode() == ErrorCodes.errCommon0) {
                  LogUtil.log(tag, "成功获取收藏记录");
                  collectResponse = resListResponse;
                  items.clear();
                  items.addAll(resListResponse.getPb().getDataList());
                  refreshAdapter();
               }
            }
         }, false);
   }
   
   public void deleteCollect(ResVo currentResponse) {
      // The entry's code is sent as a one-element array.
      String[] collect = {currentResponse.getCode()};
      if (resourceRequest == null) {
         resourceRequest = new UserStoreProcess(context);
      }
      resourceRequest.delUserStore(collect, 1, ConstantCommon.userId,
         new JsonCallback<StoreDelResponse>(StoreDelResponse.class) {
            @Override
            public void onSuccess(StoreDelResponse storeDelResponse) {
               // If the deleted row was the only one on the page, the reload steps back a page
               // unless already on page 1: one row on page 3 means page 2 is loaded next.
               if (storeDelResponse.getCode() == ErrorCodes.errCommon0) {
                  LogUtil.log(tag, "onSuccess: 成功删除收藏");
                  //处理删除后页面逻辑
                  if (items.size() <= 1) {
                     //删除后本页就没数据了,需要返回上一页
                     if (pageIndex > 1) {
                        //本身不为第一页
                        pageIndex--;
                     }
                     else {
                        pageIndex = 1;
                     }
                  }
                  loadCollect();
               }
            }
         }, false);
   }
   
   /**
    * 刷新列表和进度条
    */
   private void refreshAdapter() {
      LogUtil.log(tag, "refreshAdapter: selectPosition = " + selectPosition);
      // After notifying, the selection follows focus: with the list focused, activity.keyCode
      // DPAD_UP, as after paging up from row 0, selects the last row, DPAD_DOWN selects the first,
      // and ENTER only updates the progress.
      adapter.notifyDataSetChanged();
      //还没有焦点变化时不做处理
      if (newFocusView == null) {
         // Before any focus change has been recorded there is nothing to restore.
         return;
      }
      //当前焦点是歌曲列表的话
      if (newFocusView.getId() == collectList.getId()) {
         //通过keycode判断从上面还是下面进来的
         if (activity.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            //这里先设置最后一个选中（设置这个点的时候是没有获取焦点的）
            collectList.setSelection(items.size() - 1);
         }
         else if (activity.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            //这里先设置第一个选中（设置这个点的时候是没有获取焦点的）
            collectList.setSelection(0);
         }
         else if (activity.keyCode == KeyEvent.KEYCODE_ENTER) {
            //更新进度条
            int nowPlayNumber = ((pageIndex - 1) * pageSize) + selectPosition;
            scrollBar.setProgress(collectResponse.getPb().getTotalCount(), nowPlayNumber, 1);
         }
      }
      //焦点在进度条上
      else if (newFocusView.getId() == scrollBar.getId()) {
         //更新进度条
         int nowPlayNumber = ((pageIndex - 1) * pageSize) + selectPosition;
         // selectPosition still holds the row from the previous page, so with it at 5 on new page
         // 2 the bar shows 11.
         scrollBar.setProgress(collectResponse.getPb().getTotalCount(), nowPlayNumber, 1);
      }
   }
   
   /**
    * 翻页
    */
   public boolean turnPage(int keyCode) {
      if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
         //向上走到上一页
         if (pageIndex <= 1) {
            // Paging up stops at page 1 with a toast and no reload.
            pageIndex = 1;
            ToastUtil.show(context, getString(R.string.page_first));
         }
         else {
            pageIndex--;
            loadCollect();
         }
         // Returns true for up and down even at an edge, so the key is consumed and focus does not
         // move.
         return true;
         
      }
      else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
         //向下走到下一页
         // With no page loaded, or none to show, this is the last page (page 1 at the least).
         if (collectResponse == null || pageIndex >= collectResponse.getPb().getTotalPage()) {
            // With totalPage 4 and pageIndex 4 this shows the end toast; a pageIndex of 6 would be
            // pulled back to 4.
            if (collectResponse != null) pageIndex = Math.max(collectResponse.getPb().getTotalPage(), 1);
            ToastUtil.show(context, getString(R.string.page_end));
         }
         else {
            pageIndex++;
            loadCollect();
         }
         return true;
         
      }
      else {
         return false;
      }
   }
   
}
