/*
 * Holds one user's client details for a sync call: userId, platform and resolution codes, stbType,
 * midwareVersion, region and macAddr. The setters store values without validation and the getters
 * read them back, while toString joins all seven fields for logging.
 */
package com.dr.iptv.msg.req.user.info;

public class UserInfoSynRequest {
    private String userId;
    /**
     * platform and resolution are primitives, so an unset one reads as 0 and cannot be told apart
     * from an explicit 0.
     */
    private int platform;
    private int resolution;
    private String stbType;
    private String midwareVersion;
    private String region;
    private String macAddr;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public String getStbType() {
        return stbType;
    }

    public void setStbType(String stbType) {
        this.stbType = stbType;
    }

    public String getMidwareVersion() {
        return midwareVersion;
    }

    public void setMidwareVersion(String midwareVersion) {
        this.midwareVersion = midwareVersion;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    @Override
    public String toString() {
        // Prints every field, userId and macAddr included, so anything that logs this object
        // records them; a null string field appears as 'null' in quotes.
        return "UserInfoSynRequest{" +
                "userId='" + userId + '\'' +
                ", platform=" + platform +
                ", resolution=" + resolution +
                ", stbType='" + stbType + '\'' +
                ", midwareVersion='" + midwareVersion + '\'' +
                ", region='" + region + '\'' +
                ", macAddr='" + macAddr + '\'' +
                '}';
    }
}
