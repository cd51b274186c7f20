/*
 * Holds one comment's id, author and text as plain strings, read and written through simple
 * getters and setters.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

/**
 * A reader comment under a ranked book.
 */
public final class RankComment {
    private String commentId;
    private String fromUser;
    /**
     * The comment text as given in the response.
     */
    private String content;

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
