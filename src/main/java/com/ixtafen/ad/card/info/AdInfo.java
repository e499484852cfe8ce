package com.ixtafen.ad.card.info;

import androidx.annotation.Nullable;

import com.ixtafen.ad.core.FileDownloader;

import org.json.JSONObject;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * One house-ad card: a video (type 0) or an image (type 1) of another app, with its title, text
 * and button, and the store link or package it opens.
 */
public class AdInfo {
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_IMAGE = 1;

    public String adId;
    public int type;
    public String pkg;
    public String title;
    public String desc;
    public String button;
    public String img;
    public String video;
    public String link;
    public int weight;
    /** Whether the card is the pager's current page (only that one plays). */
    public boolean isCurrentItem;
    /** Where the shown material came from: img_online, img_local, vid_online, vid_local. */
    public String ad_material_type;

    public AdInfo(JSONObject json) {
        adId = json.optString("adId");
        type = json.optInt("type", TYPE_IMAGE);
        pkg = json.optString("pkg");
        title = json.optString("title");
        desc = json.optString("desc");
        button = json.optString("button");
        img = json.optString("img");
        video = json.optString("video");
        link = json.optString("link");
        weight = json.optInt("weight");
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The card's material (video or image) when it has been downloaded, else null.
     */
    @Nullable
    public AdFileDescriptor getAdFileDescriptor() {
        File file = FileDownloader.fileFor(type == TYPE_VIDEO ? video : img);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new AdFileDescriptor(file);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * An open material file: its path, and its descriptor with the part of it that holds the
     * material (start, length).
     */
    public static class AdFileDescriptor {
        public final String path;
        public final FileDescriptor fileDescriptor;
        public final long start;
        public final long length;
        public final FileInputStream stream;

        public AdFileDescriptor(File file) throws IOException {
            stream = new FileInputStream(file);
            path = file.getPath();
            fileDescriptor = stream.getFD();
            start = 0;
            length = file.length();
        }

        public void close() {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
