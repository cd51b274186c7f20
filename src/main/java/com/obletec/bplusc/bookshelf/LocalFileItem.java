/*
 * Wraps a File for the list rows. Equality and hash code use the absolute path, so two items for
 * the same file count as one in changedItems' contains and remove.
 */
package com.obletec.bplusc.bookshelf;

import java.io.File;

/**
 * A file or folder shown in the local-file list.
 */
final class LocalFileItem {

    final File file;

    LocalFileItem(File file) {
        this.file = file;
    }

    final String getName() {
        return file.getName();
    }

    final String getPath() {
        return file.getAbsolutePath();
    }

    final boolean isDirectory() {
        return file.isDirectory();
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof LocalFileItem && ((LocalFileItem) other).getPath().equals(getPath());
    }

    @Override
    public final int hashCode() {
        return getPath().hashCode();
    }
}
