package com.fyber.unity.user;

import android.location.Location;

import com.fyber.unity.helpers.NativeMessage;
import com.fyber.user.User;
import com.fyber.user.UserConnection;
import com.fyber.user.UserEducation;
import com.fyber.user.UserEthnicity;
import com.fyber.user.UserGender;
import com.fyber.user.UserMaritalStatus;
import com.fyber.user.UserSexualOrientation;
import com.fyber.utils.FyberLogger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static bridge between JSON strings from Unity and the User properties, in both directions.
 */
public class UserWrapper {

    private static final String TAG = UserWrapper.class.getSimpleName();
    private static final String VALUE = "value";

    private static final String AGE = "age";
    private static final String BIRTHDATE = "birthdate";
    private static final String GENDER = "gender";
    private static final String SEXUAL_ORIENTATION = "sexual_orientation";
    private static final String ETHNICITY = "ethnicity";
    private static final String FYBERLOCATION = "fyberlocation";

    private static final String MARITAL_STATUS = "marital_status";
    private static final String NUMBER_OF_CHILDRENS = "children";
    private static final String ANNUAL_HOUSEHOLD_INCOME = "annual_household_income";
    private static final String EDUCATION = "education";

    private static final String ZIPCODE = "zipcode";

    private static final String INTERESTS = "interests";

    private static final String IAP = "iap";
    private static final String IAP_AMOUNT = "iap_amount";

    private static final String NUMBER_OF_SESSIONS = "number_of_sessions";

    private static final String PS_TIME = "ps_time";
    private static final String LAST_SESSION = "last_session";

    private static final String CONNECTION = "connection";
    private static final String DEVICE = "device";
    private static final String APP_VERSION = "app_version";

    /**
     * @param key a non null String that identifies a User property.
     * @return a JSON String with the "success", "key" and "value" properties, or, if an error occurs,
     *         a JSON String with "success" set to false, the "error" message and the "key"
     */
    public static String get(String key) {
        // The custom value is looked up first, but for "fyberlocation" it is always replaced by
        // User.getLocation().
        Object value = User.getCustomValue(key);
        if (key.equals(FYBERLOCATION)) {
            value = User.getLocation();
        }

        try {
            // "success" reflects only whether a value was found. A null value is dropped by
            // JSONObject.put, so the reply then has no "value" field.
            JSONObject response = getBaseJSONResponse(value != null);
            response.put("key", key);

            if (value instanceof Enum)  {
                // Enums travel as ordinals, the same index putObject uses with values().
                // Reordering enum constants changes the meaning on both sides.
                value = ((Enum) value).ordinal();
            } else if (value instanceof Location) {
                Location loc = (Location) value;

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Long", loc.getLongitude());
                jsonObject.put("Lat", loc.getLatitude());
                value = jsonObject;
            } else if (value instanceof Date) {
                // Produces the same "yyyy/MM/dd" shape that putObject parses for BIRTHDATE, with
                // month and day zero-padded to two digits.
                value = String.format("%tY/%tm/%td", value, value, value);
            } else if (value instanceof String[]) {
                JSONArray jsonArray = new JSONArray();

                for (String string : (String[]) value) {
                    jsonArray.put(string);
                }

                value = jsonArray;
            }

            response.put(VALUE, value);

            return response.toString();

        } catch (JSONException e) {
            FyberLogger.e(TAG, e.getMessage());
            // Fallback built by hand, because the JSONObject path is what failed.
            return String.format("{\"success\":false,\"error\":\"%s\",\"key\":\"%s\"}", e.getMessage(), key);
        }
    }

    /**
     * The properties that have enumerated values are to be set with the index of the enum value
     *  AGE(Integer), BIRTHDATE(String - using the "yyyy/MM/dd" pattern)
     *  GENDER(UserGender - the index of the enum value), SEXUAL_ORIENTATION(UserSexualOrientation - the index of the enum value),
     *  ETHNICITY(UserEthnicity - the index of the enum value) and EDUCATION(UserEducation - the index of the enum value)
     *  FYBERLOCATION(JSON Object that has the Lat and Long properties, each being a number)
     *  MARITAL_STATUS(UserMaritalStatus - the index of the enum value)
     *  NUMBER_OF_CHILDRENS(Integer), ANNUAL_HOUSEHOLD_INCOME(Integer)
     *  ZIPCODE(String), INTERESTS(JSON Array of Strings), IAP(Boolean), IAP_AMOUNT(Float),
     *  NUMBER_OF_SESSIONS(Integer), PS_TIME(Long), LAST_SESSION(Long)
     *  CONNECTION(UserConnection - the index of the enum value),
     *  DEVICE(String), APP_VERSION(String)
     *  Any other key is stored as a custom String value.
     *
     * @param json JSON String that must have the following properties:
     *             {
     *                  String "key", a non null String that identifies a User property.
     *                  Object "value", a non null Object that follows the above rules
     *             }
     */
    public static void put(String json) {
        FyberLogger.d(TAG, "Jon received from unity - " + json);

        try {
            JSONObject jsonObject = new JSONObject(json);

            String key = jsonObject.getString("key");
            // Only JSON and date parse errors are caught here. Other runtime exceptions from
            // putObject reach the caller.
            putObject(key, jsonObject);

        } catch (JSONException e) {
            FyberLogger.e(TAG, e.getMessage(), e);

            NativeMessage.sendUnrecoverableError(e.getMessage(), null);

        } catch (ParseException e) {
            FyberLogger.e(TAG, e.getMessage(), e);

            NativeMessage.sendUnrecoverableError(e.getMessage(), null);
        }
    }

    /**
     * Each known key expects the value type listed in put's documentation. Enum keys need an index
     * in the range 0 to values().length - 1, and anything else throws. An unrecognised key is
     * stored as a custom String and can be read back through get.
     */
    private static void putObject(String key, JSONObject json) throws JSONException, ParseException {
        if (key.equals(AGE)) {
            User.setAge(json.getInt(VALUE));

        } else if (key.equals(BIRTHDATE)) {
            String dateString = json.getString(VALUE);

            // A fixed locale keeps parsing independent of the device locale. SimpleDateFormat is
            // lenient by default, so out-of-range fields roll over; for example, month 13 becomes
            // month 1 of the following year.
            DateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
            Date date = format.parse(dateString);
            User.setBirthdate(date);

        } else if (key.equals(GENDER)) {
            User.setGender(UserGender.values()[json.getInt(VALUE)]);

        } else if (key.equals(SEXUAL_ORIENTATION)) {
            User.setSexualOrientation(UserSexualOrientation.values()[json.getInt(VALUE)]);

        } else if (key.equals(ETHNICITY)) {
            User.setEthnicity(UserEthnicity.values()[json.getInt(VALUE)]);

        } else if (key.equals(FYBERLOCATION)) {
            JSONObject spLocation = json.getJSONObject(VALUE);

            // The provider name only labels the Location; the coordinates come from the "Lat" and
            // "Long" numbers.
            Location location = new Location("manual");
            location.setLatitude(spLocation.getDouble("Lat"));
            location.setLongitude(spLocation.getDouble("Long"));

            User.setLocation(location);

        } else if (key.equals(MARITAL_STATUS)) {
            User.setMaritalStatus(UserMaritalStatus.values()[json.getInt(VALUE)]);

        } else if (key.equals(NUMBER_OF_CHILDRENS)) {
            User.setNumberOfChildrens(json.getInt(VALUE));

        } else if (key.equals(ANNUAL_HOUSEHOLD_INCOME)) {
            User.setAnnualHouseholdIncome(json.getInt(VALUE));

        } else if (key.equals(EDUCATION)) {
            User.setEducation(UserEducation.values()[json.getInt(VALUE)]);

        } else if (key.equals(ZIPCODE)) {
            User.setZipcode(json.getString(VALUE));

        } else if (key.equals(INTERESTS)) {
            JSONArray jsonArray = json.getJSONArray(VALUE);

            // The array is sized from the JSON length, so an empty JSON array stores an empty
            // interests array rather than null.
            String[] interests = new String[jsonArray.length()];

            for (int i = 0; i < interests.length; ++i) {
                interests[i] = jsonArray.getString(i);
            }

            User.setInterests(interests);

        } else if (key.equals(IAP)) {
            User.setIap(json.getBoolean(VALUE));

        } else if (key.equals(IAP_AMOUNT)) {
            // The JSON number is read as a double and narrowed to float, keeping about 7
            // significant digits; for example, 1234.5678 is stored as 1234.5677.
            User.setIapAmount((float) json.getDouble(VALUE));

        } else if (key.equals(NUMBER_OF_SESSIONS)) {
            User.setNumberOfSessions(json.getInt(VALUE));

        } else if (key.equals(PS_TIME)) {
            User.setPsTime(json.getLong(VALUE));

        } else if (key.equals(LAST_SESSION)) {
            User.setLastSession(json.getLong(VALUE));

        } else if (key.equals(CONNECTION)) {
            User.setConnection(UserConnection.values()[json.getInt(VALUE)]);

        } else if (key.equals(DEVICE)) {
            User.setDevice(json.getString(VALUE));

        } else if (key.equals(APP_VERSION)) {
            User.setAppVersion(json.getString(VALUE));

        } else {
            User.addCustomValue(key, json.getString(VALUE));
        }
    }

    /**
     * Every reply starts from this object so that "success" is always present.
     */
    private static JSONObject getBaseJSONResponse(boolean success) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("success", success);
        return jsonObject;
    }
}
