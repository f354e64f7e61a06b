/*
 * Message body for a Redis delete, carrying the stream number, the key and whether batch mode is
 * on.
 */
package com.dr.iptv.msg.req.redis;

/**
 * Redis del消息体
 */
public class RedisDelRequest {
    private String streamNo;
    private String key;//redis的key
    private boolean isBatch;//是否批量模式

    public String getStreamNo() {
        return streamNo;
    }

    public void setStreamNo(String streamNo) {
        this.streamNo = streamNo;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Because the accessors are named getIsBatch and setIsBatch, bean tools see a property named
     * isBatch. It is false until set.
     */
    public boolean getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(boolean isBatch) {
        this.isBatch = isBatch;
    }

    @Override
    public String toString() {
        return "RedisDelRequest{" +
                "streamNo='" + streamNo + '\'' +
                ", key='" + key + '\'' +
                ", isBatch=" + isBatch +
                '}';
    }
}
