/*
 * Fragment showing one page of a menu's resources as a horizontal grid inside the pager built by
 * ResourceListFragment. onCreateView reads the 1-based page number, span and page size from its
 * arguments. init then finds the list and registers a key listener, a global focus listener and
 * the adapter before loading data. Page 1 reuses the parent's already-fetched response; other
 * pages request their own slice by menuId and page. The focus listener records the latest focus
 * change while the page is visible, and the key listener and setUserVisibleHint use that state
 * with the adapter-filled focusViews to steer D-pad navigation.
 */
package com.brivetor.common.fragment.second_level.resource_list;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.dr.iptv.msg.res.list.ListResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.common.R;
import com.brivetor.common._base.listener.KeyEventListener;
import com.brivetor.common._base.universal.BaseFragment;
import com.brivetor.common.config.ConstantCommon;
import com.brivetor.common.util.ResVoConverter;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.process.ListProcess;
import com.brivetor.process.config.ErrorCodes;
import com.brivetor.utils.FocusUtil;
import com.brivetor.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源列表的单个Fragment
 */
public class ResourceItemFragment extends BaseFragment {
    /**
     * 1-based page index; the adapter multiplies (currentPage - 1) by pageSize to number and index
     * items.
     */
    public int currentPage = 1;
    public int pageSize = 14;
    public int spanSize = 7;

    RecyclerView.Adapter adapter;
    RecyclerView resourceList;
    List<ResVo> resources;
    public String menuId;
    ListResponse response;
    boolean userVisible;
    /**
     * Top item of each grid column, appended by the adapter as items bind; null until the first
     * bind.
     */
    List<View> focusViews;
    public View oldFocus, newFocus;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (container == null){
            return null;
        }
        Bundle args = getArguments();
        if(args != null){
            currentPage = args.getInt("currentCur", 1);
            spanSize = args.getInt("spanSize", 7);
            pageSize = args.getInt("pageSize", 14);
        }
        rootView = inflater.inflate(R.layout.fragment_resource_item, container, false);
        init();
        return rootView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.debug(tag, "setUserVisibleHint: isVisibleToUser = " + isVisibleToUser);
        userVisible = isVisibleToUser;
        // 可见并且view已初始化完成并且焦点列表不为空才执行
        if(viewCreated && isVisibleToUser && focusViews != null && focusViews.size() > 0){
            // 根据方向键切换界面时才处理
            if(activity.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // When activity.keyCode is DPAD_LEFT, focus goes to the top item of the last
                // column; for DPAD_RIGHT it goes to that of the first column, so focus enters at
                // the edge nearest the side it came from. Any other key leaves focus alone.
                FocusUtil.requestFocus(focusViews.get(focusViews.size() - 1));
            }else if(activity.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                FocusUtil.requestFocus(focusViews.get(0));
            }
        }
    }

    /**
     * Order matters: setupRecyclerView must run before loadResources, which adds to resources and
     * notifies adapter, both created there; addFocusListener also sets globalFocusListener, which
     * onDestroyView removes.
     */
    public void init(){
        Log.i(tag, "init: ");
        findResourceList();
        setupKeyListener();
        addFocusListener();
        setupRecyclerView();
        loadResources();
    }

    public void findResourceList(){
        resourceList = (RecyclerView) rootView.findViewById(R.id.rcv_resource_list);
    }

    /**
     * 加载当前页的资源
     */
    private void loadResources() {
        // Data loads only when hosted by a ResourceListFragment, which supplies menuId and, for
        // page 1, the response it fetched with the same pageSize it passed here.
        if(getParentFragment() instanceof ResourceListFragment) {
            // 如果父级是列表fragment
            ResourceListFragment listFragment = (ResourceListFragment) getParentFragment();
            menuId = listFragment.menuId;
            if(currentPage == 1){
                response = listFragment.response;
                resources.addAll(ResVoConverter.toResVoList(response));
                adapter.notifyDataSetChanged();
            }else{
                // 请求数据
                new ListProcess(getActivity()).getResList(menuId, ConstantCommon.userId, currentPage, pageSize,
                        new JsonCallback<ListResponse>(ListResponse.class) {
                            @Override
                            public void onSuccess(ListResponse bean) {
                                // Responses with any other code are dropped, leaving the page
                                // empty.
                                if (bean.getCode() == ErrorCodes.errCommon0) {
                                    response = bean;
                                    resources.addAll(ResVoConverter.toResVoList(response));
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }, false);
            }
        }
    }

    ViewTreeObserver.OnGlobalFocusChangeListener globalFocusListener;

    @Override
    public void onDestroyView() {
        // The listener sits on the window's view tree, which outlives this view (none without a container).
        if (rootView != null) rootView.getViewTreeObserver().removeOnGlobalFocusChangeListener(globalFocusListener);
        super.onDestroyView();
    }

    public void addFocusListener(){
        // 焦点监听
        rootView.getViewTreeObserver().addOnGlobalFocusChangeListener(globalFocusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                // Each page fragment adds its own listener to the shared window tree, so only the
                // visible page records focus changes.
                if(userVisible){
                    Log.i(tag, "onGlobalFocusChanged: oldFocus = " + oldFocus + " ---- newFocus = " + newFocus);
                    ResourceItemFragment.this.oldFocus = oldFocus;
                    ResourceItemFragment.this.newFocus = newFocus;
                }
            }
        });
    }

    public void setupRecyclerView(){
        // A fresh list per view; the adapter keeps this reference, so loadResources must add to
        // this same list.
        resources = new ArrayList<ResVo>();
        focusViews = null; // the columns of an earlier view are gone

        // 设置网格布局
        RecyclerView.LayoutManager manager = new GridLayoutManager(context, spanSize);
        ((GridLayoutManager) manager).setOrientation(GridLayoutManager.HORIZONTAL);
        resourceList.setLayoutManager(manager);
        // 添加间隔
        int space = (int) getResources().getDimension(R.dimen.px5);
        resourceList.addItemDecoration(new SpacesItemDecoration(space));
        // 设置适配器
        adapter = new MyRcvAdapter(getActivity(), this, resources);
        resourceList.setAdapter(adapter);
    }


    public void setupKeyListener(){
        // Only page 1 registers this listener, so only there are left presses from the first
        // column reported as handled.
        if(currentPage == 1){
            registerKeyListener(new KeyEventListener() {
                @Override
                public boolean onKeyEvent(KeyEvent keyEvent) {
                    return false;
                }

                @Override
                public boolean onKey(int keyCode, KeyEvent keyEvent) {
                    boolean result = false;
                    if(userVisible){
                        Log.i(tag, "onActivityKeyDown: ");
                        // 只处理可见的界面
                        if(newFocus != null
                                && newFocus.getId() == R.id.ll_item_recycle_resource
                                && resourceList.getChildLayoutPosition(newFocus) < spanSize){
                            // The result is true only for DPAD_LEFT while the last focused item
                            // sits in the first column (layout position below spanSize) of the
                            // visible page; all other keys return false.
                            switch (keyCode){
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    result = true;
                                    break;
                            }
                        }
                    }
                    return result;
                }
            });
        }
    }

}
