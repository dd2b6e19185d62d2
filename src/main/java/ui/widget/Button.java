/*
 * Button is a pressable widget defined in XML. parseWidget reads its name and its x, y, w, h and
 * visibility expressions, computes its hit bounds, then reads Trigger, Normal and Pressed children
 * until its own end tag, shows the normal image and registers with the scene. The interface
 * callbacks fire the triggers whose event is "down", "up", "click" or "double", and swap the
 * pressed and normal images. The position expressions call back onNumberChanged so the bounds stay
 * current. setScene must come before parseWidget, because the child image groups, the bounds
 * offset and the registration all read scene at parse time.
 */
package ui.widget;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;

import app.anim2.AnimEngine;
import app.anim2.ViewTagHost;
import app.context.AdContext;
import app.layout.GroupParser;
import app.scene.GroupElement;
import template.Expression;

public class Button implements AnimEngine, ViewTagHost, Expression.ValueListener {
  public String name;
  public AdContext context;

  public Expression xExpression, yExpression, widthExpression, heightExpression;
  public Expression visibilityExpression;

  public GroupParser pressedImage;
  public GroupParser normalImage;

  public GroupElement scene;

  /**
   * Raw list holding only Trigger objects, which parseChild adds in document order; the loops
   * below cast each element back to Trigger.
   */
  public ArrayList triggers;
  /**
   * Hit rectangle (x, y, x+w, y+h), moved to absolute coordinates when a scene is set; canMove
   * tests points against it.
   */
  public RectF bounds;
  /**
   * Set by setStyle and by the visibility expression through onNumberChanged.
   */
  public boolean hidden;

  public Button(AdContext context) {
    this.context = context;
    bounds = new RectF();
    triggers = new ArrayList();
  }

  @Override
  public void dispatchCommand(String tag) {
  }

  @Override
  public boolean isRunning() {
    // A hidden button always reports true, whatever the scene's visibility.
    if (hidden) return true;
    if (scene != null) {
      // Exact float comparison, so a scene at visibility 0.5 gives true and only exactly 1.0 gives
      // false.
      return scene.getAbsoluteVisibility() != 1.0f;
    } else return false;
  }

  @Override
  public void setOffset(float x, float y) {
  }

  @Override
  public void onCommand(String title) {
    setStyle(title);
  }

  @Override
  public void setStyle(String style) {
    // The match is case-sensitive, and any other string leaves hidden unchanged; style must be
    // non-null because equals is called on it.
    if (style.equals("true")) {
      hidden = false;
    } else if (style.equals("toggle")) {
      hidden = !hidden;
    } else if (style.equals("false")) {
      hidden = true;
    }
  }

  @Override
  public void setRotationPivot(float x, float y) {
    // Fires every trigger with event "up", in list order, then restores the released look.
    Iterator<Trigger> it = triggers.iterator();
    while (it.hasNext()) {
      Trigger trigger = it.next();
      if (trigger.event != null && trigger.event.equals("up")) {
        trigger.fire();
      }
    }

    if (pressedImage != null) pressedImage.hide(true);
    if (normalImage != null) normalImage.show();
  }

  @Override
  public void setTranslationPivot(float x, float y) {
  }

  @Override
  public void stop() {
    // Same release sequence as setRotationPivot, but fires the "click" triggers.
    Iterator<Trigger> it = triggers.iterator();
    while (it.hasNext()) {
      Trigger trigger = it.next();
      if (trigger.event != null && trigger.event.equals("click")) {
        trigger.fire();
      }
    }

    if (pressedImage != null) pressedImage.hide(true);
    if (normalImage != null) normalImage.show();
  }

  @Override
  public boolean canMove(float x, float y) {
    return bounds.contains(x, y);
  }

  @Override
  public void setPosition(float x, float y) {
    // Fires the "down" triggers and then shows the pressed look, the reverse of the release paths.
    Iterator<Trigger> it = triggers.iterator();
    while (it.hasNext()) {
      Trigger trigger = it.next();
      if (trigger.event != null && trigger.event.equals("down")) {
        trigger.fire();
      }
    }

    if (pressedImage != null) pressedImage.show();
    if (normalImage != null) normalImage.hide(true);
  }

  @Override
  public void finish() {
    // Fires the "double" triggers only and leaves both images as they are.
    Iterator<Trigger> it = triggers.iterator();
    while (it.hasNext()) {
      Trigger trigger = it.next();
      if (trigger.event != null && trigger.event.equals("double")) {
        trigger.fire();
      }
    }
  }

  @Override
  public String getName() {
    return name;
  }

  public String valueOr(Expression exp, String def) {
    // Returns the expression's source text, not its evaluated value.
    return exp != null ? exp.expression : def;
  }

  @Override
  public void onNumberChanged(String expression, float value) {
    // Only the visibility expression is built with the name "visibility", so any x, y, w or h
    // change falls through to updateBounds; a visibility value of 0 hides and 0.3 shows.
    if (expression != null && expression.equals("visibility")) {
      hidden = value > 0 ? false : true;
    } else {
      updateBounds();
    }
  }

  public void updateBounds() {
    // All four expressions are needed; otherwise the previous bounds stay.
    if (xExpression == null || yExpression == null || widthExpression == null || heightExpression == null) return;
    // Example: x=10, y=20, w=100, h=40 gives (10, 20, 110, 60). x and y are evaluated twice each.
    bounds.set(xExpression.evaluate(), yExpression.evaluate(), xExpression.evaluate() + widthExpression.evaluate(), yExpression.evaluate() + heightExpression.evaluate());

    if (scene != null) {
      // With the scene at absolute (5, 5), that example becomes (15, 25, 115, 65).
      bounds.offset(scene.getAbsoluteX(), scene.getAbsoluteY());
    }
  }

  public void setScene(GroupElement scene) {
    this.scene = scene;
  }

  public boolean parseWidget(XmlPullParser xpp, String tag) {
    try {
      int eventType;
      name = xpp.getAttributeValue(null, "name");

      // Each position expression passes this as its listener, so a change in it reaches
      // onNumberChanged.
      xExpression = new Expression(context, null, xpp.getAttributeValue(null, "x"), 0, this, true);

      yExpression = new Expression(context, null, xpp.getAttributeValue(null, "y"), 0, this, true);

      widthExpression = new Expression(context, null, xpp.getAttributeValue(null, "w"), 0, this, true);

      heightExpression = new Expression(context, null, xpp.getAttributeValue(null, "h"), 0, this, true);

      visibilityExpression = new Expression(context, "visibility", xpp.getAttributeValue(null, "visibility"), 1.0f, this, false);

      // Bounds are computed before the children are read, so scene has to be set already for the
      // offset to apply.
      updateBounds();

      // Stops at the first end tag named like the opening tag; other start tags go to parseChild.
      for (eventType = xpp.next(); eventType != xpp.END_DOCUMENT; eventType = xpp.next()) {
        if (eventType == xpp.START_TAG) {
          parseChild(xpp);
        } else if (eventType == xpp.END_TAG) {
          if (xpp.getName().equals(tag)) break;
        }
      }
      // the end tag was never reached
      if (eventType == xpp.END_DOCUMENT) return false;

      // The initial look is released: normal shown, pressed hidden.
      if (normalImage != null) normalImage.show();
      if (pressedImage != null) pressedImage.hide(true);

      if (scene != null) {
        // The button is registered only when a scene was set beforehand.
        scene.addButton(this);
      }
      return true;
    } catch (Throwable ex) {
      // Any error, including one thrown by a child, is logged and the parse reports false.
      ex.printStackTrace();
    }

    return false;
  }

  public final void parseChild(XmlPullParser xpp) {
    String name = xpp.getName();

    // Unknown tags are skipped, and a second Normal or Pressed replaces the first.
    if ("Trigger".equals(name)) {
      Trigger trigger = new Trigger(context);
      if (trigger.parse(xpp, "Trigger")) {
        triggers.add(trigger);
      }
    } else if (xpp.getName().equals("Normal")) {
      normalImage = new GroupParser(context);
      // The image group takes the scene as its parent, which is null if setScene was not called
      // first.
      normalImage.setParentGroup(scene);

      // A group whose read fails is dropped, so the show and hide calls later skip it.
      if (!normalImage.readUntilEndTag(xpp, "Normal")) {
        normalImage = null;
      }
    } else if (xpp.getName().equals("Pressed")) {
      pressedImage = new GroupParser(context);
      pressedImage.setParentGroup(scene);

      if (!pressedImage.readUntilEndTag(xpp, "Pressed")) {
        pressedImage = null;
      }
    }
  }
}
