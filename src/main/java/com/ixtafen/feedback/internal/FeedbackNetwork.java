/*
 * Fetches a per-package tree of feedback reasons from a backend and submits feedback sessions to
 * it. The fetched JSON is parsed into FeedbackReason objects, each holding scenes that hold
 * subtypes. A submission takes two requests: a JSON POST that trades the session's appKey for an
 * access token, then a multipart form POST authorized with that token as a bearer header. Each
 * request goes through the NetworkClient's OkHttp client on API 21 and up, or through
 * HttpsURLConnection with 30-second timeouts below that. Both paths put the status code and body
 * text into a NetworkClient.ErrorInfo. Every URL passes through serverUrl, so one system property
 * redirects all three requests together.
 */
package com.ixtafen.feedback.internal;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers; the private constructor keeps it from being instantiated.
 */
public final class FeedbackNetwork {

    private FeedbackNetwork() {
        // Throwing here also stops instantiation through reflection.
        throw new AssertionError();
    }

    /**
     * The maker's feedback servers; the setting feedback.server (scheme://host:port) points them
     * elsewhere, such as at the stand-in in stubs/.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("feedback.server");
        return server == null ? url : url.replaceFirst("^https://[^/]+", server);
    }

    @NonNull
    public static List<FeedbackReason> fetchTypes(@NonNull NetworkClient client, @NonNull String packageName) throws IOException {
        final String url = serverUrl("https://cdn.appcloud.example/apps/" + packageName + "/feedback.json");
        NetworkClient.ErrorInfo errorInfo;
        // OkHttp on API 21+, plain HttpsURLConnection below
        if (Build.VERSION.SDK_INT >= 21) {
            Request.Builder request = new Request.Builder().url(url).get();
            // execute() blocks the calling thread until the whole response arrives, and the body
            // is then read fully into a string.
            Response response = client.httpClient.newCall(request.build()).execute();
            ResponseBody responseBody = response.body();
            errorInfo = new NetworkClient.ErrorInfo(response.code(), responseBody == null ? null : responseBody.string());
        } else {
            HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.connect();
            // HttpURLConnection's getInputStream throws for statuses of 400 and above, so on this
            // path such responses surface as IOException rather than reaching the status check
            // below.
            int responseCode = connection.getResponseCode();
            try (InputStream inputStream = connection.getInputStream()) {
                byte[] bytes = ImageUtils.readAllBytes(inputStream);
                errorInfo = new NetworkClient.ErrorInfo(responseCode, new String(bytes, StandardCharsets.UTF_8));
            }
        }

        final ArrayList<FeedbackReason> result = new ArrayList<>();
        // Only an exact 200 counts, so any other status that gets this far returns the empty list.
        if (errorInfo.code != 200 || errorInfo.message == null) {
            return result;
        }
        try {
            final JSONArray feedback = new JSONArray(errorInfo.message);
            // parseTypes appends reasons as it goes, so if it throws partway, the reasons already
            // added stay in the returned list.
            parseTypes(result, feedback);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Walks three nested levels: reason, scene and subtype, each linked through an optional
     * "children" array. At every level "id" and "locales" are required (getString and
     * getJSONObject throw without them), while "input" defaults to false. Results are appended to
     * the caller's list, not cleared first.
     */
    public static void parseTypes(@NonNull List<FeedbackReason> result, @NonNull JSONArray levels) throws JSONException {
        for (int i = 0; i < levels.length(); i++) {
            final JSONObject l1 = levels.getJSONObject(i);
            final String id = l1.getString("id");
            final boolean input = l1.optBoolean("input");
            final FeedbackReason reason = new FeedbackReason(id, input);
            readLocales(reason.descriptions, l1.getJSONObject("locales"));
            result.add(reason);
            if (!l1.has("children")) {
                continue;
            }
            final JSONArray scenes = l1.getJSONArray("children");
            for (int j = 0; j < scenes.length(); j++) {
                final JSONObject l2 = scenes.getJSONObject(j);
                final String s1Id = l2.getString("id");
                final boolean s1Input = l2.optBoolean("input");
                // Scenes and subtypes are flagged when their id is "others" even without input, so
                // {"id":"others","locales":{}} yields a flagged Scene. Top-level reasons use only
                // the input value.
                final boolean isS1Subtype = "others".equals(s1Id) || s1Input;
                final FeedbackReason.Scene scene = new FeedbackReason.Scene(s1Id, isS1Subtype);
                readLocales(scene.descriptions, l2.getJSONObject("locales"));
                reason.scenes.add(scene);
                if (!l2.has("children")) {
                    continue;
                }
                final JSONArray subtypes = l2.getJSONArray("children");
                for (int k = 0; k < subtypes.length(); k++) {
                    final JSONObject l3 = subtypes.getJSONObject(k);
                    final String s2Id = l3.getString("id");
                    final boolean s2Input = l3.optBoolean("input");
                    final boolean isS2Subtype = "others".equals(s2Id) || s2Input;
                    final FeedbackReason.Subtype subtype = new FeedbackReason.Subtype(s2Id, isS2Subtype);
                    readLocales(subtype.descriptions, l3.getJSONObject("locales"));
                    scene.subtypes.add(subtype);
                }
            }
        }
    }

    /**
     * Copies every key and value of the locales object into localeMap, overwriting existing keys;
     * an empty object adds nothing.
     */
    public static void readLocales(Map<String, String> localeMap, JSONObject locales) throws JSONException {
        Iterator<String> iterator = locales.keys();
        String key;
        String des;
        while (iterator.hasNext()) {
            key = iterator.next();
            des = locales.getString(key);
            localeMap.put(key, des);
        }
    }

    /**
     * Returns true only when a token is obtained and the feedback POST answers 200 with "success":
     * true. JSON problems give false, while network failures propagate as IOException.
     */
    public static boolean submitFeedback(@NonNull NetworkClient client, @NonNull FeedbackSession feedback, boolean hasUser,
                                         @NonNull String identifier) throws IOException {
        final String url = serverUrl("https://api.appcloud.example/jwt/token");
        // The token request body is assembled by string concatenation, carrying appKey as
        // app_secret.
        final String jws = "{\"grant_type\": \"client_credentials\"," +
                "\"app_secret\": \"" + feedback.appKey +
                "\",\"scope\": \"feedback\"}";
        NetworkClient.ErrorInfo errorInfo;
        // OkHttp on API 21+, plain HttpsURLConnection below
        if (Build.VERSION.SDK_INT >= 21) {
            Request.Builder request = new Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.parse("application/json"), jws));
            Response response = client.httpClient.newCall(request.build()).execute();
            ResponseBody responseBody = response.body();
            errorInfo = new NetworkClient.ErrorInfo(response.code(), responseBody == null ? null : responseBody.string());
        } else {
            byte[] payload = jws.getBytes();
            HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestProperty("Charset", "UTF-8");
            // Content-Length is the encoded byte count of the payload, which is written in one
            // call before the response code is read.
            connection.setRequestProperty("Content-Length", String.valueOf(payload.length));
            connection.setRequestProperty("Content-Type", "application/json");
            connection.connect();
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(payload);
            outputStream.flush();
            outputStream.close();
            int responseCode = connection.getResponseCode();
            try (InputStream inputStream = connection.getInputStream()) {
                byte[] bytes = ImageUtils.readAllBytes(inputStream);
                errorInfo = new NetworkClient.ErrorInfo(responseCode, new String(bytes, StandardCharsets.UTF_8));
            }
        }
        // This step checks only for an absent body, not the status code. An error body that isn't
        // JSON, or that lacks data.access_token, fails in the parse below and returns false.
        if (errorInfo.message == null) {
            return false;
        }
        final String token;
        try {
            final JSONObject response = new JSONObject(errorInfo.message);
            final JSONObject data = response.getJSONObject("data");
            token = data.getString("access_token");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        String details = null;
        try {
            final JSONObject detailsObj = new JSONObject();
            detailsObj.put("language", feedback.language);
            detailsObj.put("package_id", feedback.packageName);
            detailsObj.put("identifier", identifier);
            detailsObj.put("system_version", "Android " + Build.VERSION.RELEASE);
            // userId is sent under the "type" key, and only when set.
            if (feedback.userId != null) {
                detailsObj.put("type", feedback.userId);
            }
            // Extras are put last, so an extra named like a built-in key, such as "language",
            // replaces that value.
            if (feedback.extras != null && !feedback.extras.isEmpty()) {
                for (Map.Entry<String, Object> entry : feedback.extras.entrySet()) {
                    detailsObj.put(entry.getKey(), entry.getValue());
                }
            }
            details = detailsObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when a put threw, for example on a non-finite number among the extras. This
        // fallback carries only the four basic keys, without type or extras.
        if (details == null) {
            details = "{\"language\": \"" + feedback.language +
                    "\", \"package_id\": \"" + feedback.packageName +
                    "\", \"identifier\": \"" + identifier +
                    "\", \"system_version\": \"Android " + Build.VERSION.RELEASE + "\"}";
        }
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("app_id", feedback.appKey)
                .addFormDataPart("app_version", feedback.appName)
                .addFormDataPart("feedback_type_id", Objects.requireNonNull(feedback.draftKey))
                .addFormDataPart("device", feedback.deviceModel)
                .addFormDataPart("country", feedback.country)
                .addFormDataPart("details", details);
        // Description, contact and screenshots are attached only when the session is marked sent
        // or hasUser is true; otherwise the form carries just the basic fields.
        if (feedback.sent || hasUser) {
            if (feedback.description != null) {
                builder.addFormDataPart("feedback_desc", feedback.description);
            }
            if (feedback.contact != null) {
                builder.addFormDataPart("contact", feedback.contact);
            }
            for (FeedbackSession.Attachment attachment : feedback.screenshots) {
                builder.addFormDataPart("files", attachment.key, RequestBody.create(MediaType.parse("image/*"), attachment.file));
            }
        }
        final MultipartBody body = builder.build();
        // Holds only the bearer header, so the isEmpty checks below always pass.
        final Map<String, String> headers = new ArrayMap<String, String>() {
            {
                this.put("Authorization", "Bearer " + token);
            }
        };
        NetworkClient.ErrorInfo submit;
        if (Build.VERSION.SDK_INT >= 21) {
            Request.Builder request = new Request.Builder().url(serverUrl("https://api.appcloud.example/feedback")).post(body);
            if (!headers.isEmpty()) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    request.header(entry.getKey(), entry.getValue());
                }
            }
            Response response = client.httpClient.newCall(request.build()).execute();
            ResponseBody responseBody = response.body();
            submit = new NetworkClient.ErrorInfo(response.code(), responseBody == null ? null : responseBody.string());
        } else {
            HttpsURLConnection connection = (HttpsURLConnection) new URL(serverUrl("https://api.appcloud.example/feedback"))
                    .openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            if (!headers.isEmpty()) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            connection.setRequestProperty("Charset", "UTF-8");
            // OkHttp measures the multipart length before anything is written, so the header
            // matches the bytes streamed below.
            connection.setRequestProperty("Content-Length", String.valueOf(body.contentLength()));
            MediaType contentType = body.contentType();
            Objects.requireNonNull(contentType);
            // The multipart content type includes the generated boundary, which the server needs
            // to split the parts.
            connection.setRequestProperty("Content-Type", contentType.toString());
            connection.connect();
            // Okio wraps the connection's stream so the OkHttp body can serialize itself directly
            // onto it.
            Sink sink = Okio.sink(connection.getOutputStream());
            BufferedSink bufferedSink = Okio.buffer(sink);
            body.writeTo(bufferedSink);
            bufferedSink.flush();
            bufferedSink.close();
            int responseCode = connection.getResponseCode();
            try (InputStream inputStream = connection.getInputStream()) {
                byte[] bytes = ImageUtils.readAllBytes(inputStream);
                submit = new NetworkClient.ErrorInfo(responseCode, new String(bytes, StandardCharsets.UTF_8));
            }
        }
        // Unlike the token step, this one requires an exact 200 before reading the body.
        if (submit.code != 200 || submit.message == null) {
            return false;
        }
        try {
            final JSONObject response = new JSONObject(submit.message);
            // A missing or non-boolean "success" throws here and falls through to return false.
            return response.getBoolean("success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
