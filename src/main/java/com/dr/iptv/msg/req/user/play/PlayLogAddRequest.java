/*
 * Carries one play log entry to be added: a userId with a resource given by resCode and its
 * resType code, a stopTime and allTime pair, and project, source, entryId and streamNo values. It
 * is a mutable bean whose getters and setters are interleaved, but each pair maps straight to one
 * field.
 */
package com.dr.iptv.msg.req.user.play;

public class PlayLogAddRequest {
    private String streamNo;
    private String userId;
    private String resCode;
    private int resType;
    /**
     * stopTime and allTime are plain ints that default to 0, and no setter checks that stopTime
     * stays within allTime or that either value is non-negative.
     */
    private int stopTime;
    private int allTime;
    private String project;
    private String source;
    private String entryId;

    public String getProject() {
        return project;
    }

    public String getStreamNo() {
        return streamNo;
    }

    public void setStreamNo(String streamNo) {
        this.streamNo = streamNo;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public int getStopTime() {
        return stopTime;
    }

    public void setStopTime(int stopTime) {
        this.stopTime = stopTime;
    }

    public int getAllTime() {
        return allTime;
    }

    public void setAllTime(int allTime) {
        this.allTime = allTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order, not accessor order, and quotes the string fields,
        // so a null shows as 'null'.
        return "PlayLogAddRequest{" +
                "streamNo='" + streamNo + '\'' +
                ", userId='" + userId + '\'' +
                ", resCode='" + resCode + '\'' +
                ", resType=" + resType +
                ", stopTime=" + stopTime +
                ", allTime=" + allTime +
                ", project='" + project + '\'' +
                ", source='" + source + '\'' +
                ", entryId='" + entryId + '\'' +
                '}';
    }
}
