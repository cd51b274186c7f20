/*
 * Collects a book's title, author, description, cover link and counts through setters. The fields
 * have package access and no getters, so code in the same package reads them directly.
 */
package com.obletec.bplusc.presenter.chapter;

public final class BookDraft {
     String title;
     String author;
    boolean favorite;
     String description;
    String coverUrl;
     int pageCount;
     int fileSize;
     int ratingCount;

    /**
     * Sets only favorite, to the false Java would give anyway; no setter changes it, so it stays
     * false unless same-package code writes the field.
     */
    public BookDraft() {
        this.favorite = false;
    }
    
    public final void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }
    
    public final void setTitle(String title) {
        this.title = title;
    }
    
    public final void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
    
    public final void setAuthor(String author) {
        this.author = author;
    }
    
    public final void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }
    
    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
    
    public final void setDescription(String description) {
        this.description = description;
    }
}
