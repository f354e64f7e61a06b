/*
 * Mutable bean holding a project, an array of codes, an int resType and a userId, with plain
 * getters and setters and no checks on any value.
 */
package com.dr.iptv.msg.req.user.play;

public class PlayHisDelRequest {
    private String project;
    private String[] codes;
    private int resType;
    private String userId;

    public String getProject() { return project; }
    public void setProject(String project) { this.project = project; }
    public String[] getCodes() { return codes; }
    /**
     * Keeps the caller's array itself, so later writes to that array show through getCodes; null
     * is stored as given.
     */
    public void setCodes(String[] codes) { this.codes = codes; }
    public int getResType() { return resType; }
    public void setResType(int resType) { this.resType = resType; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
}
