/*
 * Plain bean of project, code, cur, pageSize and userId, each behind a getter and setter that
 * store and return the value without checks; the ints start at 0.
 */
package com.dr.iptv.msg.req.list;

public class ListRequest {
    private String project;
    private String code;
    private int cur;
    private int pageSize;
    private String userId;

    public String getProject() { return project; }
    public void setProject(String project) { this.project = project; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public int getCur() { return cur; }
    public void setCur(int cur) { this.cur = cur; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
}
