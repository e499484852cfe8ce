package com.tjbaobao.framework.utils;

import com.tjbaobao.framework.base.BaseApplication;

import java.io.File;

/**
 * Stand-in for the maker's framework com.tjbaobao.framework (served by no registry): the app's folders, each under
 * its files folder and ending with a separator.
 */
public class ConstantUtil {
    public static String getImageFilesPath() {
        return folder("images");
    }

    public static String getCachePath() {
        return folder("cache");
    }

    private static String folder(String name) {
        String path = BaseApplication.getContext().getFilesDir().getAbsolutePath() + File.separator + name + File.separator;
        FileUtil.createFolder(path);
        return path;
    }
}
