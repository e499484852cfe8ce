/*
 * Continues a video card after a download started for an entry with no local file. On status 2 or
 * -1, it first queues a PlaybackTask on the main thread and then re-reads the entry's descriptor.
 * The current page gets a VideoPlayTask on a worker thread, while any other page only shows a
 * cover from the file path. The descriptor is closed only on the cover path; on the play path it
 * is handed to VideoPlayTask. Any other status is ignored.
 */
package com.ixtafen.ad.card.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ixtafen.ad.card.info.AdInfo;
import com.ixtafen.ad.core.FileDownloader;

import cardmedia.PlaybackTask;
import cardmedia.VideoPlayTask;

public class VideoDownloadCallback extends FileDownloader.Callback {

    public final CardPagerAdapter adapter;
    public final CardPagerAdapter.VideoViewHolder holder;
    public final AdInfo info;
    public final Context context;

    public VideoDownloadCallback(CardPagerAdapter adapter, CardPagerAdapter.VideoViewHolder holder, AdInfo info, Context context) {
        this.adapter = adapter;
        this.holder = holder;
        this.info = info;
        this.context = context;
    }

    @Override
    public void onResult(@NonNull FileDownloader.Request request, @NonNull FileDownloader.Response response) {
        int status = response.status;

        if (status == 2) {
            adapter.runOnMain(new PlaybackTask(holder, 4));
            AdInfo.AdFileDescriptor adFileDescriptor = info.getAdFileDescriptor();
            // Checked when the download finishes, so the choice follows the page that is current
            // now, not the one current at bind time.
            if (info.isCurrentItem) {
                info.ad_material_type = "vid_online";
                adapter.runOnBackground(new VideoPlayTask(adapter, holder, adFileDescriptor, context));
            } else {
                info.ad_material_type = "vid_online";
                CardPagerAdapter.showImage(adapter, adFileDescriptor.path, holder.cover);
                adFileDescriptor.close();
            }
        } else if (status == -1) {
            adapter.runOnMain(new PlaybackTask(holder, 5));
            AdInfo.AdFileDescriptor adFileDescriptor = info.getAdFileDescriptor();
            if (adFileDescriptor != null) {
                // On status -1, a descriptor that is still present counts as a local copy and is
                // marked vid_local.
                info.ad_material_type = "vid_local";
                if (info.isCurrentItem) {
                    adapter.runOnBackground(new VideoPlayTask(adapter, holder, adFileDescriptor, context));
                } else {
                    CardPagerAdapter.showImage(adapter, adFileDescriptor.path, holder.cover);
                    adFileDescriptor.close();
                }
            }
        }
    }
}
