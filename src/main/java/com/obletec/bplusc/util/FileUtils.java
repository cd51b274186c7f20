/*
 * Checks whether a file or directory exists at a given path string.
 */
package com.obletec.bplusc.util;

import java.io.File;

public final class FileUtils {
    public static boolean fileExists(final String path) {
        return (new File(path)).exists();
    }
}
