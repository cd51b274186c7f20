/*
 * Serializable holder for one entry's name, code and rank, which start as null, null and 0. Rank
 * can be set, but the class has no getter for it.
 */
package com.obletec.bplusc.reader.ui.block;

import java.io.Serializable;

public final class ContentEntry implements Serializable {
    
    private String name;
    private String code;
    private int rank;
    
    public ContentEntry() {
        super();
    }

    public String getName() {
        return name;
    }
    
    public void setRank(int rank) {
        this.rank = rank;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getCode() {
        return code;
    }
    
    public void setCode(String code) {
        this.code = code;
    }

}
