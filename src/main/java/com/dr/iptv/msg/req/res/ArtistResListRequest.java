/*
 * Paged request for an artist's resources, carrying user ID, artist code, project name and
 * resource type together with page number and page size. toString prints all seven fields.
 */
package com.dr.iptv.msg.req.res;

/**
 * 艺人资源列表分页
 */
public class ArtistResListRequest {
    private String streamNo;
    //用户凭证
    private String userId;
    private String artistCode;
    //项目名称
    private String project;

    //资源类型
    private int resType;

    //第几页
    private int cur = 1;
    //每页个数
    private int pageSize = 10;

    /**
     * The project accessors come first in the class, but toString prints project after artistCode.
     */
    public String getProject() {
        return project;
    }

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

    public String getArtistCode() {
        return artistCode;
    }

    public void setArtistCode(String artistCode) {
        this.artistCode = artistCode;
    }

    /**
     * resType has no initializer, so it reads 0 unless setResType is called.
     */
    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    /**
     * cur starts at 1 here, unlike the 0 in ElementRequest, so a request built without setters
     * asks for page 1 with pageSize 10. Neither value is range-checked.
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
        return "ArtistResListRequest{" +
                "streamNo='" + streamNo + '\'' +
                ", userId='" + userId + '\'' +
                ", artistCode='" + artistCode + '\'' +
                ", project='" + project + '\'' +
                ", resType=" + resType +
                ", cur=" + cur +
                ", pageSize=" + pageSize +
                '}';
    }
}
