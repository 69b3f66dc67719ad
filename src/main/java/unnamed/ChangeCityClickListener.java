package unnamed;

import android.view.View;
import android.widget.Button;

import com.welbetia.store.ui.CitySelectActivity;
import com.welbetia.store.ui.activity.SiteActivity;

/**
 * Opens the city list; a site chosen there comes back as RESULT_OK under request code 17, which
 * SiteActivity passes on.
 */
public class ChangeCityClickListener implements View.OnClickListener {

    private final SiteActivity activity;
    private final Button button;

    public ChangeCityClickListener(SiteActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        Analytics.getInstance();
        Analytics.onEvent(activity, Analytics.Event.location_selection, "type", button.getText().toString());
        CitySelectActivity.startForResult(activity, 17, SiteActivity.getSelectType(activity) != 1);
    }
}
