package app.anim2;

/**
 * onCommand handles a command string such as "play"; dispatchCommand passes it on to the children.
 */
public interface ViewTagHost {
    String getName();

    void setStyle(String style);

    void dispatchCommand(String label);

    void onCommand(String title);
}
