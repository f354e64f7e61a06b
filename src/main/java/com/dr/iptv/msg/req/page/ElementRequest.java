/*
 * Paged request for elements of one configured part of a page, identified by page ID and part
 * type, with a page index and a page size.
 */
package com.dr.iptv.msg.req.page;

public class ElementRequest {
    private String streamNo;
    //页面ID
    private String code;
    //配置模块
    private String partType;
    //第几页
    private int cur = 0;
    //每页个数
    private int pageSize = 10;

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
     * cur defaults to 0 and pageSize to 10, so a request built without setters asks for page index
     * 0 with 10 items. Neither setter checks its range.
     */
    public int getCur() {
        return cur;
    }

    public void setCur(int cur) {
        this.cur = cur;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String toString() {
        return "ElementRequest{" +
                "streamNo='" + streamNo + '\'' +
                ", code='" + code + '\'' +
                ", partType='" + partType + '\'' +
                ", cur=" + cur +
                ", pageSize=" + pageSize +
                '}';
    }
}
