/*
 * Holds one entry of the CP ranking as received, all fields kept as strings and filled by
 * RankListParser.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

/**
 * One book of the CP ranking (RankListParser).
 */
public final class RankItem {
    private String contentId;
    private String contentName;
    private String authorName;
    /**
     * Kept as text and shown as it is, with no conversion to a number.
     */
    private String rankValue;
    /**
     * RankListParser stores the small logo here, or the big logo when there is no small one.
     */
    private String imageUrl;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getRankValue() {
        return rankValue;
    }

    public void setRankValue(String rankValue) {
        this.rankValue = rankValue;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
