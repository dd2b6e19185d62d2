/*
 * Holds one shared, mutable static text field, assignable from anywhere.
 */
package app.launch;

public final class Defaults {
    public final static Defaults INSTANCE = new Defaults();
    public static String defaultText = "";
}
