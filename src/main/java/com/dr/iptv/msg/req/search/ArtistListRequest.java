/*
 * Carries the parameters of an artist list query: a streamNo, a letter filter, integer artistArea
 * and artistType codes, and paging through cur and pageSize. It is a mutable bean whose setters
 * store values as given, with a toString for logging.
 */
package com.dr.iptv.msg.req.search;

public class ArtistListRequest {
    private String streamNo;
    private String letter;
    private int artistArea;
    private int artistType;
    /**
     * Paging starts at cur = 1 with pageSize = 10 when no setter is called, and the setters accept
     * zero or negative values without any check.
     */
    private int cur = 1;
    private int pageSize = 10;

    public String getStreamNo() {
        return streamNo;
    }

    public void setStreamNo(String streamNo) {
        this.streamNo = streamNo;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public int getArtistArea() {
        return artistArea;
    }

    public void setArtistArea(int artistArea) {
        this.artistArea = artistArea;
    }

    public int getArtistType() {
        return artistType;
    }

    public void setArtistType(int artistType) {
        this.artistType = artistType;
    }

    public int getCur() {
        return cur;
    }

    public void setCur(int cur) {
        this.cur = cur;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String toString() {
        // A null string field prints as 'null' inside the quotes, for example letter='null'.
        return "ArtistListRequest{" +
                "streamNo='" + streamNo + '\'' +
                ", letter='" + letter + '\'' +
                ", artistArea=" + artistArea +
                ", artistType=" + artistType +
                ", cur=" + cur +
                ", pageSize=" + pageSize +
                '}';
    }
}
