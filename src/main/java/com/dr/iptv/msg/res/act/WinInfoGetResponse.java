/*
 * Adds a WinInfo list to the base Response, and its constructors pass their arguments straight to
 * Response.
 */
package com.dr.iptv.msg.res.act;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.WinInfo;

import java.util.List;

public class WinInfoGetResponse extends Response {

    private List<WinInfo> winInfos;

    public WinInfoGetResponse() {
    }

    public WinInfoGetResponse(int code, String msg){
        super(code, msg);
    }

    public WinInfoGetResponse(String status, int code, String msg) {
        super(status, code, msg);
    }

    public List<WinInfo> getWinInfos() {
        return winInfos;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getWinInfos.
     */
    public void setWinInfos(List<WinInfo> winInfos) {
        this.winInfos = winInfos;
    }
}
