package unnamed;

/**
 * Base of the Gson result classes: status and message.
 */
public class BaseResult {
    public int status;
    public String message;
}
