/*
 * Receives a login result: an error code and message, or the UserInfo.
 */
package com.zeus.user.api;

import com.zeus.user.api.entity.UserInfo;

/**
 * 登录回调
 */
public interface OnLoginListener {

    void onLoginFailed(int errCode, String errMsg);

    void onLoginSuccess(UserInfo userInfo);
}
