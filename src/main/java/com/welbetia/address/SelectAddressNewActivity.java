/*
 * Reuses the parent screen's city and school picking; when a school is chosen, it sets that school
 * on the session's user info, returns that user info as "extra_data" with RESULT_OK and closes.
 */
package com.welbetia.address;

import android.app.Activity;
import android.content.Intent;

import com.welbetia.store.ui.activity.SelectAddressActivity;

import unnamed.School;
import unnamed.SessionManager;
import unnamed.UserInfo;

/**
 * 选择收货学校：城市、学校的选择同地址选择页，选好学校后带着用户地址信息（extra_data）返回。
 */
public class SelectAddressNewActivity extends SelectAddressActivity {

    /**
     * Callers read the result in onActivityResult under the requestCode given here.
     */
    public static void startForResult(Activity activity, int requestCode, int type) {
        Intent intent = new Intent(activity, SelectAddressNewActivity.class);
        intent.putExtra("select_type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onSchoolSelected(School school) {
        UserInfo userInfo = SessionManager.getUserInfo();
        userInfo.setSchool(school);
        Intent data = new Intent();
        data.putExtra("extra_data", userInfo);
        setResult(RESULT_OK, data);
        finish();
    }
}
