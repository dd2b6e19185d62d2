/*
 * Declares motion control for an animation: a velocity check for whether movement is allowed,
 * offset, position and pivot setters, and finish or stop.
 */
package app.anim2;

public interface AnimEngine {
    boolean canMove(float velocityX, float velocityY);

    void finish();

    boolean isRunning();

    void setOffset(float offsetX, float offsetY);

    void setPosition(float positionX, float positionY);

    void setRotationPivot(float rotationPivotX, float rotationPivotY);

    void setTranslationPivot(float translationPivotX, float translationPivotY);

    void stop();
}
