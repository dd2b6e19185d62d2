/*
 * Receives a dislike choice as position and text, or a cancel.
 */
package com.meltezo.base.sdk.ad.callback;

public interface DislikeListener {
    void onSelected(int position, String value);

    void onCancel();
}
