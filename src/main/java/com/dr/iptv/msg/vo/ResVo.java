/*
 * Bean carrying ListDetailVo's fields (code, name, artistCode, artistName, image, flag) plus an
 * int process. There is no shared supertype, so code written for one type does not accept the
 * other.
 */
package com.dr.iptv.msg.vo;

public class ResVo {
    private String code;
    private String name;
    private String artistCode;
    private String artistName;
    private String image;
    private int flag;
    /**
     * The one field ResVo has beyond ListDetailVo's set; it defaults to 0.
     */
    private int process;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getArtistCode() { return artistCode; }
    public void setArtistCode(String artistCode) { this.artistCode = artistCode; }
    public String getArtistName() { return artistName; }
    public void setArtistName(String artistName) { this.artistName = artistName; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public int getFlag() { return flag; }
    public void setFlag(int flag) { this.flag = flag; }
    public int getProcess() { return process; }
    public void setProcess(int process) { this.process = process; }
}
