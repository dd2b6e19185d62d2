/*
 * Holds a single mutable static tag string, null until assigned.
 */
package app.util2;

public abstract class LogTags {

	public static String tag;
}
