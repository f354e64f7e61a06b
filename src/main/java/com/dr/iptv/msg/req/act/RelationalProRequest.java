/*
 * Request body for looking up products linked to an activity, carrying stream number, activity
 * code, province code, resolution and project code, with plain accessors.
 */
package com.dr.iptv.msg.req.act;

/**
 * 关联产品信息查询请求
 */
public class RelationalProRequest {
    private String streamNo;
    private String actCode;
    //省市编码
    private String provinceCode;
    //分辨率
    private int resolution;
    private String projectCode;

    public String getStreamNo() {
        return streamNo;
    }

    public void setStreamNo(String streamNo) {
        this.streamNo = streamNo;
    }

    public String getActCode() {
        return actCode;
    }

    public void setActCode(String actCode) {
        this.actCode = actCode;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    /**
     * resolution is a plain int that defaults to 0 when never set. No range is checked here.
     */
    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so an unset field prints as 'null' rather
        // than being left out.
        return "RelationalProRequest{" +
                "streamNo='" + streamNo + '\'' +
                ", actCode='" + actCode + '\'' +
                ", provinceCode='" + provinceCode + '\'' +
                ", resolution=" + resolution +
                ", projectCode='" + projectCode + '\'' +
                '}';
    }
}
