/*
 * Manages native in-app ads: it decides from remote config values whether ads are on, picks and
 * orders the configured ad apps for each list adapter, and keeps a disk cache of ad images. The
 * constructor wires up process-wide hooks that all work on shared maps keyed by activity class
 * name: activity lifecycle callbacks, a memory-trim callback, a connectivity receiver and a
 * one-shot config-fetched broadcast. loadAds either hands ads to an adapter or holds the adapter
 * in pendingAdaptersByActivity, and flushPendingAdapters retries it later, on resume or when
 * config arrives. When offline, the full-list runnables wait in pendingRunnables until the
 * debounced connectivity receiver sees the network return. Show and click counts are batched and
 * posted as JSON when the app's UI is hidden.
 */
package com.ixtafen.nativead;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.config.MultiTaskRunnable;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.reflect.p_2;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.nativead.AdConfigParser;
import ads.nativead.AdConfigSource;
import ads.nativead.AppUtils;
import ads.nativead.Logger2;
import ads.nativead.DefaultAnalytics;
import ads.nativead.Environment;
import ads.nativead.PriorityExecutor;
import ads.nativead.ReUploadTask;
import ads.nativead.ResultListener;
import ads.nativead.RetryFlags;

public class NativeAdManager {

  public static NativeAdManager instance;
  /**
   * A single thread, so stats uploads run one at a time in the order they were submitted.
   */
  public ExecutorService uploadExecutor = Executors.newSingleThreadExecutor();
  /**
   * Set on every activity resume; the name is the key used by all the per-activity maps below.
   */
  public Activity currentActivity;
  public String currentActivityName;
  /**
   * Stays at this default only if the package lookup in the constructor fails; it is compared with
   * "no_ad_version_name" to switch ads off for that version.
   */
  public static String appVersionName = "x.x.x";
  public static AdConfigSource configStore = AdConfigParser.instance;
  public static ResultListener analytics;
  /**
   * Static parameters read by trackEvent ("area_id") and by the constructor ("ixtafenAppId"); they
   * must be filled before construction for the config fetch to be submitted.
   */
  public static Map<String, Object> configParams = new HashMap<>();
  /**
   * Runnables that deliver the full ad list once the network returns, keyed by activity class
   * name; emptied after posting and dropped when that activity is destroyed.
   */
  public Map<String, Set<Runnable>> pendingRunnables = new HashMap<>();
  /**
   * Adapters that went through the enabled path of loadAds, keyed by activity class name; the main
   * handler walks all of them to refresh images.
   */
  public Map<String, Set<NativeAdWrapAdapter>> adaptersByActivity = new HashMap<>();
  /**
   * Adapters parked because ads were off when loadAds ran; flushPendingAdapters loads them later.
   */
  public Map<String, Set<NativeAdWrapAdapter>> pendingAdaptersByActivity = new HashMap<>();
  /**
   * Reserve ads past the display count for each adapter; an empty list when offline or when
   * nothing overflowed.
   */
  public Map<NativeAdWrapAdapter, List<AdConfig.AdAppEntry>> adapterAds = new HashMap<>();
  public Map<NativeAdWrapAdapter, Integer> adapterPositions = new HashMap<>();
  /**
   * Sent as "app_id" with every tracked event.
   */
  public static String appId = "";
  public static String abTest = "";
  public static Map<String, String> cachedValues = new ConcurrentHashMap<>();
  /**
   * Per-package weight overrides, read in loadAds in place of the configured weight.
   */
  public SharedPreferences weightPrefs;
  /**
   * Its keys are hashKey values of downloaded image URLs, the same names the image files use
   * without ".png".
   */
  public SharedPreferences downloadPrefs;
  /**
   * In-memory copy of the download pref keys, filled in the constructor and trimmed when cache
   * files are deleted.
   */
  public Set<String> downloadedKeys = new HashSet<>();
  public static String installRef = "";
  public AdClickStats statsStore;
  /**
   * Read once in the constructor, then changed only by the debounced task in connectivityReceiver.
   */
  public boolean networkAvailable;
  /**
   * Taken from the manifest meta-data "native.ad.test"; test mode reads ads from the asset
   * test.json and skips the isNativeAdEnabled check.
   */
  public boolean testMode;
  public boolean uploadStats;
  /**
   * 32 MiB, that is 33,554,432 bytes; the image directory's total size is checked against it once,
   * at construction.
   */
  public static long maxImageCacheBytes = 32 * 1024 * 1024;
  public BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
  public ExecutorService cachedExecutor;
  public PriorityExecutor configExecutor;
  public File imageDir;
  /**
   * Together with pendingAdapter, names an adapter whose pendingNextApp is applied when this
   * activity next resumes; both are cleared then, and the adapter is also dropped on destroy.
   */
  public String pendingActivityName;
  public NativeAdWrapAdapter pendingAdapter;
  /**
   * True means the connectivity receiver should be registered on the next resume, so it starts
   * true to make the first resume register it.
   */
  public boolean receiverUnregistered = true;
  /**
   * Tracks whether the receiver is actually registered, so unregisterReceiver is called only after
   * a registration.
   */
  public boolean receiverRegistered = false;

  // what == 1: refresh the items showing the ad whose image key is in obj
  public Handler mainHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 1) {
        String key = (String) msg.obj;
        for (Set<NativeAdWrapAdapter> adapters : adaptersByActivity.values()) {
          for (NativeAdWrapAdapter adapter : adapters) {
            // Only adapters that are attached to a RecyclerView are refreshed here.
            if (adapter.attached && adapter.recyclerView != null) {
              Logger2.debug("notifyAdChange " + key);
              int first = 0;
              int last = adapter.getItemCount() - 1;
              RecyclerView.LayoutManager manager = adapter.recyclerView.getLayoutManager();
              if (manager instanceof LinearLayoutManager) {
                first = ((LinearLayoutManager) manager).findFirstVisibleItemPosition() - 1;
                last = ((LinearLayoutManager) manager).findLastVisibleItemPosition() + 1;
              }
              first = Math.max(0, first);
              last = Math.min(adapter.getItemCount() - 1, last);

              // adItems maps an adapter position to its ad entry; each entry whose imageUrl equals
              // the downloaded key is rebound so its image can show.
              for (int i = 0; i < adapter.adItems.size(); i++) {
                if (((AdConfig.AdAppEntry) adapter.adItems.valueAt(i)).imageUrl.equals(key)) {
                  adapter.notifyItemChanged(adapter.adItems.keyAt(i));
                  Logger2.debug("notifyItemChanged " + key + " " + adapter.adItems.keyAt(i));
                }
              }
              // pendingNextApp is a (position, entry) pair waiting for its image; when that image
              // arrives it is moved into adItems, rebound and cleared, so it is applied only once.
              if (adapter.pendingNextApp != null) {
                if (((AdConfig.AdAppEntry) adapter.pendingNextApp.second).imageUrl.equals(key)) {
                  Logger2.debug("pendingNextApp set " + adapter.pendingNextApp.first);
                  adapter.adItems.put((Integer) adapter.pendingNextApp.first, adapter.pendingNextApp.second);
                  adapter.notifyItemChanged((Integer) adapter.pendingNextApp.first);
                  adapter.pendingNextApp = null;
                }
              }
            }
          }
        }
      }
    }
  };

  public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(final Context context, Intent intent) {
      // Availability is read now but applied only after the one-second delay below.
      final boolean available = AppUtils.isNetworkAvailable(context);
      // Cancels the earlier delayed task so that only the last broadcast in a burst counts;
      // broadcasts at 0 ms and 400 ms leave a single task that runs at 1400 ms.
      if (pendingConnectivityTask != null) {
        mainHandler.removeCallbacks(pendingConnectivityTask);
        pendingConnectivityTask = null;
      }
      // debounce connectivity changes by one second
      pendingConnectivityTask = new Runnable() {
        @Override
        public void run() {
          // Only a real change updates networkAvailable; on going online, each parked runnable is
          // posted and the map is emptied so none runs twice.
          if (networkAvailable != available) {
            networkAvailable = available;
            if (networkAvailable && !pendingRunnables.isEmpty()) {
              for (Set<Runnable> runnables : pendingRunnables.values()) {
                for (Runnable r : runnables) {
                  mainHandler.post(r);
                }
              }
              pendingRunnables.clear();
            }
          }
          pendingConnectivityTask = null;
        }
      };
      mainHandler.postDelayed(pendingConnectivityTask, 1000);

      // run the pending install-referrer task once connected
      if (available && RetryFlags.retryPending.get()) {
        RetryFlags.retryPending.set(false);
        SharedPreferences preferences = context.getSharedPreferences(".installRef", Context.MODE_PRIVATE);
        String ref = preferences.getString("s", null);
        if (!TextUtils.isEmpty(ref)) {
          new Thread(new ReUploadTask(ref, context)).start();
        }
      }
    }
  };
  public Runnable pendingConnectivityTask;
  public Set<String> downloadingKeys = new HashSet<>();

  /**
   * All four must hold: if configStore is Environment.instance it must not be restricted,
   * native_switch must be "1", native_ads must be non-empty, and the app version must differ from
   * no_ad_version_name. The casts require configStore to be an AdConfigParser.
   */
  public static boolean isNativeAdEnabled() {
    return (configStore != Environment.instance || !Environment.isRestricted())
        && "1".equals(((AdConfigParser) configStore).getConfigValue("native_switch"))
        && !TextUtils.isEmpty(((AdConfigParser) configStore).getConfigValue("native_ads"))
        && !appVersionName.equals(((AdConfigParser) configStore).getConfigValue("no_ad_version_name"));
  }

  public NativeAdManager(final Context context) {
    // analytics is static, so only the first manager sets it; if building DefaultAnalytics throws,
    // p_2 is used instead.
    if (analytics == null) {
      try {
        analytics = new DefaultAnalytics();
      } catch (Throwable ignored) {
        ignored.printStackTrace();
        analytics = new p_2(this);
      }
    }
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      appVersionName = packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    weightPrefs = context.getSharedPreferences(".ad_weight", Context.MODE_PRIVATE);
    downloadPrefs = context.getSharedPreferences(".ad_download", Context.MODE_PRIVATE);
    // Seeds downloadedKeys with every key already saved in ".ad_download".
    Map<String, ?> all = downloadPrefs.getAll();
    if (all != null) {
      for (String t : all.keySet()) {
        downloadedKeys.add(t);
      }
    }
    statsStore = new AdClickStats(context);
    // Screens narrower than 600 px decode ad images at half width and half height, a quarter of
    // the pixels.
    if (context.getResources().getDisplayMetrics().widthPixels < 600) {
      decodeOptions.inSampleSize = 2;
    }

    try {
      // With no manifest meta-data the bundle is null; the exception is caught and testMode stays
      // false.
      ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      Bundle bundle = ai.metaData;
      if (bundle.containsKey("native.ad.test")) {
        testMode = bundle.getBoolean("native.ad.test");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Test mode forces uploads off; otherwise only "1" for upload_stats turns them on, and any
    // other value leaves the default false.
    if (testMode) {
      uploadStats = false;
    } else if ("1".equals(((AdConfigParser) configStore).getConfigValue("upload_stats"))) {
      uploadStats = true;
    }
    cachedExecutor = Executors.newCachedThreadPool();
    configExecutor = new PriorityExecutor();
    imageDir = AppUtils.getCacheSubDir(context, "ad_image");
    File[] files = imageDir.listFiles();
    long size = 0;
    for (File file : files) {
      size += file.length();
    }
    // when the image cache is too large, delete the first half in sort order
    if (size > maxImageCacheBytes) {
      List<File> list = new ArrayList<>();
      list.addAll(Arrays.asList(files));
      // The comparator given to sort fixes the order, and so which files count as the first half.
      Collections.sort(list, com.applovin.exoplayer2.g.f.e_2.h);
      // With 9 files, list.size() / 2 is 4, so four files are deleted; an odd count rounds down.
      for (int i = 0; i < list.size() / 2; i++) {
        File deleted = list.get(i);
        if (deleted.delete()) {
          // Files are named hashKey + ".png", so removing ".png" gives the pref key; the key is
          // dropped only when the delete worked.
          String name = deleted.getName();
          if (name.endsWith(".png")) {
            name = name.substring(0, name.length() - 4);
          }
          downloadPrefs.edit().remove(name).apply();
          downloadedKeys.remove(name);
        }
      }
    }

    final Application application = (Application) context.getApplicationContext();
    application.registerComponentCallbacks(new ComponentCallbacks2() {
      @Override
      public void onConfigurationChanged(Configuration newConfig) {
      }

      @Override
      public void onLowMemory() {
      }

      @Override
      public void onTrimMemory(int level) {
        // Only TRIM_MEMORY_UI_HIDDEN, sent when the app's UI is no longer visible, triggers any
        // work here.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
          // Marks the receiver for registration on the next resume before unregistering it; any
          // failure is printed and ignored.
          receiverUnregistered = true;
          if (receiverRegistered) {
            try {
              application.unregisterReceiver(connectivityReceiver);
              receiverRegistered = false;
            } catch (Throwable e) {
              e.printStackTrace();
            }
          }

          // Uploads only when they are on and the last known network state is online.
          if (uploadStats && networkAvailable) {
            uploadExecutor.execute(new Runnable() {
              @Override
              public void run() {
                AdClickStats stats = statsStore;
                // The flag is set before the snapshot and reset in finally; the live maps are
                // cleared after copying, so shows and clicks that come in during the upload
                // collect apart from the batch.
                if (!stats.showCounts.isEmpty() && !stats.uploading.get()) {
                  stats.uploading.set(true);
                  Map shows = new HashMap<>();
                  Map clicks = new HashMap<>();
                  for (AdConfig.AdAppEntry app : stats.showCounts.keySet()) {
                    shows.put(app, stats.showCounts.get(app));
                  }
                  for (AdConfig.AdAppEntry app : stats.clickCounts.keySet()) {
                    clicks.put(app, stats.clickCounts.get(app));
                  }
                  stats.showCounts.clear();
                  stats.clickCounts.clear();
                  String country = Locale.getDefault().getCountry();
                  OutputStream out = null;
                  HttpURLConnection connection = null;
                  try {
                    connection = (HttpURLConnection) new URL(AppUtils.serverUrl("https://stats.example/stats"))
                        .openConnection();
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json");
                    // Body layout: "r" referrer, "l" country, "a" items with "i" image URL, "p"
                    // package, "s" show count, and "c" click count only when that app has one;
                    // clicks for apps with no shows are not sent.
                    JSONObject body = new JSONObject();
                    body.put("r", stats.referrer);
                    body.put("l", country);
                    JSONArray array = new JSONArray();
                    for (Object key : shows.keySet()) {
                      AdConfig.AdAppEntry app = (AdConfig.AdAppEntry) key;
                      JSONObject item = new JSONObject();
                      item.put("i", app.imageUrl);
                      item.put("p", app.pkg);
                      item.put("s", ((Integer) shows.get(app)).intValue());
                      if (clicks.containsKey(app)) {
                        item.put("c", ((Integer) clicks.get(app)).intValue());
                      }
                      array.put(item);
                    }
                    body.put("a", array);
                    // getBytes uses the platform default charset, which on Android is UTF-8.
                    byte[] bytes = body.toString().getBytes();
                    connection.setDoOutput(true);
                    out = new BufferedOutputStream(connection.getOutputStream());
                    out.write(bytes);
                    out.flush();
                    if (connection.getResponseCode() == 200) {
                      Logger2.debug("upload stats successfully");
                    } else {
                      Log.w("NativeAd", "upload stats failed " + connection.getResponseCode());
                      // put the counts back so they are sent next time
                      stats.mergeCounts(stats.showCounts, shows);
                      stats.mergeCounts(stats.clickCounts, clicks);
                    }
                  } catch (Exception e) {
                    e.printStackTrace();
                    // An exception during the request also merges the snapshot back, so those
                    // counts go out with the next upload.
                    stats.mergeCounts(stats.showCounts, shows);
                    stats.mergeCounts(stats.clickCounts, clicks);
                  } finally {
                    AppUtils.closeQuietly(out);
                    if (connection != null) {
                      connection.disconnect();
                    }
                    stats.uploading.set(false);
                  }
                }
              }
            });
          }
        }
      }
    });

    // The starting network state is read directly; later changes arrive through the debounced
    // receiver.
    networkAvailable = AppUtils.isNetworkAvailable(application);
    application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle bundle) {

      }

      @Override
      public void onActivityStarted(Activity activity) {

      }

      @Override
      public void onActivityResumed(Activity activity) {
        currentActivityName = activity.getClass().getName();
        currentActivity = activity;
        // Registers the connectivity receiver on the first resume and again on the first resume
        // after the UI was hidden.
        if (receiverUnregistered) {
          receiverUnregistered = false;
          application.registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
          receiverRegistered = true;
        }

        // The next app remembered for this activity is applied on resume whether or not its image
        // has arrived.
        if (currentActivityName.equals(pendingActivityName) && pendingAdapter != null) {
          if (pendingAdapter.pendingNextApp != null) {
            Logger2.debug("notifyPendingUpdate " + ((AdConfig.AdAppEntry) pendingAdapter.pendingNextApp.second).pkg);
            pendingAdapter.adItems.put((Integer) pendingAdapter.pendingNextApp.first, pendingAdapter.pendingNextApp.second);
            pendingAdapter.notifyItemChanged((Integer) pendingAdapter.pendingNextApp.first);
            pendingAdapter.pendingNextApp = null;
          }
          pendingActivityName = null;
          pendingAdapter = null;
        }

        // Retries any adapters that were parked for the activity now in front.
        flushPendingAdapters();
      }

      @Override
      public void onActivityPaused(Activity activity) {

      }

      @Override
      public void onActivityStopped(Activity activity) {

      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        // Entries are keyed by class name, so destroying one instance clears them for every live
        // instance of the same activity class, including its adapters' reserve ads and positions.
        String activityName = activity.getClass().getName();

        pendingRunnables.remove(activityName);
        pendingAdaptersByActivity.remove(activityName);
        Set<NativeAdWrapAdapter> adapters = adaptersByActivity.remove(activityName);
        if (adapters != null) {
          for (NativeAdWrapAdapter adapter : adapters) {
            adapterAds.remove(adapter);
            adapterPositions.remove(adapter);
          }
        }

        if (activityName.equals(pendingActivityName)) {
          pendingAdapter = null;
        }
      }
    });

    final Context applicationContext = context.getApplicationContext();
    // One-shot: on the first "ACTION_CONFIG_FETCHED" local broadcast it retries parked adapters
    // and then unregisters itself.
    BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context1, Intent intent) {
        flushPendingAdapters();
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(this);
      }
    };
    LocalBroadcastManager.getInstance(applicationContext).registerReceiver(
        receiver, new IntentFilter("ACTION_CONFIG_FETCHED"));
    // The config fetch is submitted only for the default store and only when configParams carries
    // "ixtafenAppId".
    if (configStore == AdConfigParser.instance) {
      PriorityExecutor executor = configExecutor;
      SharedPreferences configPrefs = applicationContext.getSharedPreferences(".config", Context.MODE_PRIVATE);
      File configDir = AppUtils.getCacheSubDir(applicationContext, "ad_config");
      if (configParams.containsKey("ixtafenAppId")) {
        String configAppId = configParams.get("ixtafenAppId").toString();
        executor.submit(new com.applovin.impl.a.a.e_2(AdConfigParser.instance, configAppId, configDir,
            configPrefs, applicationContext, 7));
      }
    }
  }

  /**
   * Builds the event parameters (area_id if set, abtest if non-empty, the ad's type, material and
   * id fields, and appId) and passes them to the static analytics sink, which exists only after a
   * manager has been constructed.
   */
  public static void trackEvent(String event, AdApp app) {
    Map<String, Object> params = new HashMap<>();
    if (configParams.containsKey("area_id")) {
      params.put("area_id", configParams.get("area_id"));
    }
    if (!TextUtils.isEmpty(abTest)) {
      params.put("abtest", abTest);
    }
    params.put("ad_type", app.adType);
    params.put("ad_material_type", app.imageSource);
    params.put("ad_material_id", app.fileId);
    params.put("ad_group_id", app.adGroupId);
    params.put("ad_id", app.adId);
    params.put("app_id", appId);

    analytics.onResult(event, params);
    // The log string is formatted only when logging is on.
    if (Logger2.enabled) {
      Logger2.info(String.format("trackEvent key:%s, params:%s", event, params));
    }
  }

  /**
   * Does nothing unless the current activity has parked adapters and ads are now on; each adapter
   * is loaded without force, then the set is emptied and its map entry removed.
   */
  public void flushPendingAdapters() {
    if (pendingAdaptersByActivity.containsKey(currentActivityName) && isNativeAdEnabled()) {
      if (currentActivity != null) {
        Set<NativeAdWrapAdapter> adapters = pendingAdaptersByActivity.get(currentActivityName);
        for (NativeAdWrapAdapter adapter : adapters) {
          loadAds(currentActivity, adapter, false);
        }
        adapters.clear();
        pendingAdaptersByActivity.remove(currentActivityName);
      }
    }
  }

  /**
   * A key already in downloadingKeys makes add return false, so the same key is not submitted
   * twice from here.
   */
  public void enqueueDownload(final String key) {
    if (downloadingKeys.add(key)) {
      Logger2.debug("enqueueDownload " + key);
      configExecutor.submit(new MultiTaskRunnable(this, key, 1));
    }
  }

  /**
   * The file name is the hash key plus ".png"; for "abc" the hash key is "96354", giving
   * ad_image/96354.png.
   */
  public String getImagePath(String url) {
    File file = new File(imageDir, hashKey(url));
    return file.getAbsolutePath() + ".png";
  }

  @NonNull
  public final String hashKey(String key) {
    return String.valueOf(key.hashCode());
  }

  /**
   * True when the key is in downloadedKeys, starts with "content", or has its hashKey saved in the
   * download prefs.
   */
  public boolean isImageCached(String key) {
    if (downloadedKeys.contains(key) || key.startsWith("content")) {
      return true;
    } else {
      return downloadPrefs.contains(hashKey(key));
    }
  }

  /**
   * On the enabled path it records the adapter under its activity, reads the ad JSON, drops
   * installed apps and apps for other countries, orders the rest, splits them into a displayed set
   * and a reserve, and then delivers them. Otherwise it parks the adapter for a later flush.
   */
  public void loadAds(Activity activity, NativeAdWrapAdapter adapter, boolean force) {
    if (testMode || isNativeAdEnabled()) {
      String activityName = activity.getClass().getName();
      Set<NativeAdWrapAdapter> adapters = adaptersByActivity.get(activityName);
      if (adapters == null) {
        adapters = new HashSet<>();
      }
      adapters.add(adapter);
      adaptersByActivity.put(activityName, adapters);
      // A forced load takes the adapter out of its parked set, so a later flush does not load it
      // again.
      if (force && pendingAdaptersByActivity.containsKey(activityName)) {
        pendingAdaptersByActivity.get(activityName).remove(adapter);
      }

      String native_ads;
      if (testMode) {
        // Lines of test.json are joined with no separators; a read failure leaves an empty string
        // for the parser.
        AssetManager assetManager = activity.getAssets();
        StringBuilder stringBuilder = new StringBuilder();
        try (InputStream inputStream = assetManager.open("test.json");
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
          String str;
          while ((str = bufferedReader.readLine()) != null) {
            stringBuilder.append(str);
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
        native_ads = stringBuilder.toString();
      } else {
        native_ads = ((AdConfigParser) configStore).getConfigValue("native_ads");
      }
      try {
        AdConfig config = AdConfig.parse(this, native_ads, false);
        PackageManager pm = activity.getPackageManager();

        String countryCode = Locale.getDefault().getCountry().toLowerCase(Locale.ROOT);
        List<AdConfig.AdAppEntry> tmp = new ArrayList<>();
        for (int i = 0; i < config.apps.size(); ++i) {
          AdConfig.AdAppEntry app = (AdConfig.AdAppEntry) config.apps.get(i);

          boolean installed = false;
          try {
            // getPackageInfo throws NameNotFoundException for an app that isn't installed, which
            // leaves installed false.
            PackageInfo pi = pm.getPackageInfo(app.pkg, 0);
            if (pi != null) {
              installed = true;
            }
          } catch (PackageManager.NameNotFoundException ignored) {
          }
          // only apps that are not installed and target this country
          if (!installed && (app.zones.isEmpty() || app.zones.contains(countryCode))) {
            // A weight saved under the package name in ".ad_weight" overrides the configured one.
            app.weight = weightPrefs.getInt(app.pkg, app.weight);
            tmp.add(app);
          }
        }

        // Shuffling first and then using the stable Collections.sort leaves entries that compare
        // as equal in random order.
        Collections.shuffle(tmp, AdConfig.random);
        Collections.sort(tmp);
        final List<AdConfig.AdAppEntry> sorted = tmp;
        final AdConfig.AdDisplayConfig displayConfig = config.listConfig;
        // With 8 eligible apps and count 5, the first 5 are skipped and the other 3 move to the
        // reserve, so sorted keeps 5; with 5 or fewer the reserve is empty.
        if (sorted.size() > displayConfig.count) {
          Iterator<AdConfig.AdAppEntry> iterator = sorted.iterator();
          for (int i = 0; i < displayConfig.count; i++) {
            iterator.next();
          }
          final List<AdConfig.AdAppEntry> tmps = new ArrayList<>();
          while (iterator.hasNext()) {
            tmps.add(iterator.next());
            iterator.remove();
          }
          adapterAds.put(adapter, networkAvailable ? tmps : Collections.<AdConfig.AdAppEntry>emptyList());
        } else {
          adapterAds.put(adapter, Collections.<AdConfig.AdAppEntry>emptyList());
        }
        adapterPositions.put(adapter, 0);
        // Captures sorted, so whenever it runs, now or after reconnecting, it shows the full
        // trimmed list.
        Runnable runnable = new Runnable() {
          @Override
          public void run() {
            adapter.setAds(sorted, displayConfig);
          }
        };
        // Online, the ads reach the adapter through a main-thread post; offline, setAds is called
        // at once on the calling thread with the cached subset.
        if (networkAvailable) {
          mainHandler.post(runnable);
        } else {
          // offline: show only ads whose images are cached, load the rest once connected
          List<AdConfig.AdAppEntry> tmp1 = new ArrayList<>();
          for (AdConfig.AdAppEntry entry : sorted) {
            if (isImageCached(entry.imageUrl)) {
              tmp1.add(entry);
            }
          }
          adapter.setAds(tmp1, displayConfig);
          // If some images weren't cached, the full-list runnable is parked under the activity
          // name to run when the network returns.
          if (tmp1.size() < sorted.size()) {
            Set<Runnable> runnables = pendingRunnables.get(activityName);
            if (runnables == null) {
              runnables = new HashSet<>();
              pendingRunnables.put(activityName, runnables);
            }
            runnables.add(runnable);
          }
        }
      } catch (Exception e) {
        // A parse or other failure is printed, and the adapter gets no ads from this call.
        e.printStackTrace();
      }
    } else {
      // Ads are off, so the adapter is held under its activity name until a resume or the config
      // broadcast flushes it.
      String activityName = activity.getClass().getName();
      Set<NativeAdWrapAdapter> adapters = pendingAdaptersByActivity.get(activityName);
      if (adapters == null) {
        adapters = new HashSet<>();
      }
      adapters.add(adapter);
      pendingAdaptersByActivity.put(activityName, adapters);
      Logger2.debug("pendingNativeAdAdapters add, from:" + activityName);
    }
  }
}
