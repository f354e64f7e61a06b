/*
 * Bean of a name, des and an int freeFlag; freeFlag reads 0 when never set.
 */
package com.dr.iptv.msg.vo;

public class ListVo {
    private String name;
    private String des;
    private int freeFlag;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDes() { return des; }
    public void setDes(String des) { this.des = des; }
    public int getFreeFlag() { return freeFlag; }
    public void setFreeFlag(int freeFlag) { this.freeFlag = freeFlag; }
}
