/*
 * Checked exception whose message is the code, a "#", then the text, for example "7#timeout".
 */
package app.error;

public class CodedException extends Exception {
    public CodedException(int errorCode, String errorMessage) {
        super(errorCode + "#" + errorMessage);
    }
}
