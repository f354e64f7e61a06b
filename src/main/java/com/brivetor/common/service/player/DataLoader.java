/*
 * Fetches pages of media resources for a player screen, keeps them in a per-page cache and lets
 * subclasses react through onDataSuccess and onDataFailure. A load call records the type and
 * content id and works out the 1-based page, either given directly or derived from an absolute
 * position. It answers from the cache when that page is held; otherwise it clears the totals and
 * sends one request chosen by type and content id. Each response handler stores the totals and the
 * page, caches it and calls the success or failure hook, and getSwitchPosition and playMedia move
 * through the list by absolute position.
 */
package com.brivetor.common.service.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dr.iptv.msg.res.list.ListResponse;
import com.dr.iptv.msg.res.res.ResInfoResponse;
import com.dr.iptv.msg.res.res.ResListResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;
import com.brivetor.common.config.ConstantCommon;
import com.brivetor.common.util.ResVoConverter;
import com.brivetor.http.callback.HttpClient;
import com.brivetor.http.callback.JsonCallback;
import com.brivetor.process.ListProcess;
import com.brivetor.process.MediaPlayerProcess;
import com.brivetor.process.ResProcess;
import com.brivetor.process.SearchProcess;
import com.brivetor.process.UserStoreProcess;
import com.brivetor.process.config.ErrorCodes;
import com.brivetor.process.config.UrlConstants;
import com.brivetor.utils.FocusUtil;
import com.brivetor.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DataLoader {
    String tag = getClass().getSimpleName();

    Context context;
    int pageSize;
    int currentPage = 1;//当前页
    int totalPages = 0;//总页数
    int totalCount = 0;//总数
    /**
     * Set only from a play-list response; every cache miss resets it to 0 before the request.
     */
    int freeFlag = 0;//免费标识

    /**
     * Passed unchanged to the collect, history, search and single-resource requests; nothing here
     * changes it from 1.
     */
    int requestMode = 1;//请求方式
    int circulationMode = 1;//播放模式：1--顺序；2--随机；3--单曲
    String type, contentId;//当前请求的类型和内容

    /**
     * The response callbacks read this field when the response arrives, so it reflects the latest
     * load call rather than the one that sent the request.
     */
    boolean isRefresh = false;
    PageBean<ResVo> pageBean;//获取的数据实体对象
    /**
     * Keyed by the 1-based page number that was requested.
     */
    Map<Integer, PageBean<ResVo>> pageCache = new HashMap<>();

    /**
     * Index inside the loaded page; only the position-based (-10) load sets it, so plain page
     * loads keep the previous value.
     */
    int selectPosition;//选中的资源选集位置
    int allPosition;//选中的资源在所有资源的位置

    public DataLoader(Context context, int pageSize) {
        this.context = context;
        this.pageSize = pageSize;
        pageCache.clear();
    }

    /**
     * Splits an absolute index into {index, 1-based page, index in page}: with pageSize 10, p = 23
     * gives {23, 3, 3} and p = 9 gives {9, 1, 9}. A pageSize of 0 throws ArithmeticException.
     */
    public int[] splitPosition(int p) {
        return new int[]{p, p / pageSize + 1, p % pageSize};
    }

    /**
     * Loads a page by number with batch id 0 and no refresh, keeping allPosition and
     * selectPosition as they were.
     */
    public void loadData(String type, String contentId, int nextPage) {
        loadDataInPage(false, type, contentId, 0, nextPage, 0);
    }

    /**
     * -10 tells loadDataInPage to derive the page from position instead of taking it as a page
     * number.
     */
    public void loadDataWithRefresh(boolean isRefresh, String type, String contentId, int position) {
        loadDataInPage(isRefresh, type, contentId, 0, -10, position);
    }

    /**
     * batchId matters only for the batch play list; nextPage is either a 1-based page or the -10
     * marker.
     */
    public void loadDataInPage(boolean isRefresh, String type, String contentId, int batchId, final int nextPage, int position) {
        // Pages of another source or query are not served from the cache.
        if (!TextUtils.equals(type, this.type) || !TextUtils.equals(contentId, this.contentId)) pageCache.clear();
        this.isRefresh = isRefresh;
        this.type = type;
        this.contentId = contentId;

        // Example: position 23 with pageSize 10 loads page 3 and selects item 3 in it.
        if (nextPage == -10) {
            //重新请求选中某个剧集请求数据
            int[] positionParts = splitPosition(position);
            this.allPosition = positionParts[0];
            currentPage = positionParts[1];
            selectPosition = positionParts[2];
        } else {
            currentPage = nextPage;
        }

        Log.i(tag, "reqDataByType: allPosition = " + allPosition + " ------- currentPage = " + currentPage
                + " --------- selectPosition = " + selectPosition);

        // A cache hit answers synchronously, before this method returns, and leaves totalCount,
        // totalPages and freeFlag at the values from the last fetch.
        pageBean = pageCache.get(currentPage);

        if (pageBean != null) {
            onDataSuccess(this.isRefresh, pageBean);
        } else {
            // Cleared before sending so the getters report 0 until the response arrives.
            totalCount = 0;
            totalPages = 0;
            freeFlag = 0;
            pageBean = null;
            // A type other than plist, res or search sends no request, so neither hook is called.
            if ("plist".equals(type)) {
                if ("collect".equals(contentId)) {
                    // collect, history and batch are reserved content ids of the plist type; any
                    // other id is treated as a play-list id.
                    requestCollect(currentPage, pageSize);
                } else if ("history".equals(contentId)) {
                    requestHistory(currentPage, pageSize);
                } else if ("batch".equals(contentId)) {
                    requestBatch(batchId, currentPage, pageSize);
                } else {
                    requestPlayList(contentId, currentPage, pageSize);
                }
            } else if ("res".equals(type)) {
                setSource(contentId);
            } else if ("search".equals(type)) {
                requestSearch(contentId, currentPage, pageSize);
            }
        }
    }

    /**
     * 获取用户收藏
     */
    private void requestCollect(int page, int size) {
        new UserStoreProcess(context).getUserStoreResList(requestMode, ConstantCommon.userId, page, size,
                new JsonCallback<ResListResponse>(ResListResponse.class) {
                    @Override
                    public void onSuccess(ResListResponse response) {
                        // Clearing on every response keeps at most the page just received in the
                        // cache for this source.
                        pageCache.clear();
                        if (response.getCode() == ErrorCodes.errCommon0) {
                            totalCount = response.getPb().getTotalCount();
                            totalPages = response.getPb().getTotalPage();
                            pageBean = response.getPb();
                            // The page is stored under the page it was requested for.
                            pageCache.put(page, pageBean);
                            onDataSuccess(isRefresh, pageBean);
                        } else {
                            // On a non-zero code pageBean is still null from the cache-miss reset,
                            // unless another load has filled it in the meantime.
                            onDataFailure(isRefresh, pageBean);
                        }
                    }
                }, false);
    }

    /**
     * 获取用户播放历史
     */
    private void requestHistory(final int page, int size) {
        new UserStoreProcess(context).getUserPlayHisResList(requestMode, ConstantCommon.userId, page, size,
                new JsonCallback<ResListResponse>(ResListResponse.class) {
                    @Override
                    public void onSuccess(ResListResponse response) {
                        pageCache.clear();
                        if (response.getCode() == ErrorCodes.errCommon0) {
                            totalCount = response.getPb().getTotalCount();
                            totalPages = response.getPb().getTotalPage();
                            pageBean = response.getPb();
                            pageCache.put(page, pageBean);
                            onDataSuccess(isRefresh, pageBean);
                        } else {
                            onDataFailure(isRefresh, pageBean);
                        }
                    }
                }, false);
    }

    /**
     * 获取batch资源列表
     */
    private void requestBatch(int batchId, final int page, int size) {
        // Unlike collect and history, the batch, search and play-list responses add to the cache
        // without clearing it.
        new MediaPlayerProcess(context).getMediaResList(batchId, ConstantCommon.userId, page, size,
                new JsonCallback<ResListResponse>(ResListResponse.class) {

                    @Override
                    public void onSuccess(ResListResponse response) {
                        if (response.getCode() == ErrorCodes.errCommon0) {
                            totalCount = response.getPb().getTotalCount();
                            totalPages = response.getPb().getTotalPage();
                            pageBean = response.getPb();
                            pageCache.put(page, pageBean);
                            onDataSuccess(isRefresh, pageBean);
                        } else {
                            onDataFailure(isRefresh, pageBean);
                        }
                    }
                }, false);
    }

    /**
     * 搜索
     */
    private void requestSearch(String contentId, int page, int size) {
        LogUtil.log(tag, "reqSearchListData: 发送搜索请求集合");
        // Requests registered under the search URL tag are cancelled first, so an earlier search
        // still pending does not answer after this one.
        HttpClient.cancelByTag(UrlConstants.searchResListUrl);
        new SearchProcess(context).searchResList(contentId, requestMode, ConstantCommon.userId, page, size,
                new JsonCallback<ResListResponse>(ResListResponse.class) {
                    @Override
                    public void onSuccess(ResListResponse response) {
                        if (response.getCode() == ErrorCodes.errCommon0) {
                            LogUtil.log(tag, "onSuccess: 获取节目单详细信息成功------bean.getPb().getDataList().size()=" + response.getPb().getDataList().size());
                            totalCount = response.getPb().getTotalCount();
                            totalPages = response.getPb().getTotalPage();
                            pageBean = response.getPb();
                            pageCache.put(page, pageBean);
                            onDataSuccess(isRefresh, pageBean);
                        } else {
                            onDataFailure(isRefresh, pageBean);
                        }
                    }
                }, false);
    }

    /**
     * 请求节目单列表
     */
    private void requestPlayList(String contentId, int page, int size) {
        new ListProcess(context).getResList(contentId, ConstantCommon.userId, page, size,
                new JsonCallback<ListResponse>(ListResponse.class) {
                    @Override
                    public void onSuccess(ListResponse response) {
                        if (response.getCode() == ErrorCodes.errCommon0) {
                            LogUtil.log(tag, "onSuccess: 获取节目单详细信息成功------bean.getPb().getDataList().size()=" + response.getPb().getDataList().size());
                            // Only play-list responses carry a free flag; the page is converted
                            // into ResVo form before caching, so this path stores the same page
                            // type as the others.
                            freeFlag = response.getList().getFreeFlag();
                            totalCount = response.getPb().getTotalCount();
                            totalPages = response.getPb().getTotalPage();
                            ResListResponse bean = ResVoConverter.toResListResponse(response);
                            pageBean = bean.getPb();
                            pageCache.put(page, pageBean);
                            onDataSuccess(isRefresh, pageBean);
                        } else {
                            onDataFailure(isRefresh, pageBean);
                        }
                    }
                }, false);
    }

    /**
     * 请求单个资源的信息
     */
    private void setSource(String contentId) {
        new ResProcess(context).getResInfo(contentId, requestMode, ConstantCommon.userId,
                new JsonCallback<ResInfoResponse>(ResInfoResponse.class) {
                    @Override
                    public void onSuccess(ResInfoResponse response) {
                        if (response.getCode() == ErrorCodes.errCommon0) {
                            LogUtil.log(tag, "onSuccess: 获取单曲资源");
                            totalCount = 1;
                            totalPages = 1;
                            // Wraps the one resource in a single-item page with totals of 1 and
                            // caches it under currentPage, which at response time is whatever the
                            // latest load set.
                            pageBean = new PageBean<>();
                            pageBean.setCur(1);
                            pageBean.setTotalCount(1);
                            pageBean.setTotalPage(1);
                            List<ResVo> list = new ArrayList<>();
                            list.add(response.getRes());
                            pageBean.setPageSize(pageSize);
                            pageBean.setDataList(list);
                            pageCache.put(currentPage, pageBean);
                            onDataSuccess(isRefresh, pageBean);
                        } else {
                            onDataFailure(isRefresh, pageBean);
                        }
                    }
                });
    }

    /**
     * 播放所有资源中的第absIndex个
     */
    public void playMedia(int absIndex) {
        // Goes through the -10 path with refresh on, so the page holding absIndex is taken from
        // the cache or fetched for the current type and content id, and selectPosition points at
        // it.
        loadDataWithRefresh(true, type, contentId, absIndex);
    }

    /**
     * 按播放模式计算上一个(1)或下一个(2)的位置：顺序时不越过首尾，随机时换一个，单曲时不变。
     * While a page loads the total is 0 and next stays where it is.
     */
    public int getSwitchPosition(int switchover) {
        // In sequential mode with totalCount 10: previous from 0 stays 0, next from 4 is min(5, 9)
        // = 5, and next from 9 is min(10, 9) = 9. Mode 3 or any other value returns allPosition
        // unchanged, as does random mode with one item or none.
        int position = allPosition;
        if (circulationMode == 1) {
            if (switchover == 1) {
                position = Math.max(position - 1, 0);
            } else if (switchover == 2) {
                position = Math.min(position + 1, Math.max(totalCount - 1, position));
            }
        } else if (circulationMode == 2 && totalCount > 1) {
            position = FocusUtil.randomIndex(position, totalCount);
        }
        return position;
    }

    public int getCirculationMode() {
        return circulationMode;
    }

    public void setCirculationMode(int circulationMode) {
        this.circulationMode = circulationMode;
    }

    /**
     * Called either synchronously from loadDataInPage on a cache hit or from a response callback;
     * the page passed in is always the loader's own pageBean field.
     */
    public abstract void onDataSuccess(boolean isRefresh, PageBean<ResVo> pageBean);

    /**
     * Called on a non-zero response code; the page argument may be null.
     */
    public abstract void onDataFailure(boolean isRefresh, PageBean<ResVo> pageBean);

    public PageBean<ResVo> getPageBean() {
        return pageBean;
    }

    /**
     * Returns null when no page is loaded or selectPosition lies past its end, for example index 7
     * on a last page of 5 items.
     */
    public ResVo getCurrentItem() {
        if (pageBean != null && pageBean.getDataList().size() > selectPosition) {
            return pageBean.getDataList().get(selectPosition);
        }
        return null;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getFreeFlag() {
        return freeFlag;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getAllPosition() {
        return allPosition;
    }

    public int getTotalPages() {
        return totalPages;
    }

}
