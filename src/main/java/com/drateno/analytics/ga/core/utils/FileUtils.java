/*
 * getFolderSize recurses into subfolders and adds file lengths; a path that is a plain file or
 * can't be listed gives 0, since listFiles returns null for it.
 */
package com.drateno.analytics.ga.core.utils;

import java.io.File;

public class FileUtils {

    /**
     * The size in bytes of all files under folder, 0 when it does not exist.
     */
    public static long getFolderSize(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return 0;
        }
        long size = 0;
        for (File file : files) {
            size += file.isDirectory() ? getFolderSize(file) : file.length();
        }
        return size;
    }
}
