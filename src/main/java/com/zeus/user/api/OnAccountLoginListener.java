/*
 * Receives an account login result: an error code and message, or the AccountInfo.
 */
package com.zeus.user.api;

import com.zeus.user.api.entity.AccountInfo;

/**
 * 账号登录回调
 */
public interface OnAccountLoginListener {

    void onAccountLoginFailed(int errCode, String errMsg);

    void onAccountLoginSuccess(AccountInfo accountInfo);
}
