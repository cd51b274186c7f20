package com.obletec.bplusc.reader.physicalbook.rank;

import java.util.ArrayList;

/**
 * One book of a ranking list (RankContentParser): its ids and names, its rank value, its logos
 * and up to a few reader comments (RankComment).
 */
public final class ImageItem {
    private String contentId;
    private String contentName;
    private String rankValue;
    private String catalogId;
    private String catalogName;
    private String bigLogo;
    private String smallLogo;
    private ArrayList comments;

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getContentName() {
        return contentName;
    }

    public void setRankValue(String rankValue) {
        this.rankValue = rankValue;
    }

    public String getRankValue() {
        return rankValue;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setBigLogo(String bigLogo) {
        this.bigLogo = bigLogo;
    }

    public void setSmallLogo(String smallLogo) {
        this.smallLogo = smallLogo;
    }

    /**
     * The cover to show: the small logo, or the big one when there is no small one.
     */
    public String getLogo() {
        return smallLogo != null ? smallLogo : bigLogo;
    }

    public void setComments(ArrayList comments) {
        this.comments = comments;
    }

    public ArrayList getComments() {
        return comments;
    }
}
