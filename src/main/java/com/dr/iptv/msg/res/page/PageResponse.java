/*
 * Response carrying one PageVo; the recommend-set test reads and trims its layrecs list.
 */
package com.dr.iptv.msg.res.page;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.PageVo;

public class PageResponse extends Response {
    private PageVo page;

    public PageVo getPage() { return page; }
    public void setPage(PageVo page) { this.page = page; }
}
