/*
 * Response carrying one page of ResVo results in a PageBean, which stays null until setPb is
 * called.
 */
package com.dr.iptv.msg.res.res;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.ResVo;
import com.dr.iptv.util.PageBean;

public class ResListResponse extends Response {

    private PageBean<ResVo> pb;

    public ResListResponse() {
    }

    public ResListResponse(int code, String msg) {
        super(code, msg);
    }

    /**
     * Forwards status, code and msg unchanged to the matching Response constructor.
     */
    public ResListResponse(String status, int code, String msg) {
        super(status, code, msg);
    }

    public PageBean<ResVo> getPb() {
        return pb;
    }

    public void setPb(PageBean<ResVo> pb) {
        this.pb = pb;
    }
    
}
