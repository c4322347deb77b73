package com.lormevan.login.bean;

import java.io.Serializable;

/**
 * A remembered account, kept in the account lists that YingLogic.saveUserNameSP stores.
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    private String account;

    public User(String account, String password) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
