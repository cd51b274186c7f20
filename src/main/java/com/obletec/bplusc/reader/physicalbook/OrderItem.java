/*
 * Plain holder for one order row as shown in the order lists.
 */
package com.obletec.bplusc.reader.physicalbook;

public final class OrderItem {
    public String orderId;
    public String orderNo;
    public String contentName;
    public String cpName;
}
