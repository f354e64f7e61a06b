/*
 * Login initialisation result that, beyond the base Response, holds orderStatus and freeFlag
 * codes, UserProductVo values keyed by String in userProMap, and a UserVo in oUserVo.
 */
package com.dr.iptv.msg.res.user.init;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.UserProductVo;
import com.dr.iptv.msg.vo.UserVo;

import java.util.Map;

public class LoginInitResponse extends Response {

    /**
     * orderStatus and freeFlag are ints that read 0 until they are set.
     */
    private int orderStatus;
    private int freeFlag;
    private Map<String, UserProductVo> userProMap;
    private UserVo oUserVo;

    public LoginInitResponse() {
    }

    public LoginInitResponse(int code, String msg) {
        super(code, msg);
    }

    public LoginInitResponse(String status, int code, String msg) {
        super(status, code, msg);
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getFreeFlag() {
        return freeFlag;
    }

    public void setFreeFlag(int freeFlag) {
        this.freeFlag = freeFlag;
    }

    public Map<String, UserProductVo> getUserProMap() {
        return userProMap;
    }

    public void setUserProMap(Map<String, UserProductVo> userProMap) {
        this.userProMap = userProMap;
    }

    /**
     * The accessor names follow the field oUserVo, which gives getoUserVo and setoUserVo rather
     * than getOUserVo.
     */
    public UserVo getoUserVo() {
        return oUserVo;
    }

    public void setoUserVo(UserVo oUserVo) {
        this.oUserVo = oUserVo;
    }
}
