package com.ixtafen.ad.core;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import ads.nativead.AppUtils;
import sdk.core.SdkExecutor;

/**
 * Downloads a card's image or video into the card cache (one file per URL) on the SDK's worker
 * threads and reports to its callback: status 2 when the file is there, -1 when it failed.
 */
public class FileDownloader {
    public static final int DONE = 2;
    public static final int FAILED = -1;
    /** The card cache; IxtafenAdCard.init sets it. */
    public static File dir;

    public static File fileFor(String url) {
        return new File(dir, Integer.toHexString(url.hashCode()));
    }

    public void download(String url, Callback callback) {
        SdkExecutor.execute(() -> {
            Request request = new Request(url, fileFor(url).getPath());
            File part = new File(request.path + ".part");
            int status = DONE;
            try (InputStream in = new URL(url).openStream(); FileOutputStream out = new FileOutputStream(part)) {
                AppUtils.copy(in, out);
            } catch (Exception e) {
                status = FAILED;
            }
            if (status == DONE && !part.renameTo(new File(request.path))) {
                status = FAILED;
            }
            callback.onResult(request, new Response(status));
        });
    }

    public abstract static class Callback {
        public abstract void onResult(@NonNull Request request, @NonNull Response response);
    }

    public static class Request {
        public final String url;
        public final String path;

        public Request(String url, String path) {
            this.url = url;
            this.path = path;
        }
    }

    public static class Response {
        public final int status;

        public Response(int status) {
            this.status = status;
        }
    }
}
