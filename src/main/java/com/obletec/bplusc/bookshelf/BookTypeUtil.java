package com.obletec.bplusc.bookshelf;

/**
 * Content type checks used by the bookshelf. Downloaded content uses the numeric codes
 * (1 book, 2 comic, 3 magazine, 5 listening book, 6 picture book); imported local files use
 * their file extension.
 */
final class BookTypeUtil {

    private BookTypeUtil() {
    }

    /**
     * Local files opened by another application (pdf and office documents).
     */
    static boolean canOpenDirectly(String contentType) {
        return "pdf".equals(contentType) || "doc".equals(contentType)
                || "docx".equals(contentType) || "xls".equals(contentType)
                || "xlsx".equals(contentType) || "ppt".equals(contentType)
                || "pptx".equals(contentType);
    }

    /**
     * Imported local files, whose default cover shows the name in book_name_color.
     */
    static boolean usesBookNameColor(String fileType) {
        return "txt".equalsIgnoreCase(fileType) || "epub".equalsIgnoreCase(fileType)
                || "umd".equalsIgnoreCase(fileType) || canOpenDirectly(fileType == null
                        ? null : fileType.toLowerCase());
    }

    /**
     * Comics, magazines and picture books show no author.
     */
    static boolean hidesAuthor(String contentType) {
        return "2".equals(contentType) || "3".equals(contentType) || "6".equals(contentType);
    }

    /**
     * Magazines are subscribed content.
     */
    static boolean isSubscription(String contentType) {
        return "3".equals(contentType);
    }

    static boolean isAudioBook(String contentType) {
        return "5".equals(contentType);
    }
}
