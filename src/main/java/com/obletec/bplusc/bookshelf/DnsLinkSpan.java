/*
 * Clickable span that LoginHelper.login places on the offline dialog's text; its behaviour comes
 * from OfflineSettingsSpan.
 */
package com.obletec.bplusc.bookshelf;

final class DnsLinkSpan extends OfflineSettingsSpan {
	final LoginHelper owner2;

	DnsLinkSpan(LoginHelper loginHelper, LoginHelper loginHelper2) {
		super(loginHelper, (byte) 0);
		owner2 = loginHelper2;
	}
}
