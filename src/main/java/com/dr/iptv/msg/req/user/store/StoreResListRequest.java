/*
 * Mutable bean of project, cur, pageSize, resType and userId, matching PlayHisResListRequest field
 * for field. The int fields read 0 until they are set.
 */
package com.dr.iptv.msg.req.user.store;

public class StoreResListRequest {
    private String project;
    private int cur;
    private int pageSize;
    private int resType;
    private String userId;

    public String getProject() { return project; }
    public void setProject(String project) { this.project = project; }
    public int getCur() { return cur; }
    public void setCur(int cur) { this.cur = cur; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public int getResType() { return resType; }
    public void setResType(int resType) { this.resType = resType; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
}
