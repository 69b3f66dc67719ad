/*
 * Ties one user id to its basic profile, which is loaded from and saved to a JSON file in the
 * current account's home directory. Replacing the profile through setBasicInfo posts a
 * user_info_updated notification carrying the uid. It does so only for a non-null profile with a
 * nonzero uid.
 */
package com.welbetia.store.model.user;

import android.util.Log;

import com.welbetia.store.control.UserAccount;
import com.welbetia.store.utility.FileHelper;
import com.welbetia.store.utility.JsonHelper;
import com.welbetia.store.utility.NotificationCenter;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {
    private UserBasicInfo _basicInfo;
    public int uid;

    public UserInfo(int intUID) {
        this.uid = intUID;
        this.loadBasicInfo();
        this.updateBasicInfo();
    }

    public UserInfo(int intUID, UserBasicInfo basicInfo) {
        this.uid = intUID;
        // The profile must be set before saving, since saveBasicInfo does nothing while it is
        // null.
        this.setBasicInfo(basicInfo);
        this.saveBasicInfo();
    }

    public UserBasicInfo getBasicInfo() {
        return _basicInfo;
    }

    public void setBasicInfo(UserBasicInfo basicInfo) {
        // Compared by reference, so passing the same object again posts nothing.
        if (_basicInfo != basicInfo) {
            _basicInfo = basicInfo;

            if (_basicInfo != null && _basicInfo.uid != 0) {
                HashMap<String, Object> infoObj = new HashMap<String, Object>();
                infoObj.put("uid", this.getBasicInfo().uid);
                NotificationCenter.defaultCenter().postNotification("user_info_updated", infoObj);
            }
        }
    }

    public void logout() {
    }

    public void shutdown() {
    }

    public void loadBasicInfo() {
        // Starts from a fresh profile whose uid is 0, so no notification is posted, and filling it
        // from the file afterwards posts none either. If reading or parsing fails, the empty
        // profile stays in place.
        this.setBasicInfo(new UserBasicInfo());

        try {
            String strContent = FileHelper.readFile(this.pathForBasicInfo());
            Map<String, Object> dic = JsonHelper.toMap(strContent);
            if (dic != null) {
                this.getBasicInfo().initWithLocalDic(dic);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("store", "loadBasicInfo");
        }
    }

    public void saveBasicInfo() {
        if (this.getBasicInfo() != null) {
            String strPath = pathForBasicInfo();

            try {
                Map<String, Object> dic = this.getBasicInfo().encodeAsDic();
                if (dic != null) {
                    String strContent = JsonHelper.toJSON(dic).toString();
                    FileHelper.save(strPath, strContent);
                }
            } catch (Exception e) {
                Log.e("store", "saveBasicInfo");
            }
        }
    }

    public void updateBasicInfo() {
    }

    public String pathForBasicInfo() {
        String strHomePath = UserAccount.currentAccount().homeDirectory();
        // For uid 42 this yields the home directory plus "/42info.plist". The content written
        // there is JSON.
        return strHomePath + "/" + this.uid + "info.plist";
    }
}
