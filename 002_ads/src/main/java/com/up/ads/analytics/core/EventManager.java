package com.up.ads.analytics.core;

import android.content.Context;

import com.up.ads.abtest.HttpClient;
import com.up.ads.core.db.helper.DbHelper;
import com.up.ads.core.db.helper.DbListener;
import com.up.ads.core.db.order.DbOrder;
import com.up.ads.core.db.order.DbOrderType;
import com.up.ads.core.session.SessionManager;
import com.up.ads.analytics.model.EventRecord;
import com.up.ads.db.queue.CursorReader;
import com.up.ads.db.queue.DbQueue;
import com.up.ads.db.queue.DbWorker;
import com.up.ads.debug.AdLogger;
import com.up.ads.strings.StringConstants;
import com.up.ads.uff3f.identifier.ThreadHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The SDK's event log: events wait in the event database until a flush sends them to the server,
 * whose answer deletes them or leaves them for the next flush.
 */
public class EventManager {

    private static final String DB_NAME = "up_events.db";
    private static final int DB_VERSION = 1;
    private static final String INSERT = "INSERT INTO " + DbHelper.TABLE_EVENTS
            + " (key, type, value, device_id, time) VALUES (?, ?, ?, ?, ?)";
    private static final String MARK_SENDING = "UPDATE " + DbHelper.TABLE_EVENTS + " SET state = 1 WHERE state = 0";
    private static final String QUERY_SENDING = "SELECT * FROM " + DbHelper.TABLE_EVENTS + " WHERE state = 1";
    private static final String DELETE_SENT = "DELETE FROM " + DbHelper.TABLE_EVENTS + " WHERE state = 1";
    private static final String RESET_SENDING = "UPDATE " + DbHelper.TABLE_EVENTS + " SET state = 0 WHERE state = 1";
    private static final String UPLOAD_PATH = "/analytics/events";
    /** The config's white-list of event keys. */
    private static final String KEY_EVENT_KEYS = "event_keys";

    private static EventManager instance;
    private final Config config = new Config();
    private final AtomicBoolean flushing = new AtomicBoolean();
    private DbQueue queue;
    private String productId;
    private String sessionId;
    private boolean newSession;

    public static class Config {
        public String appKey;
        public String sdkVersion = "3007.6";
    }

    public static synchronized EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    public void init(Context context, String appKey, String productId, boolean testMode, DbListener listener) {
        config.appKey = appKey;
        this.productId = productId;
        queue = new DbWorker();
        flushing.set(false);
        queue.init(context.getApplicationContext(), DB_NAME, DB_VERSION);
        if (listener != null) {
            queue.registerListener(DbHelper.TABLE_EVENTS, listener);
        }
        resetSession();
    }

    public Config getConfig() {
        return config;
    }

    public String getProductId() {
        return productId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** Starts a new session: the next event logged is preceded by the session's start. */
    public synchronized void resetSession() {
        sessionId = UUID.randomUUID().toString();
        newSession = true;
    }

    /** True once for each new session, when its start is still to be logged. */
    public synchronized boolean isSessionStarted() {
        boolean started = newSession;
        newSession = false;
        return started;
    }

    /** Every key is allowed until the server's config names the keys it takes. */
    public boolean isKeyAllowed(String key) {
        JSONArray keys;
        try {
            keys = new JSONObject(SessionManager.getInstance().getConfig()).getJSONArray(KEY_EVENT_KEYS);
        } catch (Exception e) {
            return true;
        }
        for (int i = 0; i < keys.length(); i++) {
            if (keys.optString(i).equals(key)) {
                return true;
            }
        }
        return false;
    }

    public void addEvent(EventRecord rec) {
        DbOrder order = new DbOrder(DbOrderType.ALYDBOrderTypeInsertData, INSERT, null);
        order.args = new Object[]{rec.key, rec.type, rec.value, rec.deviceId, rec.time};
        order.tag = DbHelper.TABLE_EVENTS;
        queue.enqueue(order);
    }

    /** Sends the waiting events to the server; one flush at a time. */
    public void flush() {
        if (!flushing.compareAndSet(false, true)) {
            return;
        }
        final DbQueue target = queue;
        target.enqueue(new DbOrder(DbOrderType.ALYDBOrderTypeExeSql, MARK_SENDING, null));
        target.enqueue(new DbOrder(DbOrderType.ALYDBOrderTypeQueryData, QUERY_SENDING, new DbOrder.Callback() {
            @Override
            public void onQueryResult(DbOrder order, CursorReader reader) {
                JSONArray events = new JSONArray();
                try {
                    reader.moveToFirst();
                    while (reader.hasNext()) {
                        events.put(new JSONObject().put("key", reader.getStringByName("key"))
                                .put("type", reader.getIntByName("type")).put("value", reader.getStringByName("value"))
                                .put("device_id", reader.getStringByName("device_id")).put("time", reader.getStringByName("time")));
                        reader.moveToNext();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reader.close();
                }
                send(target, events);
            }
        }));
    }

    private void send(final DbQueue target, final JSONArray events) {
        if (events.length() == 0) {
            flushing.set(false);
            return;
        }
        ThreadHelper.runOnIoPool(new Runnable() {
            @Override
            public void run() {
                boolean accepted = false;
                try {
                    String answer = HttpClient.request(UPLOAD_PATH, new JSONObject().put("events", events).toString());
                    accepted = new JSONObject(answer).optInt(StringConstants.KEY_CODE) == 200;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                target.enqueue(accepted ? new DbOrder(DbOrderType.ALYDBOrderTypeDeleteData, DELETE_SENT, null)
                        : new DbOrder(DbOrderType.ALYDBOrderTypeResetSendState, RESET_SENDING, null));
                flushing.set(false);
                if (!accepted) {
                    AdLogger.logError("event upload failed, the events wait for the next flush");
                }
            }
        });
    }
}
