/*
 * Bean holding one code String, null until setCode is called.
 */
package com.dr.iptv.msg.req.page;

public class PageRequest {
    private String code;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
}
