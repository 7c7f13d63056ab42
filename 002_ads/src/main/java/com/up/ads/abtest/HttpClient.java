package com.up.ads.abtest;

import android.content.Context;

import com.up.ads.abtest.callback.RequestCallback;
import com.up.ads.uff3f.identifier.ThreadHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/** The SDK's requests to its server. Answers reach the callbacks on the main thread. */
public class HttpClient {

    /** The setting that names the SDK's server (scheme, host and port). */
    public static final String SERVER_PROPERTY = "up.ads.server";
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8787";

    public static String getServerUrl() {
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
    }

    /** Asks the IP-location service where the caller is; the answer is true when abroad. */
    public static void getIpLocation(final RequestCallback<Boolean> callback) {
        ThreadHelper.runOnIoPool(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = request(CountryCodeConfig.getCountryCodeEndpoint() + "?"
                            + CountryCodeConfig.getCountryCodeKey() + "=" + CountryCodeConfig.getCountryCodeTag(), null);
                    String country = new JSONObject(body).getJSONObject(CountryCodeConfig.getCountryCodeField())
                            .getString(CountryCodeConfig.getCountryCodeName());
                    answer(callback, !CountryCodeConfig.getCountryCodeValue().equalsIgnoreCase(country), null);
                } catch (Exception e) {
                    answer(callback, null, e);
                }
            }
        });
    }

    /** The A/B-test config request for one game account; the answer is the server's body. */
    public static void post(Context context, String gameAccountId, boolean forceLocalEnv, int groupCount,
                            String groupField, String customLabel, int maxExperiments, String[] testExtras,
                            RequestCallback callback) {
        try {
            JSONObject body = new JSONObject().put("account", gameAccountId).put("package", context.getPackageName())
                    .put("local_env", forceLocalEnv).put("group_count", groupCount).put("group_field", groupField)
                    .put("label", customLabel).put("max_experiments", maxExperiments)
                    .put("extras", testExtras == null ? new JSONArray() : new JSONArray(testExtras));
            postAsync("/abtest", body.toString(), callback);
        } catch (Exception e) {
            answer(callback, null, e);
        }
    }

    /** Sends a network's bid to the SDK's auction; the answer is "win" when the bid won. */
    public static void callAuction(Context context, String bidJson, String network, String placementKey,
                                   RequestCallback callback) {
        postAsync("/auction?network=" + network + "&placement=" + placementKey, bidJson, callback);
    }

    private static void postAsync(final String path, final String body, final RequestCallback callback) {
        ThreadHelper.runOnIoPool(new Runnable() {
            @Override
            public void run() {
                try {
                    answer(callback, request(path, body), null);
                } catch (Exception e) {
                    answer(callback, null, e);
                }
            }
        });
    }

    private static void answer(final RequestCallback callback, final Object data, final Exception error) {
        ThreadHelper.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onFailed(error);
                } else {
                    callback.onSuccess(data);
                }
            }
        });
    }

    /** A blocking GET (no body) or POST to the server; returns the body of a 200 answer. */
    public static String request(String path, String body) throws IOException {
        return requestUrl(getServerUrl() + path, body);
    }

    /** The same request to a full URL. */
    public static String requestUrl(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
