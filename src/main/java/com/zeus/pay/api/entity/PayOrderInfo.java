/*
 * Pairs an order id with the PayParams it was placed with; both are fixed at construction and read
 * back through getters.
 */
package com.zeus.pay.api.entity;

/**
 * 支付订单：订单号与下单时的支付参数
 */
public class PayOrderInfo {

    private final String orderId;
    private final PayParams payParams;

    public PayOrderInfo(String orderId, PayParams payParams) {
        this.orderId = orderId;
        this.payParams = payParams;
    }

    public String getOrderId() {
        return orderId;
    }

    public PayParams getPayParams() {
        return payParams;
    }

    @Override
    public String toString() {
        // Reads through payParams, so an instance built with null PayParams throws
        // NullPointerException here.
        return "PayOrderInfo{orderId='" + orderId + "', productId='" + payParams.getProductId()
                + "', productName='" + payParams.getProductName() + "', price=" + payParams.getPrice() + "}";
    }
}
