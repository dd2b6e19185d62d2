package device.probe;

/**
 * Passed along a library extraction.
 */
public class ExtractLogger {
}
