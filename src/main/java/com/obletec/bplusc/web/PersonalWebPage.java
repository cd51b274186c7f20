package com.obletec.bplusc.web;

/**
 * The personal space and search page of the local shelf, shown as a common web page.
 */
public class PersonalWebPage extends CommonWebPage
{
}
