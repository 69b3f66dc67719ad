package unnamed;

import android.view.View;
import android.widget.Toast;

import com.welbetia.store.R;
import com.welbetia.store.ui.LoginActivity;

/**
 * Stand-in for the Renren login (no Renren SDK exists here): Renren is not installed.
 */
public class RenrenClickListener implements View.OnClickListener {

    private LoginActivity activity;

    public RenrenClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(activity, R.string.renren_not_installed, Toast.LENGTH_LONG).show();
    }
}
