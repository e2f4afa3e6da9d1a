/*
 * Holds a fixed userId and an account that stays null until setAccount; toString prints both, and
 * a missing account appears as account='null'.
 */
package com.zeus.user.api.entity;

/**
 * 用户信息
 */
public class UserInfo {

    private final String userId;
    private String account;

    public UserInfo(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public String toString() {
        return "UserInfo{userId='" + userId + "', account='" + account + "'}";
    }
}
