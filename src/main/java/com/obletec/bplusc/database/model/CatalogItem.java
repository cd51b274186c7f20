package com.obletec.bplusc.database.model;

/**
 * One row of the catalog table.
 */
public class CatalogItem {

    public int id;
    public String name;
    /** The type, when it is text; null when intType holds it. */
    public String stringType;
    public int intType;
    public int hasChild;
    public int parent;
    public int orderId;
    /** The url, wrapped in a CDATA section. */
    public String url;
}
