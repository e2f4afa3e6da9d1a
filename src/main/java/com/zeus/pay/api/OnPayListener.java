/*
 * Result callbacks for ZeusPlatform.pay: success carries the created order, and failure carries a
 * code and message, with -1 for local checks.
 */
package com.zeus.pay.api;

import com.zeus.pay.api.entity.PayOrderInfo;

/**
 * 支付回调
 */
public interface OnPayListener {

    void onPaySuccess(PayOrderInfo payOrderInfo);

    void onPayFailed(int errCode, String errMsg);

    void onPayCancel();
}
