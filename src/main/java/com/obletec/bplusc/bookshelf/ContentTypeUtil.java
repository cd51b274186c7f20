package com.obletec.bplusc.bookshelf;

/**
 * Content types the cloud bookshelf backup leaves out.
 */
final class ContentTypeUtil {

    private ContentTypeUtil() {
    }

    /**
     * Type 7 content is not backed up.
     */
    static boolean isExcluded(String contentType) {
        return "7".equals(contentType);
    }
}
