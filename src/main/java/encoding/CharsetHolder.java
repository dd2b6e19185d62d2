/*
 * Holds UTF-8 as the default charset.
 */
package encoding;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class CharsetHolder {

    public static final Charset defaultCharset = StandardCharsets.UTF_8;
}
