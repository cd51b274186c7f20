/*
 * Groups three public display strings with no behaviour; all start null.
 */
package com.obletec.bplusc.presenter.chapter;

public final class ChapterLabels {
    public String title;
    public String subtitle;
    public String caption;
}
