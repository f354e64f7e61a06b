/*
 * Generic holder for one page of a list: cur, pageSize, totalCount, totalPage and the page's
 * dataList. Every field is stored as set; nothing here ties the counts together.
 */
package com.dr.iptv.util;

import java.util.List;

/** One page of a list; cur is 1-based. */
public class PageBean<T> {
    private int cur;
    private int pageSize;
    private int totalCount;
    /**
     * Not derived from totalCount and pageSize; the caller must keep it consistent, for example 7
     * items at 6 a page needs totalPage 2.
     */
    private int totalPage;
    private List<T> dataList;

    public int getCur() { return cur; }
    public void setCur(int cur) { this.cur = cur; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public int getTotalCount() { return totalCount; }
    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
    public int getTotalPage() { return totalPage; }
    public void setTotalPage(int totalPage) { this.totalPage = totalPage; }
    public List<T> getDataList() { return dataList; }
    public void setDataList(List<T> dataList) { this.dataList = dataList; }
}
