/*
 * Response adding one PlayResVo, which holds a code, a playurl and an int allTime.
 */
package com.dr.iptv.msg.res.play;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.PlayResVo;

public class PlayResResponse extends Response {
    private PlayResVo playres;

    public PlayResVo getPlayres() { return playres; }
    public void setPlayres(PlayResVo playres) { this.playres = playres; }
}
