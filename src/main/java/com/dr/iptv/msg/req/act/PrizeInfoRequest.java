/*
 * Request body for querying prize-winning records, carrying a stream number, an activity code and
 * a prize type, with accessors and a toString that prints all three.
 */
package com.dr.iptv.msg.req.act;

/**
 * 中奖记录请求
 */
public class PrizeInfoRequest {
    private String streamNo;
    private String actCode;
    //领奖类型
    private int prizeType;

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

    /**
     * prizeType has no initializer, so it reads 0 until setPrizeType is called. No value range is
     * checked.
     */
    public int getPrizeType() {
        return prizeType;
    }

    public void setPrizeType(int prizeType) {
        this.prizeType = prizeType;
    }

    @Override
    public String toString() {
        return "PrizeInfoRequest{" +
                "streamNo='" + streamNo + '\'' +
                ", actCode='" + actCode + '\'' +
                ", prizeType=" + prizeType +
                '}';
    }
}
