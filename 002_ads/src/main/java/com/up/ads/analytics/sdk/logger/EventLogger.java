/*
 * Static front end to the EventManager singleton for recording analytics events and reading SDK
 * identity values. Each log method first records a session-start event whenever EventManager
 * reports a started session. It then drops keys outside EventManager's allow-list, encodes any
 * value with UpDecode, and queues a high-priority EventRecord. Only the session-start path flushes
 * immediately.
 */
package com.up.ads.analytics.sdk.logger;

import android.content.Context;
import android.text.TextUtils;

import com.sm.up.decode.UpDecode;
import com.up.ads.analytics.core.EventManager;
import com.up.ads.analytics.keys.EventKeys;
import com.up.ads.analytics.model.EventLevel;
import com.up.ads.analytics.model.EventRecord;
import com.up.ads.analytics.model.EventUtil;
import com.up.ads.analytics.device.util.DeviceUtil;
import com.up.ads.core.session.SessionManager;
import com.up.ads.debug.AdLogger;
import com.up.ads.tool.analytics.HolaWrapper;
import com.up.ads.uff3f.identifier.ContextHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventLogger {
	public static String getDeviceId(Context context) {
		String deviceId = "";
		try {
			// Any Throwable from HolaWrapper is swallowed, so the result is the empty string on
			// failure.
			deviceId = HolaWrapper.getDid(context);
		} catch (Throwable ex) {

		}
		return deviceId;

	}

	public static void logSessionStart() {
		String sysTime = UpDecode.encodeTextForString("" + System.currentTimeMillis(), null);
		EventRecord rec = EventUtil.createEvent(EventKeys.SESSION_START_KEY,
				4, EventLevel.ALYEventLevel_High_Prority, sysTime);
		EventManager.getInstance().addEvent(rec);
		// The only method here that flushes right after adding, so the session-start record goes
		// out without waiting for later events.
		EventManager.getInstance().flush();

	}

	public static void initReport(Context context, String appkey, String productId, boolean testMode) {
		EventManager.getInstance().init(context, appkey, productId, testMode, null);
	}

	public static void logEvent(String ekey) {
		// This check runs before the allow-list test, so a session-start event can be recorded
		// even when ekey is then dropped.
		if (EventManager.getInstance().isSessionStarted()) {
			logSessionStart();
		}

		if (!EventManager.getInstance().isKeyAllowed(ekey)) {
			// 不在key白名单里，直接返回
			return;
		}
		if (LogSwitches.debug) {
			AdLogger.logDebug("logEvent key: " + ekey);
		}
		EventRecord rec = EventUtil.createEvent(ekey, 3,
				EventLevel.ALYEventLevel_High_Prority, null);
		EventManager.getInstance().addEvent(rec);
	}

	public static void logEventWithValue(String ekey, String value) {
		if (EventManager.getInstance().isSessionStarted()) {
			logSessionStart();
		}

		if (!EventManager.getInstance().isKeyAllowed(ekey)) {
			// 不在key白名单里，直接返回
			return;
		}
		String encoded;
		// A null or empty value is logged as an empty string, while a non-empty value that encodes
		// to empty is dropped silently; the debug line prints the raw value, not the encoded one.
		if (TextUtils.isEmpty(value)) {
			encoded = "";
		} else {
			encoded = UpDecode.encodeTextForString(value, null);
			if (TextUtils.isEmpty(encoded))
				return;
		}

		if (LogSwitches.debug) {
			AdLogger.logDebug("logEvent key: " + ekey + ", value: " + value);
		}
		EventRecord rec = EventUtil.createEvent(ekey, 4,
				EventLevel.ALYEventLevel_High_Prority, encoded);
		EventManager.getInstance().addEvent(rec);
	}

	public static void logEventList(String ekey, List<Map<String, String>> value) {
		if (EventManager.getInstance().isSessionStarted()) {
			logSessionStart();
		}

		if (!EventManager.getInstance().isKeyAllowed(ekey)) {
			// 不在key白名单里，直接返回
			return;
		}

		String valueStr = EventUtil.toJson(value);
		// Only a non-null list whose JSON comes back empty is dropped; a null list skips this
		// check and reaches createEvent.
		if (value != null && TextUtils.isEmpty(valueStr)) {
			return;
		}
		if (LogSwitches.debug) {
			AdLogger.logDebug("logEvent key: " + ekey + ", value: " + value);
		}
		EventRecord rec = EventUtil.createEvent(ekey, 5,
				EventLevel.ALYEventLevel_High_Prority, valueStr);
		EventManager.getInstance().addEvent(rec);
	}

	public static void logEventMap(String ekey, Map<String, String> value) {
		// Wraps the single map in a one-element list so that it is recorded in the same list form
		// as logEventList.
		List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
		mapList.add(value);
		logEventList(ekey, mapList);
	}

	public static void setDebug(boolean isDebug) {
		LogSwitches.debug = isDebug;
	}

	public static String getSdkVersion() {
		return EventManager.getInstance().getConfig().sdkVersion;
	}

	public static String getAppKey() {
		return EventManager.getInstance().getConfig().appKey;
	}

	public static String getProductId() {
		return EventManager.getInstance().getProductId();
	}

	public static String getUniqueId(Context context) {
		// DeviceUtil is initialised lazily with the given context; with no context and no earlier
		// init, the empty string is returned.
		if (DeviceUtil.isInitialized())
			return DeviceUtil.getCachedId();
		else if (context != null) {
			DeviceUtil.init(context);
			return DeviceUtil.getCachedId();
		}

		return "";
	}

	public static void setUserId(String usrId) {
		SessionManager.getInstance().setUserId(usrId);
	}

	public static String getUniqueIdQuietly(Context context) {
		String deviceId = "";
		try {
			deviceId = ContextHelper.getDeviceIdentifier(context);
		} catch (Throwable ex) {

		}
		return deviceId;
	}

	public static void resetSession() {
		EventManager.getInstance().resetSession();

	}

	public static void logDeviceEvent(String ekey) {
		if (EventManager.getInstance().isSessionStarted()) {
			logSessionStart();
		}

		if (!EventManager.getInstance().isKeyAllowed(ekey)) {
			// 不在key白名单里，直接返回
			return;
		}

		String value = "1";

		value = UpDecode.encodeTextForString(value, null);
		// Unlike logEventWithValue, only a null encoding is rejected here; an empty one is still
		// recorded.
		if (value == null)
			return;

		EventRecord rec = EventUtil.createEvent(ekey, 6,
				EventLevel.ALYEventLevel_High_Prority, value);
		rec.deviceId = EventManager.getInstance().getSessionId();
		EventManager.getInstance().addEvent(rec);
	}

}
