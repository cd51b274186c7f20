package com.obletec.bplusc.login;

/**
 * Which account entry the menus offer, as LoginHelper reports it: OPTION_LOGIN shows the login
 * item (menu id 32), OPTION_LOGOUT the logout item (menu id 33).
 */
public enum LoginOption {
    OPTION_LOGIN,
    OPTION_LOGOUT,
    OPTION_NONE
}
