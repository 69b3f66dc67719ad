package unnamed;

/**
 * Error handed to RequestCallback.onError: the server's status and message, or a network failure.
 */
public class RequestError {

    public int code;
    public String message;

    public RequestError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
