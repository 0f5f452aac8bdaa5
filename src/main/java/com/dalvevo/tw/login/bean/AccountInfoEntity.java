/*
 * Holds, with no setters, one saved account: the name, its password and whether the password is
 * remembered; AccountHelper reads and writes these as JSON objects with keys account, password and
 * remember.
 */
package com.dalvevo.tw.login.bean;

/**
 * One saved account of the account drop-down.
 */
public class AccountInfoEntity {
    private String account;
    private String password;
    private boolean rememberPwd;

    public AccountInfoEntity(String account, String password, boolean rememberPwd) {
        this.account = account;
        this.password = password;
        this.rememberPwd = rememberPwd;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public boolean isRememberPwd() {
        return rememberPwd;
    }
}
