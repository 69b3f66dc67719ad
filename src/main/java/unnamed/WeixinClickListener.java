package unnamed;

import android.view.View;
import android.widget.Toast;

import com.welbetia.store.R;
import com.welbetia.store.ui.LoginActivity;

/**
 * Stand-in for the WeChat login (the WeChat SDK is not available here): WeChat is not installed.
 */
public class WeixinClickListener implements View.OnClickListener {

    private LoginActivity activity;

    public WeixinClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(activity, R.string.weixin_not_installed, Toast.LENGTH_LONG).show();
    }
}
