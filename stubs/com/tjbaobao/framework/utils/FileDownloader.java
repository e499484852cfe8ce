package com.tjbaobao.framework.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Stand-in for the maker's framework com.tjbaobao.framework (served by no registry): saves a URL's content into a
 * folder under the URL's last path segment.
 */
public class FileDownloader {
    private final String folder;

    public FileDownloader(String folder) {
        this.folder = folder;
    }

    public static void b(FileDownloader downloader, String url) {
        FileUtil.createFolder(downloader.folder);
        String name = url.substring(url.lastIndexOf('/') + 1);
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(new File(downloader.folder, name))) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }
}
