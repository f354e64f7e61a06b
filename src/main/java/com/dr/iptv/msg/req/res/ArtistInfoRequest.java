/*
 * Request body for one artist's information, holding the stream number and the artist code, with
 * plain accessors and a toString.
 */
package com.dr.iptv.msg.req.res;

/**
 * 一个艺术家信息
 */
public class ArtistInfoRequest {
    private String streamNo;
    private String artistCode;

    public String getStreamNo() {
        return streamNo;
    }

    public void setStreamNo(String streamNo) {
        this.streamNo = streamNo;
    }

    public String getArtistCode() {
        return artistCode;
    }

    public void setArtistCode(String artistCode) {
        this.artistCode = artistCode;
    }

    @Override
    public String toString() {
        return "ArtistInfoRequest{" +
                "streamNo='" + streamNo + '\'' +
                ", artistCode='" + artistCode + '\'' +
                '}';
    }
}
