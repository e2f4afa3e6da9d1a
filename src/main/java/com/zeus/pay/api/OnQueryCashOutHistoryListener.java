/*
 * Receives the outcome of a cash-out history query: the list of records, or an error code and
 * message.
 */
package com.zeus.pay.api;

import com.zeus.pay.api.entity.CashOutOrderInfo;

import java.util.List;

/**
 * 提现记录查询回调
 */
public interface OnQueryCashOutHistoryListener {

    void onSuccess(List<CashOutOrderInfo> cashOutOrderInfos);

    void onFailed(int errCode, String errMsg);
}
