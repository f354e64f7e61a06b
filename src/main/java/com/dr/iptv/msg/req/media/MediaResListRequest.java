/*
 * Plain bean of cur, mediaType and pageSize ints plus userId, each behind pass-through accessors;
 * the ints start at 0.
 */
package com.dr.iptv.msg.req.media;

public class MediaResListRequest {
    private int cur;
    private int mediaType;
    private int pageSize;
    private String userId;

    public int getCur() { return cur; }
    public void setCur(int cur) { this.cur = cur; }
    public int getMediaType() { return mediaType; }
    public void setMediaType(int mediaType) { this.mediaType = mediaType; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
}
