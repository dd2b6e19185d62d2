/*
 * Immutable pair of an integer code and a message; toString prints them as code, a colon, then the
 * message.
 */
package app.model2;

public class CodeMessage {

    public final int code;
    public final String message;

    public CodeMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ":" + message;
    }
}
