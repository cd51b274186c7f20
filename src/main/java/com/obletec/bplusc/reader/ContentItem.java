/*
 * Serializable holder of public string and boolean fields for one content item; it has no methods,
 * so callers set the fields directly.
 */
package com.obletec.bplusc.reader;

import java.io.Serializable;

public final class ContentItem implements Serializable {
    public String contentId;
    public String contentName;
    public String coverUrl;
    public String fascicleId;
    public boolean free;
    public String productId;
    public String feeDescription;
    public boolean isOrdered;
    public String fascicleName;
    public String mebSize;
}
