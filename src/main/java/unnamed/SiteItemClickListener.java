package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.welbetia.store.ui.activity.SiteActivity;

/**
 * A school row of the site list: the school is selected on the server, then chosen. The row is
 * read through the list, which counts the header rows.
 */
public class SiteItemClickListener implements AdapterView.OnItemClickListener {

    private final SiteActivity activity;

    public SiteItemClickListener(SiteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Site) {
            SiteActivity.selectSite(activity, (Site) item);
        }
    }
}
