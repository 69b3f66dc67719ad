/*
 * Process-wide singleton over the private dorm_settings preferences, storing phone and room as
 * strings. Getters return an empty string when nothing is saved, and setters write synchronously
 * with commit.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.welbetia.store.AppDelegate;

/**
 * The dorm order's saved contact: phone, room and pay type.
 */
public class DormSettings {

    private static final String kPhone = "phone";
    private static final String kRoom = "room";

    private static DormSettings instance;

    public SharedPreferences prefs;

    private DormSettings() {
        // Requires AppDelegate's application to exist when getInstance is first called.
        prefs = AppDelegate.getApp().getSharedPreferences("dorm_settings", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so two threads asking for the instance at the same time cannot create two of
     * them.
     */
    public static synchronized DormSettings getInstance() {
        if (instance == null) {
            instance = new DormSettings();
        }
        return instance;
    }

    public String getPhone() {
        return prefs.getString(kPhone, "");
    }

    public void setPhone(String phone) {
        prefs.edit().putString(kPhone, phone).commit();
    }

    public String getRoom() {
        return prefs.getString(kRoom, "");
    }

    public void setRoom(String room) {
        prefs.edit().putString(kRoom, room).commit();
    }
}
