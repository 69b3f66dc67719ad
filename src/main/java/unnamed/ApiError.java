package unnamed;

/**
 * Stand-in for the QQ SDK's UiError (the SDK is not available here): the error of a QQ call.
 */
public class ApiError {

    public int code;
    public String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
