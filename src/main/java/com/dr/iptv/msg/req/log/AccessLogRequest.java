/*
 * Plain bean of nineteen String fields describing one access-log record, each with a getter and
 * setter that store and return the value unchanged; every field starts as null, and nothing here
 * formats or checks any value.
 */
package com.dr.iptv.msg.req.log;

public class AccessLogRequest {
    /**
     * Stored as a String, so its format is whatever the caller supplies.
     */
    private String dateTime;
    private String nodeCode;
    private String project;
    /**
     * Its accessors are getpId and setpId, keeping the field's lower-case first letter.
     */
    private String pId;
    private String userId;
    private String userCardId;
    private String entryId;
    private String accessId;
    private String accessPath;
    private String commonValue;
    /**
     * Both accessors use the same protalIp spelling, so the property name is protalIp.
     */
    private String protalIp;
    /**
     * stbType, stbName, stbId and stbVersion are independent Strings; nothing here keeps them
     * consistent with each other.
     */
    private String stbType;
    private String stbName;
    private String stbId;
    private String stbVersion;
    private String areaCode;
    /**
     * extra1 to extra3 are generic slots that carry no fixed meaning in this class.
     */
    private String extra1;
    private String extra2;
    private String extra3;

    public String getDateTime() { return dateTime; }
    /**
     * Each setter overwrites the field directly; passing null clears it.
     */
    public void setDateTime(String dateTime) { this.dateTime = dateTime; }
    public String getNodeCode() { return nodeCode; }
    public void setNodeCode(String nodeCode) { this.nodeCode = nodeCode; }
    public String getProject() { return project; }
    public void setProject(String project) { this.project = project; }
    public String getpId() { return pId; }
    public void setpId(String pId) { this.pId = pId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserCardId() { return userCardId; }
    public void setUserCardId(String userCardId) { this.userCardId = userCardId; }
    public String getEntryId() { return entryId; }
    public void setEntryId(String entryId) { this.entryId = entryId; }
    public String getAccessId() { return accessId; }
    public void setAccessId(String accessId) { this.accessId = accessId; }
    public String getAccessPath() { return accessPath; }
    public void setAccessPath(String accessPath) { this.accessPath = accessPath; }
    public String getCommonValue() { return commonValue; }
    public void setCommonValue(String commonValue) { this.commonValue = commonValue; }
    public String getProtalIp() { return protalIp; }
    public void setProtalIp(String protalIp) { this.protalIp = protalIp; }
    public String getStbType() { return stbType; }
    public void setStbType(String stbType) { this.stbType = stbType; }
    public String getStbName() { return stbName; }
    public void setStbName(String stbName) { this.stbName = stbName; }
    public String getStbId() { return stbId; }
    public void setStbId(String stbId) { this.stbId = stbId; }
    public String getStbVersion() { return stbVersion; }
    public void setStbVersion(String stbVersion) { this.stbVersion = stbVersion; }
    public String getAreaCode() { return areaCode; }
    public void setAreaCode(String areaCode) { this.areaCode = areaCode; }
    public String getExtra1() { return extra1; }
    public void setExtra1(String extra1) { this.extra1 = extra1; }
    public String getExtra2() { return extra2; }
    public void setExtra2(String extra2) { this.extra2 = extra2; }
    public String getExtra3() { return extra3; }
    public void setExtra3(String extra3) { this.extra3 = extra3; }
}
