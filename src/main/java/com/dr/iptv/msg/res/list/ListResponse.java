/*
 * Response carrying a ListVo, made of name, des and freeFlag, plus pb: a PageBean of ListDetailVo
 * entries that holds one page of items with its cur, pageSize and total counts.
 */
package com.dr.iptv.msg.res.list;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.ListDetailVo;
import com.dr.iptv.msg.vo.ListVo;
import com.dr.iptv.util.PageBean;

public class ListResponse extends Response {
    private ListVo list;
    private PageBean<ListDetailVo> pb;

    public ListVo getList() { return list; }
    public void setList(ListVo list) { this.list = list; }
    public PageBean<ListDetailVo> getPb() { return pb; }
    public void setPb(PageBean<ListDetailVo> pb) { this.pb = pb; }
}
