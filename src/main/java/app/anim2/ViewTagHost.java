package app.anim2;

/**
 * setTag takes a string label, not an arbitrary object.
 */
public interface ViewTagHost {
    String getName();

    void setStyle(String style);

    void dispatchCommand(String label);

    void onCommand(String title);
}
