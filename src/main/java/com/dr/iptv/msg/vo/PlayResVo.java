/*
 * Bean of a code, a playurl string and an int allTime, which reads 0 until it is set.
 */
package com.dr.iptv.msg.vo;

public class PlayResVo {
    private String code;
    private String playurl;
    private int allTime;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getPlayurl() { return playurl; }
    public void setPlayurl(String playurl) { this.playurl = playurl; }
    public int getAllTime() { return allTime; }
    public void setAllTime(int allTime) { this.allTime = allTime; }
}
