package unnamed;

/**
 * Stand-in for the QQ SDK's IUiListener (the SDK is not available here): the result of a QQ call.
 */
public interface JsonCallback {

    void onResult(Object data);

    void onError(ApiError error);

    void onCalled();
}
