/*
 * Fragment that fetches the first page of a menu's resource list and builds a ViewPager of
 * ResourceItemFragment pages from its paging data. requestMenuData runs once from init; on a
 * success code it stores the response and calls buildPages. Page 1 later reads that stored
 * response instead of fetching again. A page counter shows the 1-based page out of the total, and
 * two buttons pass menuId to skipHelper to play the whole list or to start from a random index.
 */
package com.brivetor.common.fragment.second_level.resource_list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dr.iptv.msg.res.list.ListResponse;
import com.brivetor.common.R;
import com.brivetor.common._base.universal.BaseFragment;
import com.brivetor.common.adapter.FragAdapter;
import com.brivetor.common.config.ConstantCommon;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.process.ListProcess;
import com.brivetor.process.config.ErrorCodes;
import com.brivetor.utils.FocusUtil;
import com.brivetor.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ResourceListFragment extends BaseFragment {
    ViewPager viewPager;
    FragAdapter pagerAdapter;
    List<Fragment> pages;
    Button playAllButton, randomButton;
    TextView pageNumberView;
    String menuId;

    ListResponse response;
    int pageSize = 14;
    int spanSize = 7;
    /**
     * 0-based index of the selected pager page, unlike the 1-based currentCur given to each page.
     */
    int currentPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (container == null){
            return null;
        }
        // 获取参数
        Bundle args = getArguments();
        if(args != null){
            // The default applies only when arguments exist but lack the key; with no arguments
            // menuId stays null.
            menuId = args.getString("value", "ad_mb_dhjc_menu_2");
        }
        rootView = inflater.inflate(R.layout.fragment_resource_list, container, false);
        init();
        return rootView;
    }

    public void init() {
        findViews();
        requestMenuData();
        setupClickListeners();
    }

    private void setupClickListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == playAllButton.getId()){
                    // 播放全部
                    skipHelper.setSkipTarget("plist", menuId, 1);
                }else if(v.getId() == randomButton.getId()){
                    // 随机播放
                    int i = 0;
                    // The start index stays 0 without a response or when the total count is 1;
                    // otherwise it comes from FocusUtil.randomInt over 0 to the total count.
                    if(response != null && response.getPb().getTotalCount() != 1)
                        i = FocusUtil.randomInt(0, response.getPb().getTotalCount());
                    skipHelper.setSkipTargetWithExtras("plist", menuId, 1, ""+i, "2");
                }
            }
        };
        playAllButton.setOnClickListener(listener);
        randomButton.setOnClickListener(listener);
    }

    private void findViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_res_list);
        pageNumberView = (TextView) rootView.findViewById(R.id.tv_page_number);
        playAllButton = (Button) rootView.findViewById(R.id.bt_play_all);
        randomButton = (Button) rootView.findViewById(R.id.bt_play_random);
    }

    public void buildPages(){
        // Without a response, or with an empty first-page list, no pager adapter is set and the
        // page counter is not updated.
        if(response != null && response.getPb().getDataList().size() > 0){
            pages = new ArrayList<Fragment>();
            // One fragment per page, numbered from 1 as currentCur; each gets the same spanSize
            // and pageSize, so its numbering matches the request made here.
            for (int i = 1; i <= response.getPb().getTotalPage(); i++) {
                ResourceItemFragment itemFragment = new ResourceItemFragment();
                Bundle args = new Bundle();
                args.putInt("currentCur", i);
                args.putInt("spanSize", spanSize);
                args.putInt("pageSize", pageSize);
                itemFragment.setArguments(args);
                pages.add(itemFragment);
            }
            pagerAdapter = new FragAdapter(getChildFragmentManager(), pages);

            viewPager.setAdapter(pagerAdapter);

            viewPager.setCurrentItem(0);
            // The counter starts at 1 of totalPage, and the page listener below keeps it in step.
            pageNumberView.setText("1" + "/" + response.getPb().getTotalPage());

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // i is 0-based, so the counter shows i + 1: selecting the third page gives
                    // 3/totalPage.
                    currentPage = i;
                    pageNumberView.setText((i+1) + "/" + response.getPb().getTotalPage());
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        }
    }
    /**
     * Requests page 1 with pageSize; responses whose code is not errCommon0 are ignored, so no
     * pages are built.
     */
    protected void requestMenuData() {
        LogUtil.debug(tag, "reqMenuData: 请求节目单");
        new ListProcess(getActivity()).getResList(
                menuId, ConstantCommon.userId, 1, pageSize,
                new JsonCallback<ListResponse>(ListResponse.class) {

                    @Override
                    public void onSuccess(ListResponse bean) {
                        LogUtil.debug(tag, "onSuccess: 获取节目单详细信息成功------bean.getCode =" + bean.getCode());
                        if (bean.getCode() == ErrorCodes.errCommon0) {
                            response = bean;
                            buildPages();
                        }
                    }
                }, false);
    }


}
