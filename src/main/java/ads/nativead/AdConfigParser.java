/*
 * Converts a server ad configuration into the JSON layout the ad views read, and downloads and
 * caches that configuration. fetchCachedConfig fetches a URL and rewrites the cache file only when
 * the server's Last-Modified time is newer than the time saved in preferences. It then returns the
 * cached text, which buildConfig turns into "apps" plus list and banner placement settings.
 * getConfigValue serves nativeAdsValue under "native_ads".
 */
package ads.nativead;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AtomicFile;

import com.ixtafen.nativead.AdsContentProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfigParser implements AdConfigSource {

	public static final AdConfigParser instance = new AdConfigParser();
	/**
	 * Returned for "native_ads"; it stays empty until a caller assigns it.
	 */
	public String nativeAdsValue = "";

	/**
	 * Throws if originData is not a JSON object or lacks a "configs" array. Per-app fields are
	 * read with opt*, so missing keys become "" or 0.
	 */
	public String buildConfig(String originData) throws Exception {
		JSONObject json = new JSONObject(originData);
		JSONObject dest = new JSONObject();
		JSONArray apps = new JSONArray();

		JSONArray _apps = json.getJSONArray("configs");
		for (int i = 0; i < _apps.length(); i++) {
			JSONObject _app = _apps.getJSONObject(i);
			JSONObject app = new JSONObject();
			app.put("bgColor", "#ffffff");
			app.put("briefColor", "#000000");
			app.put("buttonColor", "#007aff");
			app.put("pkg", _app.optString("pkg"));
			app.put("link", _app.optString("link"));
			app.put("ad_type", _app.optString("ad_type"));

			app.put("bannerAd", true);
			app.put("listAd", true);
			app.put("name", "");

			app.put("weight", _app.optInt("weight"));
			app.put("adgroup_id", _app.optString("adgroup_id"));
			String adId = _app.optString("ad_id");
			app.put("ad_id", adId);
			app.put("file_id", _app.optString("file_id"));
			app.put("appid", _app.optString("appid"));

			JSONObject briefDest = new JSONObject();
			JSONObject titleDest = new JSONObject();
			JSONArray imagesDest = new JSONArray();

			String mCaption = "";
			String mAltText = "";
			String mUrl = "";
			if (_app.has("locales")) {
				JSONObject locales = _app.getJSONObject("locales");
				Iterator<String> keys = locales.keys();
				while(keys.hasNext()) {
					String key = keys.next();
					JSONObject value = locales.getJSONObject(key);
					briefDest.put(key, value.optString("alternativeText"));
					titleDest.put(key, value.optString("caption"));

					JSONObject valueDest = new JSONObject();
					// Ads in localAdIds get one URL built from imageUrlPrefix for every locale;
					// for example, prefix P and ad id 42 give "Pimage_42.png".
					if (AdsContentProvider.localAdIds.contains(adId)) {
						valueDest.put("url", String.format("%simage_%s.png", AdsContentProvider.imageUrlPrefix, adId));
					} else {
						valueDest.put("url", value.optString("url"));
					}
					valueDest.put("lang", key);
					imagesDest.put(valueDest);

					if ("en".equals(key)) {
						mCaption = value.optString("caption");
						mAltText = value.optString("alternativeText");
						mUrl = value.optString("url");

						app.put("name", mCaption);
					}
				}
			}

			// Duplicate translations are dropped only when the English caption is non-empty;
			// otherwise every locale stays, including the lang field of the English image.
			if (!TextUtils.isEmpty(mCaption)) {
				//对其他语言过滤
				Iterator<String> briefKeys = briefDest.keys();
				while(briefKeys.hasNext()) {
					String key = briefKeys.next();
					if (!"en".equals(key) && briefDest.optString(key).equals(mAltText)) {
						// Removing through the keys iterator deletes the entry from briefDest
						// itself.
						briefKeys.remove();
					}
				}

				Iterator<String> titleKeys = titleDest.keys();
				while (titleKeys.hasNext()) {
					String key = titleKeys.next();
					if (!"en".equals(key) && titleDest.optString(key).equals(mCaption)) {
						titleKeys.remove();
					}
				}

				// Keeps the English image without its lang field, and keeps each other image only
				// when its URL differs from the English one: en=A, fr=A, de=B leaves A and de=B.
				// For local ads the images hold the local URL, while mUrl holds the source URL.
				JSONArray temp = new JSONArray();
				for (int j = 0; j < imagesDest.length(); j++) {
					JSONObject obj = imagesDest.getJSONObject(j);
					if ("en".equals(obj.get("lang"))) {
						obj.remove("lang");
						temp.put(obj);
					} else if (!mUrl.equals(obj.get("url"))) {
						temp.put(obj);
					}
				}
				imagesDest = temp;
			}

			app.put("brief", briefDest);
			app.put("title", titleDest);
			app.put("images", imagesDest);
			apps.put(app);
		}
		dest.put("apps", apps);

		JSONObject listAdConfig = new JSONObject();
		JSONObject bannerAdConfig = new JSONObject();

		int maxShow = json.optInt("maxShow");
		int offset = json.optInt("offset");

		// Non-positive or absent values fall back to 3 ads per list and an offset of 1.
		if (maxShow <= 0) {
			maxShow = 3;
		}
		if (offset <= 0) {
			offset = 1;
		}
		listAdConfig.put("repeat", true);
		listAdConfig.put("count", maxShow);
		listAdConfig.put("offset", offset);
		listAdConfig.put("interval", 10);
		listAdConfig.put("interval2", 20);

		bannerAdConfig.put("repeat", true);
		bannerAdConfig.put("count", 1);
		// Half the list offset by integer division, capped at 21: offset 1 gives 0, 10 gives 5 and
		// 60 gives 21.
		bannerAdConfig.put("offset", Math.min(offset / 2, 21));
		bannerAdConfig.put("interval", 2);
		bannerAdConfig.put("interval2", 5);

		dest.put("listAdConfig", listAdConfig);
		dest.put("bannerAdConfig", bannerAdConfig);

		return dest.toString();
	}

	@Override
	public String getConfigValue(String key) {
		// Other keys yield an empty string, and "native_switch" is always "1".
		switch (key) {
			case "native_ads":
				return nativeAdsValue;
			case "native_switch":
				return "1";
		}
		return "";
	}

	/**
	 * key serves as the URL and, through its hashCode, names the preference that holds the last
	 * saved modification time.
	 */
	public String fetchCachedConfig(String key, File file, SharedPreferences nativeProcSp) throws Exception {
		URL url;
		try {
			url = new URL(key);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw e;
		}

		HttpURLConnection remoteConnection;
		long lastModifiedTime;
		try {
			remoteConnection = ((HttpURLConnection) url.openConnection());
			// getResponseCode sends the request; getLastModified then returns the header's time,
			// or 0 when the header is absent.
			remoteConnection.getResponseCode();
			lastModifiedTime = remoteConnection.getLastModified();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		String spKey = "lastModified-" + key.hashCode();
        // The saved time defaults to -1, so the first call downloads even without the header.
        // After that, 0 is saved, and later calls without the header do not download again.
        if (lastModifiedTime > nativeProcSp.getLong(spKey, -1)) {
	        //需要下载
	        AtomicFile nativeAtomFile = new AtomicFile(file);
	        FileOutputStream fileOutputStream = null;
	        try (InputStream inputStream = remoteConnection.getInputStream()) {
		        fileOutputStream = nativeAtomFile.startWrite();
		        AppUtils.copy(inputStream, fileOutputStream);
		        nativeAtomFile.finishWrite(fileOutputStream);
		        //data写入成功，此时去存储lastModified
		        nativeProcSp.edit().putLong(spKey, lastModifiedTime).commit();
	        } catch (Exception e) {
		        e.printStackTrace();
		        // failWrite restores the previous cache file and no time is saved, so the next
		        // call tries the download again.
		        nativeAtomFile.failWrite(fileOutputStream);
		        AppUtils.closeQuietly(fileOutputStream);
	        }
        }

		remoteConnection.disconnect();
		// The cache file is read whether or not a download happened; a read failure, such as no
		// file existing yet, returns an empty string.
		File cacheFile = new File(file.getAbsolutePath());
		try (BufferedReader in = new BufferedReader(new FileReader(cacheFile))) {
			StringWriter out = new StringWriter();
			int b;
			char[] buff = new char[8192];

			while (-1 != (b = in.read(buff))) {
				out.write(buff, 0, b);
			}
			return out.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
