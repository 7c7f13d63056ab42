package com.up.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;

import com.up.ads.abtest.HttpClient;
import com.up.ads.analytics.keys.EventKeys;
import com.up.ads.analytics.sdk.logger.EventLogger;
import com.up.ads.core.session.SessionManager;
import com.up.ads.core.strings.CoreStrings;
import com.up.ads.http.HttpTask;
import com.up.ads.tool.analytics.HolaWrapper;
import com.up.ads.uff3f.decode.ApiKeys;
import com.up.ads.uff3f.identifier.AnalyticsReporter;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/** The SDK's analytics pipeline as its start sets it going: the user id, the session and the event log. */
public class AnalyticsPipelineTest extends SdkTestBase {

    private static final String RESULT = CoreStrings.EVENT_USER_ID_RESULT;

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static String broadcastUserId() {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (CoreStrings.ACTION_USER_ID_UPDATED.equals(intent.getAction())) {
                return intent.getStringExtra(CoreStrings.EXTRA_USER_ID);
            }
        }
        return null;
    }

    private static int logged(String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            count += item.msg.startsWith(message) ? 1 : 0;
        }
        return count;
    }

    /** The events in the event database, as key=value. */
    private static List<String> stored() {
        List<String> rows = new ArrayList<>();
        SQLiteDatabase db;
        Cursor cursor;
        try {
            db = SQLiteDatabase.openDatabase(context().getDatabasePath("up_events.db").getPath(), null,
                    SQLiteDatabase.OPEN_READONLY);
            cursor = db.rawQuery("SELECT key, value FROM events", null);
        } catch (SQLiteException notCreatedYet) {
            return rows;
        }
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0) + "=" + cursor.getString(1));
        }
        cursor.close();
        db.close();
        return rows;
    }

    private int sent(String key, String value) {
        int count = 0;
        for (JSONObject event : new ArrayList<>(server.eventLog)) {
            count += key.equals(event.optString("key")) && (value == null || value.equals(event.optString("value"))) ? 1 : 0;
        }
        return count;
    }

    /** Starts the game; the user id's result opens the session, whose start is sent while the result waits. */
    private void startGameAndItsSession() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        await(() -> sent(EventKeys.SESSION_START_KEY, null) == 1 && stored().equals(Arrays.asList(RESULT + "=success"))
                && SessionManager.getInstance().getConfig() != null);
    }

    @Test
    public void theUserIdFromTheServerIsStoredBroadcastAndReported() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        await(() -> broadcastUserId() != null && broadcastUserId().equals(HolaWrapper.getUserId()));
        String userId = server.userIds.get(0);
        assertEquals(userId, HolaWrapper.getUserId());

        AnalyticsReporter.newInstance().setEventName("_after_user_id").reportNow();
        await(() -> server.events.toString().contains("payload=_after_user_id"));
        for (Map<String, String> event : new ArrayList<>(server.events)) {
            if ("_after_user_id".equals(event.get("payload"))) {
                assertEquals(userId, event.get(ApiKeys.KEY_USER_ID));
            }
        }
    }

    @Test
    public void offlineTheUserIdIsFetchedWhenTheNetworkComesBack() throws Exception {
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:1");
        UPAdsSdk.init(context(), UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneForeign);
        // the failed requests have ended, as they have by the time a network comes back
        Field requests = HttpTask.class.getDeclaredField("executor");
        requests.setAccessible(true);
        await(() -> logged("GetterTask exception") == 2 && ((ThreadPoolExecutor) requests.get(null)).getActiveCount() == 0);

        System.setProperty(HttpClient.SERVER_PROPERTY, server.url());
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> !server.userIds.isEmpty() && server.userIds.get(0).equals(HolaWrapper.getUserId()));
    }

    @Test
    public void eventsAreStoredAndTheSessionStartIsLoggedOnce() throws Exception {
        startGameAndItsSession();
        EventLogger.logEvent("_not_in_the_config");
        EventLogger.logEventWithValue(RESULT, "again");
        await(() -> stored().contains(RESULT + "=again"));
        assertEquals(Arrays.asList(RESULT + "=success", RESULT + "=again"), stored());
        assertEquals(1, sent(EventKeys.SESSION_START_KEY, null));
    }

    @Test
    public void theNextSessionSendsTheEventsAndDeletesThemAFailedUploadKeepsThem() throws Exception {
        startGameAndItsSession();
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:1");
        EventLogger.resetSession();
        EventLogger.logEvent(RESULT);
        await(() -> logged("event upload failed") == 1);
        assertTrue(stored().contains(RESULT + "=success"));

        System.setProperty(HttpClient.SERVER_PROPERTY, server.url());
        EventLogger.resetSession();
        EventLogger.logEvent(RESULT);
        await(() -> sent(RESULT, "success") == 1 && stored().equals(Arrays.asList(RESULT + "=null")));
        assertEquals(3, sent(EventKeys.SESSION_START_KEY, null));
    }
}
