/*
 * Response for adding a play log that adds no fields; its three constructors only pass their
 * arguments to Response.
 */
package com.dr.iptv.msg.res.user.play;

import com.dr.iptv.msg.res.base.Response;

public class PlayLogAddResponse extends Response {


    public PlayLogAddResponse() {

    }
    public PlayLogAddResponse(int code,String msg){
        super(code,msg);
    }
    public PlayLogAddResponse(String status, int code, String msg) {
        super(status, code, msg);

    }


}
