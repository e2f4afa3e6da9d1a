/*
 * Immutable record of one payment step: the step type plus order id, product id and price, all
 * fixed at construction. ZeusPlatform builds one for each step it reports and passes it to
 * ZeusAnalytics. AnalyticsTracker.createPayEventData copies its fields into a string map. orderId
 * may be null, as ZeusPlatform passes for a failed order request.
 */
package com.zeus.analytics.entity;

/**
 * 支付事件：事件类型与订单信息
 */
public class PayEvent {

    public enum Type {
        CHECKOUT_ZEUS, CHECKOUT_ZEUS_FAILED, ORDER_ZEUS, ORDER_ZEUS_FAILED, ORDER_ZEUS_SUCCESS,
        CHECKOUT_CHANNEL, PAY_CANCEL, PAY_FAILED, CHANNEL_SUCCESS, ZEUS_SUCCESS, CP_SUCCESS,
        CHANNEL_QUERY_SUCCESS, CALL_CHANNEL_PAY, CHANNEL_PAY_RETURN, CHANNEL_PAY_RETURN_CANCEL,
        CHANNEL_PAY_RETURN_OWNED, CHANNEL_PAY_RETURN_SUCCESS, CHANNEL_PAY_CHECK_SIGN_SUCCESS,
        CHANNEL_PAY_CONSUME, CHANNEL_PAY_CONSUME_SUCCESS, CHANNEL_PAY_CONSUME_FAILED,
        CHANNEL_QUERY_PAY_SUCCESS, CHANNEL_QUERY_PAY_CHECK_SIGN_SUCCESS,
        CHANNEL_QUERY_PAY_CONSUME_SUCCESS, CHANNEL_QUERY_PAY_CONSUME_FAILED
    }

    private final Type payEvent;
    private final String orderId;
    private final String productId;
    private final int price;

    public PayEvent(Type payEvent, String orderId, String productId, int price) {
        this.payEvent = payEvent;
        this.orderId = orderId;
        this.productId = productId;
        this.price = price;
    }

    public Type getPayEvent() {
        return payEvent;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public int getPrice() {
        return price;
    }
}
