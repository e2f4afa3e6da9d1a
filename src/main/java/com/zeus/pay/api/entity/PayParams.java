/*
 * Mutable payment parameters filled through setters before a pay call; only price, productId and
 * productName can be read back, and the other fields are write-only in this class.
 */
package com.zeus.pay.api.entity;

/**
 * 支付参数，价格以unit为单位
 */
public class PayParams {

    public enum UNIT {
        RMB_YUAN
    }

    /**
     * 0 unless setPrice is called; setPrice does no range check, so zero or negative values are
     * stored as given.
     */
    private int price;
    /**
     * null until setUnit is called; RMB_YUAN is the only value it can hold.
     */
    private UNIT unit;
    private String productId;
    private String productName;
    private String productDesc;
    private String productCategory;
    private String payScene;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setUnit(UNIT unit) {
        this.unit = unit;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public void setPayScene(String payScene) {
        this.payScene = payScene;
    }
}
