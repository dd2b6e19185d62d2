/*
 * Enumerates the two modes a LaunchTarget can carry: APK and Jump.
 */
package app.launch;

public enum ActionMode {
    APK,
    Jump
}
