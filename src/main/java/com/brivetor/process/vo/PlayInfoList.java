/*
 * Wraps the JSON array; the field shares its element type's name.
 */
package com.brivetor.process.vo;

import java.util.List;

public class PlayInfoList {
    public List<PlayInfo> PlayInfo;
}
