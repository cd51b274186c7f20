package com.obletec.bplusc.presenter.chapter;

/**
 * Draft of a book's details. Fields are package-private and have setters only, so other classes in
 * this package read them directly.
 */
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
     * favorite is already false by default. It has no setter, so only same-package code can change
     * it.
     */
    public BookDraft() {
        this.favorite = false;
    }
    
    public final void setRatingCount(int ratingCount2) {
        this.ratingCount = ratingCount2;
    }
    
    public final void setTitle(String title2) {
        this.title = title2;
    }
    
    public final void setPageCount(int pageCount2) {
        this.pageCount = pageCount2;
    }
    
    public final void setAuthor(String author2) {
        this.author = author2;
    }
    
    public final void setFileSize(int fileSize2) {
        this.fileSize = fileSize2;
    }
    
    public final void setCoverUrl(String coverUrl2) {
        this.coverUrl = coverUrl2;
    }
    
    public final void setDescription(String description2) {
        this.description = description2;
    }
}
