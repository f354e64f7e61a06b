/*
 * Hosts the paged list of resources for one menu id. init finds the views, reads the menu id (with
 * a fallback), fetches page 1 and wires the play-all and random buttons. When page 1 arrives, the
 * response is kept, because page-1 children reuse it, and one ResourceItemFragment per total page
 * is built in a ViewPager. The page listener updates the page-number label and the scrolling flag
 * that children poll before they append their items. Both buttons go through skipHelper with the
 * menu id, and the random one adds a random index.
 */
package com.brivetor.common.ui.fragment.resource_list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dr.iptv.msg.res.list.ListResponse;
import com.brivetor.utils.FocusUtil;
import com.brivetor.utils.LogUtil;
import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseFragment;
import com.brivetor.common.config.AppConstants;
import com.brivetor.common.adapter.FragAdapter;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.process.ListProcess;
import com.brivetor.process.config.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

public class ResourceListFragment extends BaseFragment {
    int pageSize = 14;
    int spanSize = 7;

    /**
     * onPageSelected sets this to the zero-based pager position.
     */
    int currentCur = 0;
    RelativeLayout container;
    List<Fragment> fragments;
    FragAdapter pagerAdapter;
    ViewPager viewPager;

    String menuId;
    /**
     * The page-1 response. setupPages and the random button read its page info, and the first
     * child page copies it.
     */
    ListResponse response;
    TextView pageNumber;
    Button playAllButton;
    Button randomButton;
    ImageView background;
    /**
     * This is public because child pages poll it from appendItems.
     */
    public boolean scrolling = false;

    /**
     * menuId is stored under the "value" key, which readArguments reads back.
     */
    public static ResourceListFragment newInstance(String menuId) {
        Bundle bundle = new Bundle();
        bundle.putString("value", menuId);
        ResourceListFragment fragment = new ResourceListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void readArguments() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            menuId = bundle.getString("value");
        }
        // An empty or absent id falls back to a fixed menu id.
        if (TextUtils.isEmpty(menuId)) {
            menuId = "ad_mb_dhjc_menu_2";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_resource_list, container, false);
        init();
        return rootView;
    }

    public void init() {
        findViews();
        // menuId must be read before loadMenu sends the request.
        readArguments();
        loadMenu();
        bindListeners();
    }


    private void bindListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == playAllButton.getId()) {
                    skipHelper.setSkipTarget("plist", menuId, 1);
                } else if (v.getId() == randomButton.getId()) {
                    int index = 0;
                    // The index stays 0 when page 1 has not loaded or holds a total count of
                    // exactly 1. Otherwise FocusUtil.randomInt picks one from the range 0 to the
                    // total count.
                    if (response != null) {
                        if (response.getPb().getTotalCount() != 1) {
                            index = FocusUtil.randomInt(0, response.getPb().getTotalCount());
                        }
                    }
                    skipHelper.setSkipTargetWithExtras("plist", menuId, 1, index + "", "2");
                }
            }
        };
        playAllButton.setOnClickListener(listener);
        randomButton.setOnClickListener(listener);
    }

    private void findViews() {
        container = (RelativeLayout) rootView.findViewById(R.id.rl_resource_list_fragment);
        background = (ImageView) rootView.findViewById(R.id.iv_bg_recycle);
        // The background depends on whether the app name resource equals a second string resource.
        if (context.getString(R.string.app_name).equals(context.getString(R.string.string_duomichengbao))) {
            container.setBackgroundResource(R.mipmap.bg_dmcb);
            background.setBackgroundResource(R.mipmap.bg_brownness);
        } else {
            container.setBackgroundResource(R.mipmap.bg_resource_activity);
        }
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_res_list);
        pageNumber = (TextView) rootView.findViewById(R.id.tv_page_number);
        playAllButton = (Button) rootView.findViewById(R.id.bt_play_all);
        randomButton = (Button) rootView.findViewById(R.id.bt_play_random);
    }


    public void setupPages() {
        // Pages are built only when page 1 holds at least one item; otherwise the pager gets no
        // adapter.
        if (response != null && response.getPb().getDataList().size() > 0) {
            fragments = new ArrayList<>();
            // One child is made per page, numbered from 1 so each child's currentCur matches the
            // page it requests. For example, totalPage 3 gives children 1, 2 and 3.
            for (int i = 1; i <= response.getPb().getTotalPage(); i++) {
                Fragment fragment = new ResourceItemFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("currentCur", i);
                bundle.putInt("spanSize", spanSize);
                bundle.putInt("pageSize", pageSize);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            pagerAdapter = new FragAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            // The label starts at "1/total" to match the first page shown.
            viewPager.setCurrentItem(0);
            pageNumber.setText(1 + "/" + response.getPb().getTotalPage());
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    currentCur = position;
                    // The label is 1-based: position 0 shows "1/total".
                    pageNumber.setText(position + 1 + "/" + response.getPb().getTotalPage());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // DRAGGING is not handled, so the flag keeps its last value while the user
                    // drags.
                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE:
                            scrolling = false;
                            break;
                        case ViewPager.SCROLL_STATE_SETTLING:
                            scrolling = true;
                    }
                }
            });
        }
    }

    protected void loadMenu() {
        LogUtil.debug(tag, "reqMenuData: 请求节目单");
        ListProcess menuProcess = new ListProcess(getActivity());
        // This always asks for page 1; the children fetch later pages themselves.
        menuProcess.getResList(menuId, AppConstants.userId, 1, pageSize, new JsonCallback<ListResponse>(ListResponse.class) {
            @Override
            public void onSuccess(final ListResponse bean) {
                LogUtil.debug(ResourceListFragment.this.tag, "onSuccess: 获取节目单详细信息成功------bean.getCode =" + bean.getCode());
                if (bean.getCode() == ErrorCodes.errCommon0) {
                    response = bean;
                    setupPages();
                }
            }
        }, false);
    }

}
