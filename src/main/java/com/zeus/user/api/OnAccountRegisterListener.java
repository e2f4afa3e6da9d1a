/*
 * Receives an account registration result: an error code and message, or the new AccountInfo.
 */
package com.zeus.user.api;

import com.zeus.user.api.entity.AccountInfo;

/**
 * 账号注册回调
 */
public interface OnAccountRegisterListener {

    void onAccountRegisterFailed(int errCode, String errMsg);

    void onAccountRegisterSuccess(AccountInfo accountInfo);
}
