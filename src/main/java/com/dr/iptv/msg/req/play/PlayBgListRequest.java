/*
 * Request body for the playback background list, carrying the stream number, a resource code and
 * an artist ID, with plain accessors.
 */
package com.dr.iptv.msg.req.play;

/**
 * 播放背景列表请求
 */
public class PlayBgListRequest {
    private String streamNo;
    private String resCode;
    //艺人id
    private String artistCode;


    public String getStreamNo() {
        return streamNo;
    }

    public void setStreamNo(String streamNo) {
        this.streamNo = streamNo;
    }

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public String getArtistCode() {
        return artistCode;
    }

    public void setArtistCode(String artistCode) {
        this.artistCode = artistCode;
    }

    @Override
    public String toString() {
        // Nothing here requires either code to be set. Unset codes print as 'null' inside quotes.
        return "PlayBgListRequest{" +
                "streamNo='" + streamNo + '\'' +
                ", resCode='" + resCode + '\'' +
                ", artistCode='" + artistCode + '\'' +
                '}';
    }
}
