/*
 * Plain bean of six fields, project, letter, resType, cur, pageSize and userId, each behind a
 * getter and setter that neither copy nor check it; the ints start at 0.
 */
package com.dr.iptv.msg.req.search;

public class ResListRequest {
    private String project;
    /**
     * Declared as a String, so it may hold any number of characters.
     */
    private String letter;
    private int resType;
    private int cur;
    private int pageSize;
    private String userId;

    public String getProject() { return project; }
    public void setProject(String project) { this.project = project; }
    public String getLetter() { return letter; }
    public void setLetter(String letter) { this.letter = letter; }
    public int getResType() { return resType; }
    public void setResType(int resType) { this.resType = resType; }
    public int getCur() { return cur; }
    public void setCur(int cur) { this.cur = cur; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
}
