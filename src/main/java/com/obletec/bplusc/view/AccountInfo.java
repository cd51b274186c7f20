package com.obletec.bplusc.view;

/**
 * One account of the authenticate reply: its id and display name.
 */
public final class AccountInfo
{
    // 账号ID
    public String id;
    // 账号名称
    public String name;
}
