/*
 * Shows one page of the parent ResourceListFragment's pager as a horizontal grid of resource
 * cells. onCreateView reads the page number, span size and page size from the arguments. init then
 * builds the grid, starts a global focus listener and loads this page: page 1 reuses the parent's
 * already fetched response, and later pages request their own. Results are appended only once the
 * parent pager reports it is not settling. The recorded focus drives onKey, which swallows LEFT on
 * the first column of the first page, and setUserVisibleHint, which focuses an edge column when
 * the page is entered from the side.
 */
package com.brivetor.common.ui.fragment.resource_list;

import android.os.Bundle;
import android.os.Handler;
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
import com.brivetor.utils.FocusUtil;
import com.brivetor.utils.LogUtil;
import com.brivetor.common.R;
import com.brivetor.common._base.listener.KeyEventListener;
import com.brivetor.common._base.universal.BaseFragment;
import com.brivetor.common.config.AppConstants;
import com.brivetor.common.util.ResVoConverter;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.process.ListProcess;
import com.brivetor.process.config.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

public class ResourceItemFragment extends BaseFragment implements KeyEventListener {
    /**
     * This is a 1-based page number. MyRcvAdapter combines it with pageSize to number cells across
     * pages.
     */
    public int currentCur = 1;
    public int pageSize = 14;
    /**
     * Rows per column of the horizontal grid, used as the GridLayoutManager span count.
     */
    public int spanSize = 7;

    public View oldFocus;
    public View newFocus;
    public String menuId;
    /**
     * The list handed to the adapter. appendItems adds into it.
     */
    List<ResVo> items;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    boolean userVisible;
    /**
     * MyRcvAdapter.bindHolder fills this with the top cell of each column, in bind order.
     */
    List<View> linearLayouts;

    ListResponse response;
    Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // With no container there is nothing to inflate into, so no view is made and init never
        // runs.
        if (container == null) {
            return null;
        }
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            currentCur = bundle.getInt("currentCur", 1);
            spanSize = bundle.getInt("spanSize", 7);
            pageSize = bundle.getInt("pageSize", 14);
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
        // This runs only once the view exists, because linearLayouts is filled during binding. Key
        // codes other than LEFT and RIGHT in activity.keyCode leave focus unchanged.
        if (viewCreated && isVisibleToUser) {
            if (linearLayouts != null && linearLayouts.size() > 0) {
                // focus the column nearest to the side the page was entered from
                if (activity.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    FocusUtil.requestFocus(linearLayouts.get(linearLayouts.size() - 1));
                } else if (activity.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    FocusUtil.requestFocus(linearLayouts.get(0));
                }
            }
        }
    }

    /**
     * The order matters: the recycler and its adapter must exist before loadData, because
     * appendItems writes into items and notifies adapter.
     */
    public void init() {
        Log.i(tag, "init: ");
        initViews();
        registerFocusListener();
        setupRecycler();
        loadData();
        registerKeyListener(this);
    }

    @Override
    public void onDestroyView() {
        // Removes the listener added in registerFocusListener, so the view tree stops calling into
        // this fragment once its view is gone.
        rootView.getViewTreeObserver().removeOnGlobalFocusChangeListener(focusListener);
        super.onDestroyView();
    }

    public void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcv_resource_list);
    }


    public void registerFocusListener() {
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        vto.addOnGlobalFocusChangeListener(focusListener);
    }

    ViewTreeObserver.OnGlobalFocusChangeListener focusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            // The observer reports focus changes for the whole window, so every page gets the
            // callback. Only the visible page records them, which lets onKey judge the cell the
            // user actually sees.
            if (userVisible) {
                Log.i(tag, "onGlobalFocusChanged: oldFocus = " + oldFocus + " ---- newFocus = " + newFocus);
                ResourceItemFragment.this.oldFocus = oldFocus;
                ResourceItemFragment.this.newFocus = newFocus;
            }
        }
    };

    private void loadData() {
        // menuId comes from the parent. If the parent is not a ResourceListFragment, nothing is
        // loaded.
        if (getParentFragment() instanceof ResourceListFragment) {
            final ResourceListFragment fragment = (ResourceListFragment) getParentFragment();
            menuId = fragment.menuId;
            if (currentCur == 1) {
                // the first page was already loaded by the parent
                this.response = fragment.response;
                appendItems();
            } else {
                ListProcess menuProcess = new ListProcess(getActivity());
                // Requests page currentCur with pageSize items. Any response code other than
                // errCommon0 is ignored and the grid stays empty.
                menuProcess.getResList(menuId, AppConstants.userId, currentCur, pageSize, new JsonCallback<ListResponse>(ListResponse.class) {
                    @Override
                    public void onSuccess(ListResponse bean) {
                        if (bean.getCode() == ErrorCodes.errCommon0) {
                            ResourceItemFragment.this.response = bean;
                            appendItems();
                        }
                    }
                }, false);
            }

        }
    }

    public void appendItems() {
        // wait until the pager has stopped settling before filling the list
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the view was destroyed in the meantime, the runnable stops without touching
                // the list.
                if (viewCreated) {
                    if (((ResourceListFragment) getParentFragment()).scrolling) {
                        // The runnable posts itself again every 300 ms while the parent pager is
                        // settling, so the append waits without blocking.
                        handler.postDelayed(this, 300);
                    } else {
                        // items and adapter are set in setupRecycler, which init runs before
                        // loadData.
                        items.addAll(ResVoConverter.toResVoList(response));
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, 300);
    }

    public void setupRecycler() {
        items = new ArrayList<>();
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanSize);
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The spacing comes from a dimension resource, truncated to whole pixels.
        SpacesItemDecoration decoration = new SpacesItemDecoration((int) getResources().getDimension(R.dimen.px5));
        recyclerView.addItemDecoration(decoration);
        adapter = new MyRcvAdapter(getActivity(), this, items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onKeyEvent(KeyEvent keyEvent) {
        // Raw key events are left unhandled; onKey does the filtering.
        return false;
    }

    @Override
    public boolean onKey(int keyCode, KeyEvent keyEvent) {
        boolean keyDownHandled = false;
        // On pages after the first, and on off-screen first pages, this always returns false.
        if (currentCur == 1) {
            if (userVisible) {
                Log.i(tag, "onActivityKeyDown: ");
                // swallow LEFT on the first column of the first page
                if (newFocus != null && newFocus.getId() == R.id.ll_item_recycle_resource) {
                    // Layout positions below spanSize form the first column. Returning true keeps
                    // focus from leaving it to the left.
                    if (recyclerView.getChildLayoutPosition(newFocus) < spanSize && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        keyDownHandled = true;
                    } else {
                        keyDownHandled = false;
                    }
                } else {
                    keyDownHandled = false;
                }
            }
        }
        return keyDownHandled;
    }

}
