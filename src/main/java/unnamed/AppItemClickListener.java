/*
 * Opens a recommended app's url with an ACTION_VIEW intent, so the system chooses which app
 * handles the link. The listener keeps the adapter and the row position, and looks the item up
 * when the click happens rather than when the row is bound.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welbetia.store.ui.AppRecommendActivity;

/**
 * 点击推荐的应用：打开它的链接。
 */
public class AppItemClickListener implements View.OnClickListener {

    private AppRecommendActivity.RecommendAdapter adapter;
    private int position;

    public AppItemClickListener(AppRecommendActivity.RecommendAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.getApp(position).url)));
    }
}
