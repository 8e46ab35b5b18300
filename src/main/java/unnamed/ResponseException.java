package unnamed;

/**
 * A synchronous API call that failed: no connection, a non-2xx status or a reply that is not the
 * JSON object the caller asked for.
 */
public class ResponseException extends Exception {

    public ResponseException(String message) {
        super(message);
    }

    public ResponseException(String message, Throwable cause) {
        super(message, cause);
    }
}
