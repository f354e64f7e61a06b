/*
 * Plain bean of resType, userId and resCode with pass-through accessors; resType starts at 0 and
 * the Strings as null.
 */
package com.dr.iptv.msg.req.play;

public class PlayResRequest {
    private int resType;
    private String userId;
    private String resCode;

    public int getResType() { return resType; }
    public void setResType(int resType) { this.resType = resType; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getResCode() { return resCode; }
    public void setResCode(String resCode) { this.resCode = resCode; }
}
