/*
 * Result of a product order that, on top of the base Response, can carry a redirectUrl, a
 * qrCodeUrl, the OrderInfo, a BossReqForm and an OrderAuthOutput. Each extra field stays null
 * until its setter is called, and nothing in this class ties which of them are filled together.
 */
package com.dr.iptv.msg.res.order;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.BossReqForm;
import com.dr.iptv.msg.vo.OrderAuthOutput;
import com.dr.iptv.msg.vo.OrderInfo;

public class ProductOrderResponse extends Response {

    private String redirectUrl;           //支付跳转的URL
    private OrderInfo orderInfo;
    private String qrCodeUrl;
    private BossReqForm bossReqForm;
    private OrderAuthOutput orderAuthOutput;//新采购支付填充数据

    public ProductOrderResponse() {
    }

    /**
     * Unlike the other responses in this document, this one also has a msg-only constructor, which
     * forwards just msg to Response.
     */
    public ProductOrderResponse(String msg) {
        super(msg);
    }

    /**
     * Passes code and msg to Response, leaving all the extra fields null.
     */
    public ProductOrderResponse(int code, String msg) {
        super(code, msg);
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public BossReqForm getBossReqForm() {
        return bossReqForm;
    }

    public void setBossReqForm(BossReqForm bossReqForm) {
        this.bossReqForm = bossReqForm;
    }

    public OrderAuthOutput getOrderAuthOutput() {
        return orderAuthOutput;
    }

    public void setOrderAuthOutput(OrderAuthOutput orderAuthOutput) {
        this.orderAuthOutput = orderAuthOutput;
    }
}
