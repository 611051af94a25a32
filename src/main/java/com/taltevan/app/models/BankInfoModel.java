/*
 * Holds one bank account choice for display: bank name, an int icon, account holder, account
 * number and bank address, all fixed at construction, plus a checked flag that is the only state
 * that can change.
 */
package com.taltevan.app.models;

public class BankInfoModel {
    private String bankName;
    private int icon;
    /**
     * Not set by the constructor, so it starts false and changes only through setChecked.
     */
    private boolean checked;
    private String bankNumber;
    private String bankAddress;
    private String accountName;
    /**
     * Arguments run name, icon, account name, number, address; the account name and number are
     * both strings, so swapping them compiles without error.
     */
    public BankInfoModel(String bankName, int icon, String accountName, String bankNumber, String bankAddress){
        this.bankName = bankName;
        this.icon = icon;
        this.accountName = accountName;
        this.bankNumber = bankNumber;
        this.bankAddress = bankAddress;
    }

    public int getIcon() {
        return icon;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getBankNumber() {
        return bankNumber;
    }
    public String getBankName() {
        return bankName;
    }

    public String getBankAddress() {
        return bankAddress;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
