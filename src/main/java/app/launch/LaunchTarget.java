/*
 * Holds a launch entry's name, link, label and ActionMode in public mutable fields.
 */
package app.launch;

public final class LaunchTarget {
    /**
     * EMPTY is a Token, not an empty LaunchTarget.
     */
    public static final Token EMPTY = new Token();

    public String name;
    public String link;
    public String label;

    public ActionMode mode;

    public LaunchTarget(String name, String link, String label, ActionMode mode) {
        this.name = name;
        this.link = link;
        this.label = label;
        this.mode = mode;
    }

    public static final class Token {}
}
