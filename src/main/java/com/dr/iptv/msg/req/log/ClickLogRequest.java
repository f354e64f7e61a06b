/*
 * Plain bean of thirteen String fields for one click-log record, set and read through pass-through
 * accessors with no validation; every field starts as null.
 */
package com.dr.iptv.msg.req.log;

public class ClickLogRequest {
    /**
     * Stored as a String, so its format comes from the caller.
     */
    private String dateTime;
    private String nodeCode;
    private String project;
    private String userId;
    private String userCardId;
    private String entryId;
    private String accessId;
    private String buttonId;
    /**
     * A String rather than an enum, so any value is accepted.
     */
    private String accessType;
    private String accessUrl;
    /**
     * extra1 to extra3 carry no fixed meaning in this class.
     */
    private String extra1;
    private String extra2;
    private String extra3;

    public String getDateTime() { return dateTime; }
    /**
     * Each setter overwrites without checks; null clears the field.
     */
    public void setDateTime(String dateTime) { this.dateTime = dateTime; }
    public String getNodeCode() { return nodeCode; }
    public void setNodeCode(String nodeCode) { this.nodeCode = nodeCode; }
    public String getProject() { return project; }
    public void setProject(String project) { this.project = project; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserCardId() { return userCardId; }
    public void setUserCardId(String userCardId) { this.userCardId = userCardId; }
    public String getEntryId() { return entryId; }
    public void setEntryId(String entryId) { this.entryId = entryId; }
    public String getAccessId() { return accessId; }
    public void setAccessId(String accessId) { this.accessId = accessId; }
    public String getButtonId() { return buttonId; }
    public void setButtonId(String buttonId) { this.buttonId = buttonId; }
    public String getAccessType() { return accessType; }
    public void setAccessType(String accessType) { this.accessType = accessType; }
    public String getAccessUrl() { return accessUrl; }
    public void setAccessUrl(String accessUrl) { this.accessUrl = accessUrl; }
    public String getExtra1() { return extra1; }
    public void setExtra1(String extra1) { this.extra1 = extra1; }
    public String getExtra2() { return extra2; }
    public void setExtra2(String extra2) { this.extra2 = extra2; }
    public String getExtra3() { return extra3; }
    public void setExtra3(String extra3) { this.extra3 = extra3; }
}
