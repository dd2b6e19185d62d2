/*
 * Declares the target an animation drives: it offers translation, pivot, alpha, rotation and
 * visibility setters, relative moves, start, cancel and reset, change notification by label, and
 * access to an AdContext.
 */
package app.anim2;

import app.context.AdContext;

public interface AnimViewHost {
    void cancel();

    AdContext getEngineUtil();

    void moveBy(float delX, float delY);

    void reset();

    void setActive(float y);

    void setExtraAlpha(float alpha);

    void setExtraRotation(float rotation);

    void setExtraRotationX(float rotationX);

    void setExtraRotationY(float rotationY);

    void notifyPropertyChanged(String label);

    void setPivot(float pivotX, float pivotY);

    void setTranslation(float translationX, float translationY);

    void setVisibility(float visibility);

    void start();
}
