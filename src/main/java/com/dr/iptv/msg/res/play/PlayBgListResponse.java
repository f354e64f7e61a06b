/*
 * Response whose only added field is a list of image strings, held by reference.
 */
package com.dr.iptv.msg.res.play;

import com.dr.iptv.msg.res.base.Response;
import java.util.List;

public class PlayBgListResponse extends Response {
    private List<String> images;

    public List<String> getImages() { return images; }
    public void setImages(List<String> images) { this.images = images; }
}
