/*
 * Callback receiving either a CodeMessage detail or a path string.
 */
package app.callback;

import app.model2.CodeMessage;

public interface DetailListener {
    void onDetail(CodeMessage message);
    void onPath(String path);
}
