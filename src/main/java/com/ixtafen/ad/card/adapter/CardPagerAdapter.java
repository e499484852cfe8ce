/*
 * Binds a list of ad entries into RecyclerView pages of two kinds, video cards and image cards,
 * and picks the layout from each entry's type. Binding fills the title, description and button
 * text. If the entry has no local file descriptor, binding starts a download. Otherwise it hands
 * the local file to background and main-thread tasks that fill the cover view, run the player or
 * show an image. Download results come back through ImageDownloadCallback and
 * VideoDownloadCallback, which reuse the same holders and this adapter's runOnMain and
 * runOnBackground helpers. The released flag is checked before those helpers schedule anything, so
 * setting it stops new tasks from being queued.
 */
package com.ixtafen.ad.card.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.aps.ads.util.adview.d_2;
import com.applovin.impl.a.a.b_2;
import com.ixtafen.ad.card.R;
import com.ixtafen.ad.card.info.AdInfo;
import com.ixtafen.ad.card.info.ConfigInfo;
import com.ixtafen.ad.core.AdSettings;
import com.ixtafen.ad.core.FileDownloader;
import com.ixtafen.ad.core.ImageLoader;

import cardmedia.ErrorListener;
import cardmedia.GatedRunnable;
import cardmedia.PlaybackTask;
import cardmedia.VideoFrameTask;
import cardmedia.VideoPlayTask;

import sdk.core.SdkExecutor;

import java.io.FileDescriptor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardPagerAdapter extends RecyclerView.Adapter {

    /**
     * Static, so the map is shared by every adapter instance and lives as long as the class.
     */
    public static final Map<String, Bitmap> bitmapCache = new HashMap<>();

    public final AdSettings settings = AdSettings.instance;
    /**
     * Bound to the main looper so runOnMain can hand work from any thread to the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final FileDownloader downloader = new FileDownloader();
    public final ImageLoader data = new ImageLoader();

    public final List<AdInfo> adInfos;
    public LoadCallback callback;
    /**
     * Checked by runOnBackground, runOnMain, showImage and the bind paths before scheduling tasks;
     * once true, none of them queue new work.
     */
    public boolean released = false;

    /**
     * Clears the global AdSettings.enabled flag on every construction, which every other reader of
     * AdSettings sees. The list is kept by reference, so later changes to it change what the pager
     * shows.
     */
    public CardPagerAdapter(List<AdInfo> infos, ConfigInfo configInfo) {
        AdSettings.enabled = false;
        this.adInfos = infos;
    }

    @Override
    public int getItemCount() {
        return adInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 (VideoViewHolder.VIDEO_TYPE) selects the video layout in onCreateViewHolder;
        // every other value selects the image layout.
        return adInfos.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Taken from the item view so the download callback and the playback task use the Context
        // the holder was inflated with.
        Context context = holder.itemView.getContext();
        AdInfo info = adInfos.get(position);

        if (info.getType() == VideoViewHolder.VIDEO_TYPE) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            videoViewHolder.progressBar.setVisibility(View.GONE);

            String button = info.button;
            // Long labels get a fixed 14sp. A 13-character label is set to 14sp, while a
            // 12-character or null label goes back to defaultTextSize. The reset matters because a
            // recycled holder may still carry 14sp from an earlier long label.
            if (button != null && button.length() > 12) {
                videoViewHolder.goButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                // defaultTextSize came from getTextSize, which reports pixels, so it has to be
                // restored with COMPLEX_UNIT_PX, not SP.
                videoViewHolder.goButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, videoViewHolder.defaultTextSize);
            }
            videoViewHolder.title.setText(info.getTitle());
            videoViewHolder.content.setText(info.getDesc());
            videoViewHolder.goButton.setText(button);
            videoViewHolder.textureLayout.setVisibility(View.VISIBLE);

            AdInfo.AdFileDescriptor adFileDescriptor = info.getAdFileDescriptor();

            // A descriptor means the media is already on the device; null means it must be
            // downloaded first.
            if (adFileDescriptor != null) {
                String path = adFileDescriptor.path;
                FileDescriptor fd = adFileDescriptor.fileDescriptor;
                long offset = adFileDescriptor.start;
                long length = adFileDescriptor.length;

                ImageView view = videoViewHolder.cover;
                // The cover is made visible and filled by a worker task only while the adapter is
                // not released.
                if (!released) {
                    view.setVisibility(View.VISIBLE);
                    runOnBackground(new VideoFrameTask(this, path, fd, offset, length, view));
                }
            } else {
                videoViewHolder.cover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                videoViewHolder.cover.setImageResource(R.drawable.nac_ic_no_img);
            }

            // With no local file, the cover is hidden, the progress bar is shown and the video is
            // fetched. VideoDownloadCallback later re-reads the descriptor and continues with this
            // same holder.
            if (adFileDescriptor == null) {
                videoViewHolder.cover.setVisibility(View.INVISIBLE);
                videoViewHolder.cover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                videoViewHolder.cover.setImageResource(R.drawable.nac_ic_no_img);
                videoViewHolder.progressBar.setVisibility(View.VISIBLE);
                downloader.download(info.video, new VideoDownloadCallback(this, videoViewHolder, info, context));
            } else if (info.isCurrentItem) {
                // Same ad already bound to this holder: keep the player and only hide the cover
                if (videoViewHolder.boundAdId != null && videoViewHolder.boundAdId.equals(info.adId)) {
                    videoViewHolder.cover.setVisibility(View.GONE);
                    runOnBackground(new PlaybackTask(videoViewHolder, 0));
                    return;
                }

                // Recording the id before starting playback sends the next bind of the same ad on
                // this holder to the early return above. onViewRecycled clears it so a recycled
                // holder starts over.
                videoViewHolder.boundAdId = info.adId;
                runOnBackground(new VideoPlayTask(this, videoViewHolder, adFileDescriptor, context));
            } else {
                // Only exceptions thrown while submitting the task reach this catch. An exception
                // inside PlaybackTask on the worker thread is not caught here; when the catch does
                // fire, the cover is shown.
                try {
                    runOnBackground(new PlaybackTask(videoViewHolder, 1));
                } catch (Exception ignored) {
                    videoViewHolder.cover.setVisibility(View.VISIBLE);
                }
            }
        } else if (info.getType() == 1) {
            // Type 1 is the image card. Entries of any type other than 0 or 1 get an image holder
            // from onCreateViewHolder, but none of its views are filled here.
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

            imageViewHolder.progressBar.setVisibility(View.GONE);
            String button = info.button;
            if (button != null && button.length() > 12) {
                imageViewHolder.goButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                imageViewHolder.goButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, imageViewHolder.defaultTextSize);
            }
            imageViewHolder.title.setText(info.getTitle());
            imageViewHolder.content.setText(info.getDesc());
            imageViewHolder.goButton.setText(button);

            AdInfo.AdFileDescriptor adFileDescriptor = info.getAdFileDescriptor();
            // Same split as for video: with no descriptor, the image is downloaded and
            // ImageDownloadCallback shows it; otherwise the local path is used at once.
            if (adFileDescriptor == null) {
                imageViewHolder.image.setVisibility(View.INVISIBLE);
                imageViewHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageViewHolder.image.setImageResource(R.drawable.nac_ic_no_img);
                imageViewHolder.progressBar.setVisibility(View.VISIBLE);
                downloader.download(info.img, new ImageDownloadCallback(this, info, imageViewHolder));
            } else {
                String path = adFileDescriptor.path;
                ImageView view = imageViewHolder.image;

                if (!released) {
                    // onBindViewHolder runs on the main thread, so runOnMain runs this task inline
                    // instead of posting it.
                    runOnMain(new d_2(this, view, path, 20));
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Must agree with getItemViewType: only viewType 0 gets the video layout, and every other
        // value, including 1, gets the image layout.
        if (viewType == VideoViewHolder.VIDEO_TYPE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nac_item_video_layout, parent, false);
            holder = new VideoViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nac_item_image_layout, parent, false);
            holder = new ImageViewHolder(itemView);
        }

        return holder;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        // Only video holders keep per-bind state. Clearing boundAdId makes the next bind start a
        // VideoPlayTask instead of reusing the player for a matching id.
        if (holder instanceof ViewHolder) {
            ViewHolder h = (ViewHolder) holder;
            if (h instanceof VideoViewHolder) {
                VideoViewHolder videoViewHolder = (VideoViewHolder) h;
                videoViewHolder.boundAdId = null;
            }
        }
    }

    // Runs the task on a worker thread unless the adapter has been released
    public final void runOnBackground(final Runnable runnable) {
        if (released) return;
        SdkExecutor.execute(new GatedRunnable(this, runnable, 0));
    }

    // Runs the task on the main thread unless the adapter has been released
    public final void runOnMain(final Runnable runnable) {
        if (released) return;
        // Off the main thread, the task is posted wrapped in GatedRunnable. On the main thread it
        // runs unwrapped and finishes before runOnMain returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new GatedRunnable(this, runnable, 1));
        } else {
            runnable.run();
        }
    }

    /**
     * Helper for the download callbacks; it checks released and runOnMain checks again, so a
     * released adapter schedules nothing through it.
     */
    public static void showImage(CardPagerAdapter adapter, String path, ImageView imageView) {
        if (!adapter.released) {
            adapter.runOnMain(new d_2(adapter, imageView, path, 20));
        }
    }

    /**
     * Base for both card holders; as an inner class each instance is tied to the adapter that
     * created it, which the adapter field exposes.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public static final int DEFAULT_TYPE = 0;

        public TextView goButton;
        public final CardPagerAdapter adapter = CardPagerAdapter.this;
        final float defaultTextSize;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            goButton = itemView.findViewById(R.id.tvGo);
            // Read once, before any bind changes it, so it keeps the layout's own size in pixels
            // for onBindViewHolder to restore.
            defaultTextSize = goButton.getTextSize();
            goButton.setOnClickListener(new b_2(this, 3));
        }
    }

    public class VideoViewHolder extends ViewHolder {
        /**
         * Equal to DEFAULT_TYPE, 0; getItemViewType values, onCreateViewHolder and
         * onBindViewHolder are all compared against it.
         */
        public static final int VIDEO_TYPE = ViewHolder.DEFAULT_TYPE;

        public ImageView cover;
        public TextView title;
        public TextView content;
        public FrameLayout textureLayout;
        public ProgressBar progressBar;

        /**
         * Id of the ad this holder's player was last set up for; null after construction and after
         * recycling.
         */
        public String boundAdId = null;
        public MediaPlayer player;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);

            Context context = itemView.getContext();

            cover = itemView.findViewById(R.id.ivImage);
            title = itemView.findViewById(R.id.tvTitle);
            content = itemView.findViewById(R.id.tvContent);
            textureLayout = itemView.findViewById(R.id.textureViewLayout);
            progressBar = itemView.findViewById(R.id.progressBar);

            // The player and TextureView are built in the constructor, so each video holder owns a
            // MediaPlayer before its first bind.
            setupPlayer(context);
        }

        @UiThread
        public void setupPlayer(Context context) {
            // Any old player is stopped if playing, then reset and released. Exceptions from a
            // player in an unexpected state are swallowed so the replacement below is still
            // created.
            try {
                if (player != null) {
                    if (player.isPlaying()) {
                        player.stop();
                    }
                    player.reset();
                    player.release();
                    player = null;
                }
            } catch (Exception ignored) {
            }

            player = new MediaPlayer();
            // Looping makes the video restart at its end until the player is stopped or reset.
            player.setLooping(true);
            player.setOnErrorListener(ErrorListener.INSTANCE);

            // Clearing the layout leaves one TextureView per holder; its listener attaches that
            // view's surface to the player once the texture is ready.
            textureLayout.removeAllViews();
            TextureView textureView = new TextureView(context);
            textureView.setSurfaceTextureListener(new VideoSurfaceListener());
            textureLayout.addView(textureView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ));
        }

        /**
         * Connects the TextureView's surface to this holder's player. It reads the outer player
         * field on each callback, so it follows a player replaced by setupPlayer.
         */
        public class VideoSurfaceListener implements TextureView.SurfaceTextureListener {

            public Surface surface;

            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
                // Kept in a field so onSurfaceTextureDestroyed can release the same Surface.
                surface = new Surface(surfaceTexture);
                try {
                    // If the player has been cleared, a new one is built before the surface is
                    // attached; exceptions here are only printed.
                    if (player == null) {
                        setupPlayer(itemView.getContext());
                    }
                    player.setSurface(surface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
                // The Surface is released here, and returning true lets the TextureView release
                // the SurfaceTexture.
                try {
                    // Detaching the surface first keeps the player from holding a Surface that is
                    // released just below.
                    if (player != null) {
                        player.setSurface(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {

            }
        }
    }

    /**
     * Holds the same text and progress views as the video card but no player. The image goes into
     * ivImage, the view id the video card uses for its cover.
     */
    public class ImageViewHolder extends ViewHolder {

        public ImageView image;
        public TextView title;
        public TextView content;
        public FrameLayout textureLayout;
        public ProgressBar progressBar;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.ivImage);
            title = itemView.findViewById(R.id.tvTitle);
            content = itemView.findViewById(R.id.tvContent);
            textureLayout = itemView.findViewById(R.id.textureViewLayout);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Empty type held in the callback field; this file calls nothing on it.
     */
    public interface LoadCallback {
    }
}
