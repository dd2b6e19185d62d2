package device.probe;

import java.util.Arrays;

/**
 * No APK of the app holds the library for any of the given ABIs.
 */
public class LibraryNotFoundException extends RuntimeException {

    public LibraryNotFoundException(String libName, String[] abis, String[] found) {
        super("Could not find '" + libName + "'. Looked for: " + Arrays.toString(abis)
            + ", but only found: " + Arrays.toString(found) + ".");
    }
}
