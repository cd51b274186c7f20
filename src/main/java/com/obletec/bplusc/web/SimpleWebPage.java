package com.obletec.bplusc.web;

/**
 * A plain web page (the newspaper comments), shown as a common web page.
 */
public class SimpleWebPage extends CommonWebPage
{
}
