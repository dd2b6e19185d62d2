/*
 * Recounts the displays whenever one is added or removed, and stores the count in DisplayInfo;
 * changes to an existing display are ignored.
 */
package device.probe;

import android.hardware.display.DisplayManager;

/**
 * Keeps DisplayInfo's display count current as displays come and go.
 */
final class DisplayChangeListener implements DisplayManager.DisplayListener {
    public final DisplayManager displayManager;

    public DisplayChangeListener(DisplayManager displayManager) {
        this.displayManager = displayManager;
    }

    @Override
    public void onDisplayAdded(int displayId) {
        update();
    }

    @Override
    public void onDisplayRemoved(int displayId) {
        update();
    }

    @Override
    public void onDisplayChanged(int displayId) {
    }

    private void update() {
        // The count includes the built-in display, so a value above 1 means an extra one.
        int count = displayManager.getDisplays().length;
        DisplayInfo.getInstance().setDisplayCount(count);
        if (count > 1) {
            // Only ever set here; nothing here clears it when the count drops back to 1.
            DisplayInfo.getInstance().markHasDisplays();
        }
    }
}
