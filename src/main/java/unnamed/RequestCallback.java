package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Callback of ApiClient: onSuccess with the parsed data, or onError with the server's message or
 * a network failure. Both run on the main thread. By default an error shows its message.
 */
public abstract class RequestCallback<T> {

    public Context context;
    public boolean showError = true;

    public RequestCallback() {
    }

    public RequestCallback(Context context) {
        this.context = context;
    }

    public RequestCallback(Context context, boolean showError) {
        this.context = context;
        this.showError = showError;
    }

    protected abstract void onSuccess(T result);

    protected void onError(RequestError error) {
        if (showError && context != null && !TextUtils.isEmpty(error.getMessage())) {
            ToastUtil.show(context, error.getMessage());
        }
    }
}
