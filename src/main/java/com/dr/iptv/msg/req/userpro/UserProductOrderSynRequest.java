/*
 * Carries the record of one product order operation for syncing: who ordered (userId, streamNo),
 * what was ordered (project, ttpProCode, orderProCode), how it was paid and handled (payType,
 * optType), and how it ended (result, retDesc, entryId). It is a mutable bean with one getter and
 * setter per field and a toString that prints all ten fields.
 */
package com.dr.iptv.msg.req.userpro;

public class UserProductOrderSynRequest {
    private String streamNo;          //串号
    private String userId;            //用户id
    private String project;           //订购的包项目名
    private String ttpProCode;        //计费项目编号
    private String orderProCode;      //订购的包产品ID
    /**
     * payType, optType and result are ints that default to 0, so a request built without calling
     * their setters reports 0 for each, which looks the same as an explicit 0.
     */
    private int    payType;           //支付类型
    /**
     * entryId is a String, unlike the three int codes, and is stored as given, null included.
     */
    private String   entryId;         //返回的EntryId
    private int    optType;           //操作类型
    private int    result;            //结果
    private String retDesc;           //结果详情

    public String getStreamNo() {
        return streamNo;
    }

    public void setStreamNo(String streamNo) {
        this.streamNo = streamNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getTtpProCode() {
        return ttpProCode;
    }

    public void setTtpProCode(String ttpProCode) {
        this.ttpProCode = ttpProCode;
    }

    public String getOrderProCode() {
        return orderProCode;
    }

    public void setOrderProCode(String orderProCode) {
        this.orderProCode = orderProCode;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public int getOptType() {
        return optType;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getRetDesc() {
        return retDesc;
    }

    public void setRetDesc(String retDesc) {
        this.retDesc = retDesc;
    }

    @Override
    public String toString() {
        // Fields print in declaration order with strings quoted, so an unset retDesc shows as
        // retDesc='null'.
        return "UserProductOrderSynRequest{" +
                "streamNo='" + streamNo + '\'' +
                ", userId='" + userId + '\'' +
                ", project='" + project + '\'' +
                ", ttpProCode='" + ttpProCode + '\'' +
                ", orderProCode='" + orderProCode + '\'' +
                ", payType=" + payType +
                ", entryId='" + entryId + '\'' +
                ", optType=" + optType +
                ", result=" + result +
                ", retDesc='" + retDesc + '\'' +
                '}';
    }
}
