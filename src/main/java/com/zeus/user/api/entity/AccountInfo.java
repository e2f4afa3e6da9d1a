/*
 * Holds one account name, fixed in the constructor and read by getAccount.
 */
package com.zeus.user.api.entity;

/**
 * 账号信息
 */
public class AccountInfo {

    private final String account;

    public AccountInfo(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
