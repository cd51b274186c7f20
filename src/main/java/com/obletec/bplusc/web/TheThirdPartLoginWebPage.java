package com.obletec.bplusc.web;

/**
 * The third-party login page, shown as a common web page.
 */
public class TheThirdPartLoginWebPage extends CommonWebPage
{
}
