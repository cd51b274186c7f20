package com.obletec.bplusc.login.telecom;

/**
 * The account of a login through the telecom operator's own authorisation (login type 5): its
 * nickname, shown in the login toast, and the access token that signs the requests.
 */
public final class TelecomAccount {

    public static String nickName;

    public static String accessToken;

    private TelecomAccount() {
    }
}
