/*
 * Takes the result of an image download started for an image card and updates that card. Status 2
 * shows the downloaded file at the request path. Status -1 falls back to any local descriptor the
 * entry now has. Both branches record the material source on the entry and update the holder's
 * views through VisibilityTask on the main thread. Any other status changes nothing.
 */
package com.ixtafen.ad.card.adapter;

import androidx.annotation.NonNull;

import com.ixtafen.ad.card.info.AdInfo;
import com.ixtafen.ad.core.FileDownloader;

import cardmedia.VisibilityTask;

public class ImageDownloadCallback extends FileDownloader.Callback {

    public final CardPagerAdapter adapter;
    public final CardPagerAdapter.ImageViewHolder holder;
    public final AdInfo info;

    public ImageDownloadCallback(CardPagerAdapter adapter, AdInfo info, CardPagerAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.info = info;
        this.holder = holder;
    }

    @Override
    public void onResult(@NonNull FileDownloader.Request request, @NonNull FileDownloader.Response response) {
        int status = response.status;

        if (status == 2) {
            info.ad_material_type = "img_online";
            adapter.runOnMain(new VisibilityTask(holder, 0));
            CardPagerAdapter.showImage(adapter, request.path, holder.image);
        } else if (status == -1) {
            adapter.runOnMain(new VisibilityTask(holder, 1));
            // Re-read after the failed download; with no local copy, the card keeps the
            // placeholder set at bind time.
            AdInfo.AdFileDescriptor adFileDescriptor = info.getAdFileDescriptor();
            if (adFileDescriptor != null) {
                info.ad_material_type = "img_local";
                CardPagerAdapter.showImage(adapter, adFileDescriptor.path, holder.image);
                // The image is loaded from its path, so the descriptor can be closed right after
                // showImage, even if the display task was only posted.
                adFileDescriptor.close();
            }
        }
    }
}
