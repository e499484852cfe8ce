package com.tjbaobao.framework.utils;

import java.io.File;

/**
 * Stand-in for the maker's framework com.tjbaobao.framework (served by no registry): file checks.
 */
public class FileUtil {
    public static boolean createFolder(String path) {
        File folder = new File(path);
        return folder.isDirectory() || folder.mkdirs();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
