/*
 * Makes a Drawable also a StateHost.StateListener whose subclasses must implement onStateChange
 * publicly.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import app.state.StateHost;

public abstract class StatefulDrawable extends Drawable implements StateHost.StateListener {

	@Override
	public abstract boolean onStateChange(int[] state);
}
