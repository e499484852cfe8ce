/*
 * Requests a URL once and records the outcome. On HTTP 200 it removes the "s" entry from
 * ".installRef"; other outcomes may set RetryFlags.retryPending.
 */
package ads.nativead;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

public final class ReUploadTask implements Runnable {

	public final String url;
	public final Context context;

	public ReUploadTask(String str, Context context) {
		this.url = str;
		this.context = context;
	}

	@Override
	public void run() {
		HttpURLConnection httpURLConnection = null;
		try {
			URL url = new URL(this.url);
			httpURLConnection = ((HttpURLConnection) url.openConnection());
			int responseCode = httpURLConnection.getResponseCode();
			if (responseCode == 200) {
				Logger2.info("reUpload install successfully");
				context.getSharedPreferences(".installRef", Context.MODE_PRIVATE)
						.edit()
						.remove("s")
						.apply();
			} else if (responseCode != 500) {
				// A 500 response leaves the flag unchanged; any other non-200 code, or an
				// exception, sets it to true.
				RetryFlags.retryPending.set(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			RetryFlags.retryPending.set(true);
		} finally {
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
	}
}
