/*
 * Holds the layout logic every template element shares. parseBase turns the layout attributes into
 * expressions that report back to this view, and update turns their values into translation,
 * alpha, rotation, pivot and visibility. Subclasses read their own attributes after parseBase;
 * finishParse or parseChildren then consumes the XML up to the element's end tag, and a false
 * result drops the element. The AnimViewHost methods change the extra fields and then call update
 * again.
 */
package com.zk.adengine.lk_view;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import org.xmlpull.v1.XmlPullParser;

import app.anim2.AnimViewHost;
import app.context.AdContext;
import app.scene.GroupElement;
import template.Expression;

/**
 * A template element drawn as a view. parseBase reads name, x, y, w, h, alpha (0 to 255),
 * rotation, pivotX, pivotY and visibility as expressions. The view sits at its position plus its
 * group's absolute position and any translation, with alpha, rotation, visibility and active
 * multiplied or added the same way. A width or height of 0 takes the size set by setMeasuredSize.
 */
public class BaseView extends FrameLayout implements AnimViewHost, Expression.ValueListener {
    public AdContext adContext;
    public String name;
    /**
     * Each expression is null until parseBase runs; update returns early while offsetX is null,
     * and setPivot and setVisibility ignore calls made before then.
     */
    public Expression offsetX, offsetY, widthValue, heightValue, alpha, rotation, pivotX, pivotY, visibility;
    public Rect destRect = new Rect();
    public GroupElement parentGroup;
    public int contentWidth, contentHeight;
    /**
     * extraAlpha uses the same 0 to 255 scale as alpha; active multiplies visibility, so an active
     * of 0 hides the view.
     */
    public float translationX, translationY, extraAlpha = 255.0f, extraRotation, active = 1.0f;

    public BaseView(AdContext context) {
        super(context.androidContext);
        adContext = context;
        // FrameLayout skips onDraw by default; clearing that flag lets subclasses draw.
        setWillNotDraw(false);
    }

    public void parseBase(XmlPullParser parser) {
        name = parser.getAttributeValue(null, "name");
        offsetX = expression(parser, "x", 0);
        offsetY = expression(parser, "y", 0);
        widthValue = expression(parser, "w", 0);
        heightValue = expression(parser, "h", 0);
        alpha = expression(parser, "alpha", 255);
        rotation = expression(parser, "rotation", 0);
        pivotX = expression(parser, "pivotX", 0);
        pivotY = expression(parser, "pivotY", 0);
        visibility = expression(parser, "visibility", 1);
        // Places the view from the parsed values right away, before any expression reports a
        // change.
        update();
    }

    private Expression expression(XmlPullParser parser, String attribute, float defaultValue) {
        Expression expression = new Expression(adContext, attribute, parser.getAttributeValue(null, attribute), defaultValue, null, false);
        // Each expression gets this view as its listener, so its changes reach onNumberChanged and
        // then update.
        expression.addListener(this);
        return expression;
    }

    // Reads up to the end tag named tag; false at the end of the document.
    public boolean finishParse(XmlPullParser parser, String tag) {
        try {
            for (int next = parser.next(); next != XmlPullParser.END_DOCUMENT; next = parser.next()) {
                if (next == XmlPullParser.END_TAG && parser.getName().equals(tag)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the Image, Text, Frame and ImageNumber elements up to the end tag named tag and adds
     * them as child views, placed relative to this one.
     */
    public boolean parseChildren(XmlPullParser parser, String tag) {
        try {
            for (int next = parser.next(); next != XmlPullParser.END_DOCUMENT; next = parser.next()) {
                if (next == XmlPullParser.END_TAG && parser.getName().equals(tag)) {
                    return true;
                }
                // Text and end tags of nested elements are skipped. An unknown start tag is
                // skipped too, but its own Image, Text, Frame or ImageNumber children are still
                // read as if they were direct children.
                if (next != XmlPullParser.START_TAG) {
                    continue;
                }
                String child = parser.getName();
                BaseView view = null;
                if (child.equals("Image")) {
                    AImage image = new AImage(adContext);
                    // Each child's parser consumes the XML through that child's end tag, so this
                    // loop resumes after the child.
                    view = image.parseElement(parser, child) ? image : null;
                } else if (child.equals("Text")) {
                    AText text = new AText(adContext);
                    view = text.parseXml(parser, child) ? text : null;
                } else if (child.equals("Frame")) {
                    InteractiveView frame = new InteractiveView(adContext);
                    view = frame.parseElement(parser, child) ? frame : null;
                } else if (child.equals("ImageNumber")) {
                    NumberView number = new NumberView(adContext);
                    view = number.parseXml(parser, child) ? number : null;
                }
                if (view != null) {
                    addView(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reaching the document end before the end tag gives false.
        return false;
    }

    public void setMeasuredSize(int width, int height) {
        contentWidth = width;
        contentHeight = height;
        // contentWidth and contentHeight apply only where w or h is 0 or less.
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive w or h wins: w=120 with a content width of 300 gives 120, and w=0 gives 300.
        int width = widthValue != null && widthValue.getValue() > 0 ? (int) widthValue.getValue() : contentWidth;
        int height = heightValue != null && heightValue.getValue() > 0 ? (int) heightValue.getValue() : contentHeight;
        destRect.set(0, 0, width, height);
        // Both specs are EXACTLY, so the parent's constraints are ignored, and the children are
        // measured against this size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    // Any change of an expression or of the group places the view again.
    public void setProperty(String name, float value) {
        update();
    }

    @Override
    public void onNumberChanged(String name, float value) {
        setProperty(name, value);
    }

    public void update() {
        if (offsetX == null) {
            return;
        }
        GroupElement group = parentGroup;
        setTranslationX(offsetX.getValue() + translationX + (group != null ? group.getAbsoluteX() : 0));
        setTranslationY(offsetY.getValue() + translationY + (group != null ? group.getAbsoluteY() : 0));
        // Alpha multiplies three factors on a 0 to 255 scale: alpha 255, extraAlpha 128 and group
        // alpha 255 give about 0.5. The result is clamped to 0..1.
        float groupAlpha = group != null ? group.getAbsoluteAlpha() / 255.0f : 1.0f;
        setAlpha(Math.max(0, Math.min(1, alpha.getValue() / 255.0f * extraAlpha / 255.0f * groupAlpha)));
        setRotation(rotation.getValue() + extraRotation + (group != null ? group.getAbsoluteRotation() : 0));
        setPivotX(pivotX.getValue());
        setPivotY(pivotY.getValue());
        // A visibility of 1 times an active of 0 hides the view, and any positive product shows
        // it. A hidden view is INVISIBLE, so it keeps its layout space.
        float shown = visibility.getValue() * active * (group != null ? group.getAbsoluteVisibility() : 1);
        setVisibility(shown > 0 ? View.VISIBLE : View.INVISIBLE);
        requestLayout();
    }

    // Joins the group: its changes place this view again; the view is drawn by the root.
    public void setParentGroup(GroupElement group) {
        parentGroup = group;
        group.addListener(this);
        adContext.root.addChild(this);
        update();
    }

    public String getName() {
        return name;
    }

    public void setClickableState(String state) {
    }

    @Override
    public void cancel() {
    }

    @Override
    public void start() {
    }

    @Override
    public void reset() {
    }

    @Override
    public AdContext getEngineUtil() {
        return adContext;
    }

    @Override
    public void notifyPropertyChanged(String property) {
        update();
    }

    @Override
    public void moveBy(float dx, float dy) {
        // Moves relative to the current extra offset: a translation of (10, 0) moved by (5, 5)
        // becomes (15, 5).
        setTranslation(translationX + dx, translationY + dy);
    }

    @Override
    public void setTranslation(float x, float y) {
        translationX = x;
        translationY = y;
        update();
    }

    @Override
    public void setPivot(float x, float y) {
        // Sets the pivot expressions rather than the view's pivot, so update keeps applying them.
        if (pivotX != null) {
            pivotX.setValue(x);
            pivotY.setValue(y);
        }
    }

    @Override
    public void setActive(float active) {
        this.active = active;
        update();
    }

    @Override
    public void setVisibility(float value) {
        // This float overload stores into the visibility expression, which update combines with
        // active and the group. It is not View's int setVisibility, which update itself calls.
        if (visibility != null) {
            visibility.setValue(value);
        }
    }

    @Override
    public void setExtraAlpha(float value) {
        extraAlpha = value;
        update();
    }

    @Override
    public void setExtraRotation(float value) {
        extraRotation = value;
        update();
    }

    @Override
    public void setExtraRotationX(float value) {
        // The X and Y tilts go straight to the view: update never touches them, and they are not
        // combined with the group.
        setRotationX(value);
    }

    @Override
    public void setExtraRotationY(float value) {
        setRotationY(value);
    }
}
