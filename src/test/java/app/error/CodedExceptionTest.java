/*
 * Checks that the message is the code and the text joined by '#'.
 */
package app.error;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CodedExceptionTest {

    @Test
    public void messageJoinsCodeAndText() {
        assertEquals("404#missing", new CodedException(404, "missing").getMessage());
    }
}
