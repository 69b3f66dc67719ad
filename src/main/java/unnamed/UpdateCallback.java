/*
 * Receives the outcome of an update check and reads its activity from the UpdateChecker it was
 * built with. A null URL means there is nothing to offer. A non-null URL raises a dialog whose
 * download button opens the URL with ACTION_VIEW, and cancel only closes it.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.welbetia.store.R;

/**
 * 检查更新的结果：有新版本（下载地址不为空）时询问是否下载，确定后用浏览器打开下载地址。
 */
public class UpdateCallback {

    private UpdateChecker checker;

    public UpdateCallback(UpdateChecker checker) {
        this.checker = checker;
    }

    public void onResult(final String url) {
        // A dialog on a finishing activity can fail with a BadTokenException, so none is shown
        // then.
        if (url == null || checker.activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(checker.activity)
                .setMessage(R.string.update_available)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.update_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // url is final so this anonymous listener can capture it.
                        checker.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }).show();
    }
}
