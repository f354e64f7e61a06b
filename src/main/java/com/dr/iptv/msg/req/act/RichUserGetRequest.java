/*
 * Request body holding a stream number, an activity code and a count, with plain accessors and a
 * toString.
 */
package com.dr.iptv.msg.req.act;

public class RichUserGetRequest {
    private String streamNo;
    private String actCode;
    /**
     * count starts at 10, so a request that never calls setCount carries 10. setCount accepts any
     * int, including zero or negative values.
     */
    private int count=10;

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "RichUserGetRequest{" +
                "streamNo='" + streamNo + '\'' +
                ", actCode='" + actCode + '\'' +
                ", count=" + count +
                '}';
    }
}
