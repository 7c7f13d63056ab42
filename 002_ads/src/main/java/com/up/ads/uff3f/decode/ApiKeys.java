package com.up.ads.uff3f.decode;

import java.lang.reflect.Field;

/**
 * The SDK's base string table: preference names, request parameter keys and system names, kept
 * encoded and read through {@link Decoder}.
 */
public class ApiKeys {

    private static final int OFFSET = 7;

    public static final String PREFS_NAME = Decoder.decode(new int[]{124, 4448, 102, 4388, 107, 5575, 102, 7784, 121, 2202, 109, 2230}, OFFSET);
    public static final String PREF_KEY_CACHED_IDS = Decoder.decode(new int[]{106, 3291, 106, 7728, 108, 2200, 102, 5525, 107, 2230}, OFFSET);
    public static final String ACCESS_PRIVACY_KEY = Decoder.decode(new int[]{104, 3297, 106, 8808, 122, 5575, 102, 2224, 121, 5525, 125, 3291, 106, 6726, 102, 5575, 123, 2194, 123, 8936, 122}, OFFSET);
    public static final String PRIVACY_ASK_KEY = Decoder.decode(new int[]{119, 2228, 112, 3354, 104, 2198, 128, 4380, 104, 4460, 114}, OFFSET);
    public static final String GAID_ALLOWED_KEY = Decoder.decode(new int[]{110, 8776, 112, 4400, 102, 3291, 115, 6648, 118, 6714, 108, 4400}, OFFSET);
    public static final String GDPR_REQUIRED = Decoder.decode(new int[]{110, 3300, 119, 6684, 102, 6684, 108, 7791, 124, 5525, 121, 7707, 107}, OFFSET);
    public static final String RES_TYPE_STRING = Decoder.decode(new int[]{122, 2232, 121, 3315, 117, 2206}, OFFSET);
    public static final String APP_NAME_RES = Decoder.decode(new int[]{104, 6672, 119, 5475, 117, 9873, 116, 8808}, OFFSET);
    public static final String SDK_ID_KEY = Decoder.decode(new int[]{122, 7700, 114, 9855, 112, 9900}, OFFSET);
    public static final String KEY_DEVICE_ID = Decoder.decode(new int[]{107, 7735, 107}, OFFSET);
    public static final String KEY_USER_ID = Decoder.decode(new int[]{124, 6630, 107}, OFFSET);
    public static final String KEY_OPEN_ID = Decoder.decode(new int[]{118, 5525, 107}, OFFSET);
    public static final String KEY_AD_ID = Decoder.decode(new int[]{104, 4420, 107}, OFFSET);
    public static final String KEY_APP_ID = Decoder.decode(new int[]{104, 7784, 119, 5475, 112, 3300}, OFFSET);
    public static final String KEY_LANGUAGE = Decoder.decode(new int[]{115, 6582, 117, 9927}, OFFSET);
    public static final String KEY_CPU_ABI = Decoder.decode(new int[]{104, 7686, 112}, OFFSET);
    public static final String KEY_KERNEL_VERSION = Decoder.decode(new int[]{114, 9909, 121, 6660, 108, 3324}, OFFSET);
    public static final String KEY_BUILD_ID = Decoder.decode(new int[]{105, 2234, 112, 8864, 107}, OFFSET);
    public static final String KEY_SDK_VERSION_NAME = Decoder.decode(new int[]{104, 3336, 119, 7665, 125, 4404, 121}, OFFSET);
    public static final String KEY_APP_INFO = Decoder.decode(new int[]{104, 5560, 119}, OFFSET);
    public static final String KEY_ROOTED = Decoder.decode(new int[]{121, 8888, 118, 2232}, OFFSET);
    public static final String KEY_TOTAL_MEMORY = Decoder.decode(new int[]{116, 3303, 116}, OFFSET);
    public static final String KEY_CPU_COUNT = Decoder.decode(new int[]{106, 8896, 124}, OFFSET);
    public static final String KEY_STORAGE_SIZE = Decoder.decode(new int[]{122, 6696, 118, 6684, 104, 7721, 108}, OFFSET);
    public static final String KEY_LOCALE = Decoder.decode(new int[]{115, 7777, 106, 7679, 115, 9909}, OFFSET);
    public static final String KEY_REGION = Decoder.decode(new int[]{121, 9909, 110, 3315, 118, 3330}, OFFSET);
    public static final String KEY_SIM_STATE = Decoder.decode(new int[]{122, 6630, 116}, OFFSET);
    public static final String KEY_PLATFORM = Decoder.decode(new int[]{118, 5575}, OFFSET);
    public static final String VALUE_PLATFORM_ANDROID = Decoder.decode(new int[]{104, 3330, 107, 2228, 118, 6630, 107}, OFFSET);
    public static final String KEY_SDK_INT = Decoder.decode(new int[]{118, 7805, 102, 6708, 108, 7798}, OFFSET);
    public static final String KEY_MODEL = Decoder.decode(new int[]{116, 9999, 107, 6606, 115}, OFFSET);
    public static final String KEY_MANUFACTURER = Decoder.decode(new int[]{105, 7798, 104, 8880, 107}, OFFSET);
    public static final String KEY_RESOLUTION = Decoder.decode(new int[]{121, 7707, 122}, OFFSET);
    public static final String KEY_DISPLAY_DENSITY = Decoder.decode(new int[]{107, 2224, 112}, OFFSET);
    public static final String KEY_PAYLOAD = Decoder.decode(new int[]{119, 9873, 128, 7756, 118, 4388, 107}, OFFSET);
    public static final String KEY_EVENT_DATA = Decoder.decode(new int[]{107, 3291, 123, 9873}, OFFSET);
    public static final String DEFAULT_EVENT_NAME = Decoder.decode(new int[]{108, 2236, 108, 5550, 123}, OFFSET);
    public static final String RESPONSE_CODE_KEY = Decoder.decode(new int[]{106, 6666, 107, 4404}, OFFSET);
    public static final String URL_FILTER_1 = Decoder.decode(new int[]{111, 7812, 123, 3336, 65, 8376, 54}, OFFSET);
    public static final String URL_FILTER_2 = Decoder.decode(new int[]{111, 5580, 123, 8896, 122, 9522, 54, 3141}, OFFSET);
    public static final String SEPARATOR_A = Decoder.decode(new int[]{131}, OFFSET);
    public static final String SEPARATOR_B = Decoder.decode(new int[]{131}, OFFSET);
    public static final String CHARSET = Decoder.decode(new int[]{92, 4336, 77, 9405, 63}, OFFSET);
    public static final String ENCODING = Decoder.decode(new int[]{92, 8672, 77, 6270, 63}, OFFSET);
    public static final String ADVERTISING_ACTION = Decoder.decode(new int[]{106, 4444, 116, 8368, 110, 6666, 118, 8824, 115, 7707, 53, 8776, 117, 5500, 121, 4444, 112, 3300, 53, 4412, 116, 3345, 53, 5485, 107, 7805, 53, 5525, 107, 2202, 117, 5580, 112, 4408, 112, 6606, 121, 6276, 122, 2202, 121, 3354, 112, 8792, 108, 7322, 90, 7588, 72, 4328, 91}, OFFSET);
    public static final String ADVERTISING_PACKAGE = Decoder.decode(new int[]{106, 2222, 116, 9414, 110, 8888, 118, 8824, 115, 8808, 53, 8776, 117, 3300, 121, 9999, 112, 8800, 53, 2206, 116, 3345}, OFFSET);
    public static final String ADVERTISING_DESCRIPTOR = Decoder.decode(new int[]{106, 3333, 116, 5230, 110, 9999, 118, 4412, 115, 3303, 53, 7679, 117, 2200, 121, 3333, 112, 2200, 53, 4412, 116, 6690, 53, 3291, 107, 4460, 53, 2210, 107, 3303, 117, 8928, 112, 5510, 112, 8808, 121, 4184, 112, 6660, 123, 7707, 121, 7770, 104, 9972, 53, 3219, 72, 3300, 125, 9909, 121, 5580, 112, 5575, 112, 9990, 110, 6438, 107, 3249, 108, 3342, 125, 3315, 106, 7707}, OFFSET);
    public static final String GOOGLE_PLAY_PACKAGE = Decoder.decode(new int[]{106, 6666, 116, 9414, 104, 4440, 107, 6684, 118, 2210, 107, 5230, 125, 7707, 117, 4400, 112, 2220, 110}, OFFSET);

    /** True when every entry of the table decoded to a non-empty string. */
    public static boolean areStringsValid() {
        try {
            for (Field field : ApiKeys.class.getFields()) {
                if (field.getType() == String.class && ((String) field.get(null)).isEmpty()) {
                    return false;
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }
}
