package http;

/**
 * A response whose status is not 200: the status code and the body text.
 */
public class ResponseError extends Exception {
    public final int statusCode;

    public ResponseError(int statusCode, String body) {
        super(body);
        this.statusCode = statusCode;
    }
}
