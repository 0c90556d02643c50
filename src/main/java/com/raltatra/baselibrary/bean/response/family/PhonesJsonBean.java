/*
 * Request body listing phone accounts, built through setters. Each number is wrapped in its own
 * object so it serializes as {account}.
 */
package com.raltatra.baselibrary.bean.response.family;

import java.util.List;

/**
 * Request body of registeredaccounts: {accounts:[{account}]}
 */
public class PhonesJsonBean {

    private List<AccountsEntity> accounts;

    public void setAccounts(List<AccountsEntity> accounts) { this.accounts = accounts; }

    public static class AccountsEntity {

        private String account;

        public void setAccount(String account) { this.account = account; }
    }
}
