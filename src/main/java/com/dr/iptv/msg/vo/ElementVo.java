/*
 * Mutable bean for one element in PageVo's pagerecs and layrecs lists: the strings eleType,
 * eleValue, imageVA and imageVB plus the ints resType and layoutSeq.
 */
package com.dr.iptv.msg.vo;

public class ElementVo {
    private String eleType;
    private String eleValue;
    private int resType;
    private String imageVA;
    private String imageVB;
    /**
     * An int, so an element whose layoutSeq was never set reads 0.
     */
    private int layoutSeq;

    public String getEleType() { return eleType; }
    public void setEleType(String eleType) { this.eleType = eleType; }
    public String getEleValue() { return eleValue; }
    public void setEleValue(String eleValue) { this.eleValue = eleValue; }
    public int getResType() { return resType; }
    public void setResType(int resType) { this.resType = resType; }
    public String getImageVA() { return imageVA; }
    public void setImageVA(String imageVA) { this.imageVA = imageVA; }
    public String getImageVB() { return imageVB; }
    public void setImageVB(String imageVB) { this.imageVB = imageVB; }
    public int getLayoutSeq() { return layoutSeq; }
    public void setLayoutSeq(int layoutSeq) { this.layoutSeq = layoutSeq; }
}
