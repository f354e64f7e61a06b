/*
 * Plain bean of eight fields, userId, platform, resolution, stbType, province, region and the
 * String arrays productCode and project, with pass-through accessors and no checks.
 */
package com.dr.iptv.msg.req.user.init;

public class LoginInitRequest {
    private String userId;
    private int platform;
    private int resolution;
    private String stbType;
    private String province;
    /**
     * An array, so one request can carry several codes, unlike the single String
     * BaseConstants.productCode.
     */
    private String[] productCode;
    private String region;
    private String[] project;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public int getPlatform() { return platform; }
    public void setPlatform(int platform) { this.platform = platform; }
    public int getResolution() { return resolution; }
    public void setResolution(int resolution) { this.resolution = resolution; }
    public String getStbType() { return stbType; }
    public void setStbType(String stbType) { this.stbType = stbType; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    /**
     * Returns the stored array itself, so changes to it show up in the request.
     */
    public String[] getProductCode() { return productCode; }
    /**
     * Keeps the caller's array reference, so later edits by the caller change this request.
     */
    public void setProductCode(String[] productCode) { this.productCode = productCode; }
    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }
    public String[] getProject() { return project; }
    public void setProject(String[] project) { this.project = project; }
}
