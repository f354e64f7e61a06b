/*
 * Base reply bean holding an int code, a msg string and a status string, which the response
 * classes in the res packages extend and add their own payload to. Its constructors differ only in
 * which of the three fields they fill; anything not passed keeps the Java default.
 */
package com.dr.iptv.msg.res.base;

/** Common reply of the server: code (10000000 = success), msg, status. */
public class Response {
    /**
     * An int, so a reply built with the no-argument or msg-only constructor carries code 0.
     */
    private int code;
    private String msg;
    private String status;

    /**
     * Leaves code at 0 and both msg and status null.
     */
    public Response() {
    }

    public Response(String msg) {
        this.msg = msg;
    }

    public Response(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Delegates code and msg to the two-argument constructor and then sets status, so all three
     * fields end up filled.
     */
    public Response(String status, int code, String msg) {
        this(code, msg);
        this.status = status;
    }

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
