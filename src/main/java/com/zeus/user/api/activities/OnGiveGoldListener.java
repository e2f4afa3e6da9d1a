/*
 * Success carries nothing; failure gives a code and text, such as 400 and a server message.
 */
package com.zeus.user.api.activities;

/**
 * 赠送元宝回调
 */
public interface OnGiveGoldListener {

    void onSuccess();

    void onFailed(int errCode, String extra);
}
