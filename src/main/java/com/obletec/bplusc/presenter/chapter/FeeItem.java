/*
 * Public-field record of one fee entry's texts, link, icon url and enabled flag.
 */
package com.obletec.bplusc.presenter.chapter;

public final class FeeItem {
    public String   title;
    public String   subtitle;
    public String   tip;
    public boolean  enabled;
    public String   link;
    public String   iconUrl;
}
