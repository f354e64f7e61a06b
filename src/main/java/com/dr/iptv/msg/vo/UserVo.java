/*
 * Has no fields or methods, so it holds nothing.
 */
package com.dr.iptv.msg.vo;

public class UserVo {
}
