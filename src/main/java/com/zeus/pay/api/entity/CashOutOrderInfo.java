/*
 * Holds one cash-out record that cannot change; with no getters, its order id, amount and time are
 * readable only through toString, whose exact format ZeusPlatformTest matches.
 */
package com.zeus.pay.api.entity;

/**
 * 提现到账记录
 */
public class CashOutOrderInfo {

    private final String orderId;
    private final int amount;
    private final long time;

    public CashOutOrderInfo(String orderId, int amount, long time) {
        this.orderId = orderId;
        this.amount = amount;
        this.time = time;
    }

    @Override
    public String toString() {
        return "CashOutOrderInfo{orderId='" + orderId + "', amount=" + amount + ", time=" + time + "}";
    }
}
