/*
 * Global layout listener that unregisters itself on its first callback, so it runs once per
 * registration. It must have been added to this view's observer, which it looks up again at call
 * time.
 */
package splashad;

import android.view.View;
import android.view.ViewTreeObserver;

@SuppressWarnings("all")
public final class SelfRemovingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final View view;

    public SelfRemovingLayoutListener(View view)
    {
        this.view = view;
    }

    @Override
    public final void onGlobalLayout()
    {
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        ViewTreeObserver.OnGlobalLayoutListener listener = this;
        viewTreeObserver.removeOnGlobalLayoutListener(listener);
    }
}
