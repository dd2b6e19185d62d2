/*
 * Shows a MaterialShapeDrawable only while its state set passes RippleUtils.hasInteractiveState.
 * The inner drawable and the interactive flag sit together in DrawableState, which is also the
 * ConstantState. Drawables made through newDrawable or mutate therefore get their own copy of the
 * inner shape and the flag. Each state change is forwarded to the inner drawable and also
 * recomputes the flag that draw reads.
 */
package ui.ripple;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.TintAwareDrawable;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

/**
 * Draws its shape only while the state set is enabled and also pressed, focused or hovered. All
 * settings are forwarded to the inner MaterialShapeDrawable.
 */
public class ShapeAppearanceDrawable extends Drawable implements Shapeable, TintAwareDrawable
{
    /**
     * This same object is returned by getConstantState. mutate replaces it with a copy instead of
     * editing it.
     */
    public DrawableState state;

    public ShapeAppearanceDrawable(ShapeAppearanceModel shapeAppearanceModel)
    {
        // A new drawable starts non-interactive, so it draws nothing until a qualifying state
        // arrives.
        this(new DrawableState(new MaterialShapeDrawable(shapeAppearanceModel)));
    }

    public ShapeAppearanceDrawable(DrawableState drawableState)
    {
        this.state = drawableState;
    }

    // Only draws while the drawable is in an interactive state.
    @Override
    public void draw(Canvas canvas)
    {
        // The flag is only updated in onStateChange, so draw reflects the last state set.
        if (this.state.interactive)
            this.state.shapeDrawable.draw(canvas);
    }

    @Override
    @Nullable
    public Drawable.ConstantState getConstantState()
    {
        return this.state;
    }

    @Override
    public int getOpacity()
    {
        // Reports the inner drawable's opacity even while nothing is being drawn.
        return this.state.shapeDrawable.getOpacity();
    }

    @Override
    @NonNull
    public ShapeAppearanceModel getShapeAppearanceModel()
    {
        return this.state.shapeDrawable.getShapeAppearanceModel();
    }

    @Override
    public boolean isStateful()
    {
        // Views only pass their drawable state to stateful drawables. Returning true keeps
        // interactive up to date.
        return true;
    }

    @Override
    public void onBoundsChange(Rect bounds)
    {
        super.onBoundsChange(bounds);
        // Keeps the inner drawable in the same area, since draw delegates to it.
        this.state.shapeDrawable.setBounds(bounds);
    }

    @Override
    public boolean onStateChange(int[] stateSet)
    {
        // Returns true when the base class, the inner drawable or the flag reports a change, which
        // tells the caller to redraw. For example, moving from {enabled} to {enabled, pressed}
        // flips the flag from false to true and returns true even if the inner shape did not
        // change.
        boolean superChanged = super.onStateChange(stateSet);
        boolean changed = superChanged;
        // The inner setState runs before the flag check, so the inner drawable sees every state
        // set, even when the flag alone decides the result.
        if (this.state.shapeDrawable.setState(stateSet))
            changed = true;
        boolean interactive = RippleUtils.hasInteractiveState(stateSet);
        DrawableState drawableState = this.state;
        if (drawableState.interactive != interactive)
        {
            drawableState.interactive = interactive;
            return true;
        }
        return changed;
    }

    @Override
    public ShapeAppearanceDrawable mutate()
    {
        // Each call copies the state with a new inner drawable, so later setters don't affect
        // drawables still holding the old constant state.
        this.state = new DrawableState(this.state);
        return this;
    }

    @Override
    public void setAlpha(int alpha)
    {
        this.state.shapeDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter)
    {
        this.state.shapeDrawable.setColorFilter(colorFilter);
    }

    @Override
    public void setShapeAppearanceModel(@NonNull ShapeAppearanceModel shapeAppearanceModel)
    {
        this.state.shapeDrawable.setShapeAppearanceModel(shapeAppearanceModel);
    }

    @Override
    public void setTint(@ColorInt int tintColor)
    {
        this.state.shapeDrawable.setTint(tintColor);
    }

    @Override
    public void setTintList(@Nullable ColorStateList tintList)
    {
        this.state.shapeDrawable.setTintList(tintList);
    }

    @Override
    public void setTintMode(@Nullable PorterDuff.Mode tintMode)
    {
        this.state.shapeDrawable.setTintMode(tintMode);
    }

    public static final class DrawableState extends Drawable.ConstantState
    {
        public MaterialShapeDrawable shapeDrawable;
        /**
         * Whether the last state set was enabled and interacting; draw reads it.
         */
        public boolean interactive;

        public DrawableState(MaterialShapeDrawable shapeDrawable)
        {
            this.shapeDrawable = shapeDrawable;
            this.interactive = false;
        }

        public DrawableState(DrawableState original)
        {
            // Takes a new MaterialShapeDrawable from the original's constant state instead of sharing the
            // original instance.
            this.shapeDrawable = ((MaterialShapeDrawable)original.shapeDrawable.getConstantState().newDrawable());
            // Copying the flag makes the new drawable draw like the original until its next state
            // change.
            this.interactive = original.interactive;
        }

        @Override
        public int getChangingConfigurations()
        {
            // Reports no configuration-dependent values.
            return 0;
        }

        @Override
        @NonNull
        public ShapeAppearanceDrawable newDrawable()
        {
            // Each drawable made here gets its own copied state and inner drawable, so siblings
            // don't share tint or bounds.
            return new ShapeAppearanceDrawable(new DrawableState(this));
        }
    }
}
