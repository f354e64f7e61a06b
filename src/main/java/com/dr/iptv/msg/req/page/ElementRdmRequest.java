/*
 * Request body for elements of one configured part of a page, identified by page ID and part type,
 * together with how many items to show.
 */
package com.dr.iptv.msg.req.page;

public class ElementRdmRequest {
    private String streamNo;
    //页面ID
    private String code;
    //配置模块
    private String partType;
    //展示条数
    private int count;

    public String getStreamNo() {
        return streamNo;
    }

    public void setStreamNo(String streamNo) {
        this.streamNo = streamNo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPartType() {
        return partType;
    }

    public void setPartType(String partType) {
        this.partType = partType;
    }

    /**
     * count has no initializer, so it is 0 unless setCount is called. This request has no paging
     * fields, only this single count.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "ElementRdmRequest{" +
                "streamNo='" + streamNo + '\'' +
                ", code='" + code + '\'' +
                ", partType='" + partType + '\'' +
                ", count=" + count +
                '}';
    }
}
