/*
 * One JSON entry; the field names keep the capitalised keys.
 */
package com.brivetor.process.vo;

public class PlayInfo {
    public String Definition;
    public String PlayURL;
}
