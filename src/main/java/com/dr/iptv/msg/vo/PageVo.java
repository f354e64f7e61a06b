/*
 * Mutable bean of a notice string, a video string and two ElementVo lists, pagerecs and layrecs.
 * Its setters keep the caller's list references, so any change made through getLayrecs acts on the
 * list the bean holds.
 */
package com.dr.iptv.msg.vo;

import java.util.List;

public class PageVo {
    private String notice;
    private String video;
    private List<ElementVo> pagerecs;
    private List<ElementVo> layrecs;

    public String getNotice() { return notice; }
    public void setNotice(String notice) { this.notice = notice; }
    public String getVideo() { return video; }
    public void setVideo(String video) { this.video = video; }
    public List<ElementVo> getPagerecs() { return pagerecs; }
    public void setPagerecs(List<ElementVo> pagerecs) { this.pagerecs = pagerecs; }
    public List<ElementVo> getLayrecs() { return layrecs; }
    public void setLayrecs(List<ElementVo> layrecs) { this.layrecs = layrecs; }
}
