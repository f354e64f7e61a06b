/*
 * Declares no fields of its own, so the reply is Response's code, msg and status alone.
 */
package com.dr.iptv.msg.res.user.play;

import com.dr.iptv.msg.res.base.Response;

public class PlayHisDelResponse extends Response {
}
