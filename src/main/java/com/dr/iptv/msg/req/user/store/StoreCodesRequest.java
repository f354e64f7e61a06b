/*
 * Holds the filter for a store-codes lookup, made of streamNo, userId, project and a resType code,
 * as a mutable bean with a toString for logging.
 */
package com.dr.iptv.msg.req.user.store;

public class StoreCodesRequest {
    private String streamNo;
    private String userId;
    /**
     * project is written through setProject and printed by toString, and this class declares no
     * getter for it.
     */
    private String project;
    /**
     * resType defaults to 0 when unset.
     */
    private int resType;

    public void setProject(String project) {
        this.project = project;
    }

    public String getStreamNo() {
        return streamNo;
    }

    public void setStreamNo(String streamNo) {
        this.streamNo = streamNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    @Override
    public String toString() {
        return "StoreCodesRequest{" +
                "streamNo='" + streamNo + '\'' +
                ", userId='" + userId + '\'' +
                ", project='" + project + '\'' +
                ", resType=" + resType +
                '}';
    }
}
