package com.peldatec.common.data;

/**
 * The account manager record of a license, read with Gson from the JSON the account-manager web
 * lookup returns (keyed by license key). Field names follow the JSON names.
 */
public class AccountManager {

    private String accountRep;
    private String email;
    private String phone;
    private String teamExt;

    public String getAccountRep() {
        return accountRep;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getTeamExt() {
        return teamExt;
    }
}
