/*
 * Shares one page response through a static field, null until assigned.
 */
package com.brivetor.common.page;

import com.dr.iptv.msg.res.page.PageResponse;

public class PageHolder {
    public static PageResponse pageResponse = null;

}
