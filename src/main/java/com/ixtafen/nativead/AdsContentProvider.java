/*
 * Lists the PNG files under assets/nativead when the provider is created. It keeps each file's ad
 * id in localAdIds and the URI root in imageUrlPrefix, both static so other code can check an ad
 * without holding the provider. openAssetFile maps a URI back to its asset by the URI's last path
 * segment. query, insert, delete and update do nothing.
 */
package com.ixtafen.nativead;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Serves the ad images that ship with the app (assets/nativead/image_<adId>.png) as
 * content://<package>.nativead/image_<adId>.png, so ads listed here need no download.
 */
public class AdsContentProvider extends ContentProvider {
    public static final Set<String> localAdIds = new HashSet<>();
    public static String imageUrlPrefix = "";

    @Override
    public boolean onCreate() {
        imageUrlPrefix = "content://" + getContext().getPackageName() + ".nativead/";
        try {
            String[] names = getContext().getAssets().list("nativead");
            // AssetManager.list can return null; an empty array then leaves localAdIds empty.
            for (String name : names == null ? new String[0] : names) {
                if (name.startsWith("image_") && name.endsWith(".png")) {
                    // This drops the 6-character "image_" and the 4-character ".png": image_42.png
                    // gives id 42, and a bare image_.png gives an empty id.
                    localAdIds.add(name.substring(6, name.length() - 4));
                }
            }
        } catch (IOException e) {
            // A failed listing is only logged; onCreate still returns true and no ids are local.
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        try {
            return getContext().getAssets().openFd("nativead/" + uri.getLastPathSegment());
        } catch (IOException e) {
            throw new FileNotFoundException(uri.toString());
        }
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // Every URI is reported as PNG, the only kind of file onCreate collects.
        return "image/png";
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
