/*
 * Casts an object to Toast.Callback; null passes through, and a mismatched type throws
 * ClassCastException.
 */
package com.velvidex.base.library.tool;

import android.widget.Toast;

public abstract class ToastCallbackCast {

  public static Toast.Callback asToastCallback(Object object) {
    return (Toast.Callback) object;
  }
}
