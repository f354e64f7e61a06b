/*
 * Response for a user's ordered products: a products list on top of the base Response status. The
 * constructors only forward status values to Response, so products stays null until setProducts is
 * called.
 */
package com.dr.iptv.msg.res.userpro;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.UserProductVo;

import java.util.List;

/**
 * 类说明 查询用户已订购权益response
 */
public class UserProductQueryResponse extends Response {

    /**
     * 订购信息
     */
    private List<UserProductVo> products;

    public UserProductQueryResponse() {
    }

    public UserProductQueryResponse(int returnCode, String returnMsg) {
        super(returnCode, returnMsg);
    }

    /**
     * Unlike the two-argument form, the detail message comes first here, before the code and the
     * short message.
     */
    public UserProductQueryResponse(String deatilMsg, int code, String shortMsg) {
        super(deatilMsg, code, shortMsg);
    }


    public List<UserProductVo> getProducts() {
        return products;
    }

    public void setProducts(List<UserProductVo> products) {
        this.products = products;
    }
}
