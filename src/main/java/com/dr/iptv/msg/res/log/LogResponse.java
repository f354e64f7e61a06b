/*
 * Adds nothing to Response; the reply is only code, msg and status.
 */
package com.dr.iptv.msg.res.log;

import com.dr.iptv.msg.res.base.Response;

public class LogResponse extends Response {
}
