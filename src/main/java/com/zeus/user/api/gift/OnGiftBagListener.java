/*
 * Receives a gift bag query result: the bags, or an error code and message.
 */
package com.zeus.user.api.gift;

import com.zeus.user.api.gift.entity.GiftBagInfo;

import java.util.List;

/**
 * 礼包列表回调
 */
public interface OnGiftBagListener {

    void onSuccess(List<GiftBagInfo> giftBagInfos);

    void onFailed(int errCode, String errMsg);
}
