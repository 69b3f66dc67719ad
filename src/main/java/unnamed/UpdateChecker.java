package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * Stand-in for the app-update check (the update service is not part of the shop server here): it
 * always answers that no newer version exists.
 */
public class UpdateChecker {

    Activity activity;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public AsyncTask<UpdateCallback, Void, String> getTask() {
        return new AsyncTask<UpdateCallback, Void, String>() {
            private UpdateCallback callback;

            @Override
            protected String doInBackground(UpdateCallback... params) {
                callback = params[0];
                return null;
            }

            @Override
            protected void onPostExecute(String url) {
                callback.onResult(url);
            }
        };
    }
}
