/* Stand-in for the host SDK: the user's properties, each kept under its key. */
package com.fyber.user;

import android.location.Location;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class User {

    private static final Map<String, Object> values = new HashMap<String, Object>();

    public static Object getCustomValue(String key) {
        return values.get(key);
    }

    public static void addCustomValue(String key, Object value) {
        values.put(key, value);
    }

    public static Location getLocation() {
        return (Location) values.get("fyberlocation");
    }

    public static void setLocation(Location location) {
        values.put("fyberlocation", location);
    }

    public static void setAge(int age) {
        values.put("age", age);
    }

    public static void setBirthdate(Date birthdate) {
        values.put("birthdate", birthdate);
    }

    public static void setGender(UserGender gender) {
        values.put("gender", gender);
    }

    public static void setSexualOrientation(UserSexualOrientation orientation) {
        values.put("sexual_orientation", orientation);
    }

    public static void setEthnicity(UserEthnicity ethnicity) {
        values.put("ethnicity", ethnicity);
    }

    public static void setMaritalStatus(UserMaritalStatus status) {
        values.put("marital_status", status);
    }

    public static void setNumberOfChildrens(int children) {
        values.put("children", children);
    }

    public static void setAnnualHouseholdIncome(int income) {
        values.put("annual_household_income", income);
    }

    public static void setEducation(UserEducation education) {
        values.put("education", education);
    }

    public static void setZipcode(String zipcode) {
        values.put("zipcode", zipcode);
    }

    public static void setInterests(String[] interests) {
        values.put("interests", interests);
    }

    public static void setIap(boolean iap) {
        values.put("iap", iap);
    }

    public static void setIapAmount(float amount) {
        values.put("iap_amount", amount);
    }

    public static void setNumberOfSessions(int sessions) {
        values.put("number_of_sessions", sessions);
    }

    public static void setPsTime(long time) {
        values.put("ps_time", time);
    }

    public static void setLastSession(long session) {
        values.put("last_session", session);
    }

    public static void setConnection(UserConnection connection) {
        values.put("connection", connection);
    }

    public static void setDevice(String device) {
        values.put("device", device);
    }

    public static void setAppVersion(String version) {
        values.put("app_version", version);
    }
}
