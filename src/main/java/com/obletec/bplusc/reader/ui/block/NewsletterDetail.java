package com.obletec.bplusc.reader.ui.block;

/**
 * The data of one newsletter as NewsletterDetailBlock holds it.
 */
public final class NewsletterDetail {
}
