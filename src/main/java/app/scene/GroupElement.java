/*
 * Builds one group node of a scene from XML and keeps its state in sync with the views nested
 * under it. parseElement reads the group's attributes into Expressions, then walks the child tags
 * and sends each tag name through the parsers map to a parse method. That method builds an image,
 * text, frame, number view, slider, button, nested group or animation, and links it to this group
 * and the engine context. Changes to the group's expressions, extra offsets or pivot are sent on
 * to its listeners as property names. Absolute position, rotation, alpha and visibility are found
 * by walking up the parentGroup chain. The constructor must fill parsers before parseElement runs,
 * and attachAnimations runs only once the closing tag is reached.
 */
package app.scene;

import android.text.TextUtils;

import animation.AlphaAnimation;
import animation.Element;
import animation.PositionAnimation;
import animation.RotationAnimation;

import com.zk.adengine.lk_view.AImage;
import com.zk.adengine.lk_view.AText;
import com.zk.adengine.lk_view.InteractiveView;
import com.zk.adengine.lk_view.NumberView;

import app.context.AdContext;

import template.Expression;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import slider.Slider;

import app.anim2.AnimViewHost;
import app.anim2.ValueTransform;
import app.anim2.ViewTagHost;

import ui.widget.Button;

public class GroupElement implements Expression.ValueListener, AnimViewHost, ViewTagHost {
   /**
    * Multiplier applied in getAbsoluteVisibility; parseElement evaluates it once from the "active"
    * attribute, and setActive replaces it later.
    */
   public float active;
   public Expression width;
   public Expression height;
   public Expression alpha;
   public Expression rotation;
   public Object tag;
   /**
    * The extra* fields are offsets set through the AnimViewHost setters and added on top of the
    * matching expression in the getAbsolute* methods.
    */
   public float extraRotationX;
   public String name;
   public float extraRotationY;
   public Expression rotationX;
   public GroupElement parentGroup;
   public Expression x;
   public Expression clip;
   /**
    * Pivot offset set by setPivot and added into getAbsoluteX, just like extraX.
    */
   public float nodeX;
   /**
    * Maps a child tag name to the ValueTransform that parses it; filled by initParsers and read by
    * the child loop in parseElement.
    */
   public HashMap parsers;
   public float nodeY;
   public float extraX;
   public float extraY;
   public Expression rotationY;
   public Expression y;
   public Expression visibility;
   public float extraRotation;
   public Expression layered;
   public AdContext engineUtil;
   /**
    * Receivers of notifyPropertyChanged and dispatchCommand; nested groups add themselves here
    * through setParentGroup.
    */
   public ArrayList listeners;
   public float extraAlpha;
   /**
    * Animations parsed in this group; start, cancel and reset are passed on to each of them in
    * list order.
    */
   public ArrayList children;
   public ArrayList sliders;
   public ArrayList buttons;
   public ArrayList images;

   @Override
   public void start() {
      for (Element element : (ArrayList<Element>) children) {
         element.start();
      }
   }

   @Override
   public void cancel() {
      for (Element element : (ArrayList<Element>) children) {
         element.cancel();
      }
   }

   @Override
   public void onCommand(String s) {
      // "play" restarts the child animations through reset rather than start; any other command
      // than "play" or "stop" is ignored.
      if (s.equals("play")) {
         reset();
      } else if (s.equals("stop")) {
         cancel();
      }
   }

   @Override
   public void dispatchCommand(String s) {
      // Only listeners that also implement ViewTagHost receive the command; other listeners are
      // skipped.
      for (AnimViewHost listener : (ArrayList<AnimViewHost>) listeners) {
         if (listener instanceof ViewTagHost) {
            ((ViewTagHost) listener).dispatchCommand(s);
         }
      }
   }

   public GroupElement(AdContext engineUtil) {
      this.engineUtil = engineUtil;
      listeners = new ArrayList<>();
      // Starting at 255 makes extraAlpha a neutral factor in getAbsoluteAlpha, because it is
      // divided by 255 there.
      extraAlpha = 255.0F;
      children = new ArrayList<>();
      sliders = new ArrayList<>();
      buttons = new ArrayList<>();
      images = new ArrayList<>();
      // Must run here, because parseElement looks up every child tag in parsers and would fail on
      // a null map.
      initParsers();
   }

   private void parsePositionAnimation(XmlPullParser parser) {
      // The animation is built with this group as its target, and it is kept only if it parses. It
      // is then registered with the engine and with children, so that play and stop commands reach
      // it.
      PositionAnimation positionAnimation = new PositionAnimation(this);
      if (positionAnimation.parse(parser)) {
         engineUtil.addAnimation(positionAnimation);
         children.add(positionAnimation);
      }
   }

   private void parseAlphaAnimation(XmlPullParser parser) {
      AlphaAnimation alphaAnimation = new AlphaAnimation(this);
      if (alphaAnimation.parse(parser)) {
         engineUtil.addAnimation(alphaAnimation);
         children.add(alphaAnimation);
      }
   }

   public static void delegateParseButton(GroupElement group, XmlPullParser parser) {
      group.parseButton(parser);
   }

   private void parseImageNumber(XmlPullParser parser) {
      NumberView imageCount = new NumberView(engineUtil);
      if (imageCount.parseXml(parser, "ImageNumber")) {
         // The group's tag is copied to the child before it is linked, so every view parsed under
         // a group carries the same tag.
         imageCount.setTag(tag);
         imageCount.setParentGroup(this);
         // Views without a name are still parsed and linked, but they cannot be looked up in
         // namedViews; a repeated name replaces the earlier entry.
         if (imageCount.getName() != null) {
            engineUtil.namedViews.put(imageCount.getName(), imageCount);
         }
      }
   }

   private void registerImage(AImage image) {
      image.setTag(tag);
      image.setParentGroup(this);
      if (image.getName() != null) {
         engineUtil.namedViews.put(image.getName(), image);
      }
   }

   public static void delegateParseRotationAnimation(GroupElement group, XmlPullParser parser) {
      group.parseRotationAnimation(parser);
   }

   public static void delegateParseText(GroupElement group, XmlPullParser parser) {
      group.parseText(parser);
   }

   public static void delegateParseGroup(GroupElement group, XmlPullParser parser) {
      group.parseGroup(parser);
   }

   public static void delegateParseAlphaAnimation(GroupElement group, XmlPullParser parser) {
      group.parseAlphaAnimation(parser);
   }

   private void parseFrame(XmlPullParser parser) {
      InteractiveView frame = new InteractiveView(engineUtil);
      if (frame.parseElement(parser, "Frame")) {
         frame.setTag(tag);
         frame.setParentGroup(this);
         if (frame.getName() != null) {
            engineUtil.namedViews.put(frame.getName(), frame);
         }
      }
   }

   public static void delegateParseImageNumber(GroupElement group, XmlPullParser parser) {
      group.parseImageNumber(parser);
   }

   private void parseGroup(XmlPullParser parser) {
      GroupElement group = new GroupElement(engineUtil);
      // The tag is set before parsing so that the nested group's own children, which copy tag
      // while being parsed, inherit it.
      group.setTag(tag);
      if (group.parseElement(parser, "Group")) {
         // The nested group is linked only when parsing reaches its closing tag; on failure it is
         // not attached to this group and never becomes a listener.
         group.setParentGroup(this);
         if (group.getName() != null) {
            engineUtil.namedViews.put(group.getName(), group);
         }
      }
   }

   public static void delegateParsePositionAnimation(GroupElement group, XmlPullParser parser) {
      group.parsePositionAnimation(parser);
   }

   public static void delegateParseSlider(GroupElement group, XmlPullParser parser) {
      group.parseSlider(parser);
   }

   public static void delegateParseFrame(GroupElement group, XmlPullParser parser) {
      group.parseFrame(parser);
   }

   private void parseImage(XmlPullParser parser) {
      AImage image = new AImage(engineUtil);
      if (image.parseElement(parser, "Image")) {
         // Layered groups and images with a transfer mode are drawn as separate views
         if (layered.evaluate() != 1.0F || !TextUtils.isEmpty(image.getXfermode())) {
            registerImage(image);
         } else {
            addImage(image);
         }
      }
   }

   public static void delegateParseImage(GroupElement group, XmlPullParser parser) {
      group.parseImage(parser);
   }

   private void parseRotationAnimation(XmlPullParser parser) {
      RotationAnimation rotationAnimation = new RotationAnimation(this);
      if (rotationAnimation.parse(parser)) {
         engineUtil.addAnimation(rotationAnimation);
         children.add(rotationAnimation);
      }
   }

   private void parseButton(XmlPullParser parser) {
      // The scene is set before parseWidget, so the button can already refer to this group while
      // its attributes are read.
      Button button = new Button(engineUtil);
      button.setScene(this);
      if (button.parseWidget(parser, "Button")) {
         // Parsed buttons go to the engine-wide widget list; this group's buttons list is filled
         // only through addButton.
         engineUtil.widgets.add(button);
         if (button.getName() != null) {
            engineUtil.namedViews.put(button.getName(), button);
         }
      }
   }

   @Override
   public void notifyPropertyChanged(String s) {
      for (AnimViewHost listener : (ArrayList<AnimViewHost>) listeners) {
         listener.notifyPropertyChanged(s);
      }
   }

   @Override
   public void moveBy(float dx, float dy) {}

   @Override
   public void setStyle(String s) {
      // "true" falls through to set 1, and "false" sets 0. "toggle" sets 0 only when visibility is
      // exactly 1, so a value of 0.5 toggles to 1. Any other string leaves visibility unchanged.
      if (!s.equals("true")) {
         if (s.equals("false")) {
            visibility.setValue(0.0F);
            return;
         }
         if (!s.equals("toggle")) {
            return;
         }
         if (visibility.evaluate() == 1.0F) {
            visibility.setValue(0.0F);
            return;
         }
      }
      visibility.setValue(1.0F);
   }

   public void addButton(Button button) {
      buttons.add(button);
   }

   public void addListener(AnimViewHost listener) {
      listeners.add(listener);
   }

   public boolean parseElement(XmlPullParser parser, String tagName) {
      try {
         // Each missing attribute falls back to the default given to its Expression: 0 for
         // position, size, rotation, layered and clip, and 255 for alpha. active and visibility
         // default to 1.
         name = parser.getAttributeValue(null, "name");
         x = new Expression(engineUtil, "x", parser.getAttributeValue(null, "x"), 0.0F, null, true);
         y = new Expression(engineUtil, "y", parser.getAttributeValue(null, "y"), 0.0F, null, true);
         String widthValue = parser.getAttributeValue(null, "w");
         // The short attribute name "w" wins over "width" when both are present; height and
         // rotation ("h", "angle") follow the same rule.
         String widthText = widthValue == null ? parser.getAttributeValue(null, "width") : widthValue;
         width = new Expression(engineUtil, "width", widthText, 0.0F, null, true);
         String heightValue = parser.getAttributeValue(null, "h");
         String heightText = heightValue == null ? parser.getAttributeValue(null, "height") : heightValue;
         height = new Expression(engineUtil, "height", heightText, 0.0F, null, true);
         alpha = new Expression(engineUtil, "alpha", parser.getAttributeValue(null, "alpha"), 255.0F, null, false);
         String rotationValue = parser.getAttributeValue(null, "rotation");
         String rotationText = rotationValue == null ? parser.getAttributeValue(null, "angle") : rotationValue;
         rotation = new Expression(engineUtil, "rotation", rotationText, 0.0F, null, false);
         rotationX = new Expression(engineUtil, "rotationX", parser.getAttributeValue(null, "rotationX"), 0.0F, null, false);
         rotationY = new Expression(engineUtil, "rotationY", parser.getAttributeValue(null, "rotationY"), 0.0F, null, false);
         active = new Expression(engineUtil, "active", parser.getAttributeValue(null, "active"), 1.0F, null, false)
               .evaluate();
         visibility = new Expression(engineUtil, "visibility", parser.getAttributeValue(null, "visibility"), 1.0F, null,
               false);
         layered = new Expression(engineUtil, "layered", parser.getAttributeValue(null, "layered"), 0.0F, null, false);
         clip = new Expression(engineUtil, "clip", parser.getAttributeValue(null, "clip"), 0.0F, null, false);
         while (true) {
            // Child tags are consumed by their parse methods up to their own closing tag, so an
            // end tag equal to tagName here closes this element. Tags without a parser entry are
            // skipped, but the loop still reads inside them, so known tags nested in them are
            // handled as children of this group.
            int next = parser.next();
            if (next == XmlPullParser.END_DOCUMENT) {
               // Reaching the end of the document before the closing tag counts as a failed parse,
               // and listeners are not attached.
               return false;
            }
            if (next != XmlPullParser.START_TAG) {
               if (next != XmlPullParser.END_TAG || !parser.getName().equals(tagName)) {
                  continue;
               }
               attachAnimations();
               return true;
            }
            ValueTransform childParser = (ValueTransform) parsers.get(parser.getName());
            if (childParser != null) {
               childParser.transform(parser);
            }
         }
      } catch (Throwable e) {
         // Any exception from the parser or a child parse method is printed and reported as a
         // false return.
         e.printStackTrace();
      }
      return false;
   }

   public ArrayList getImages() {
      return images;
   }

   @Override
   public void reset() {
      for (Element element : (ArrayList<Element>) children) {
         element.reset();
      }
   }

   @Override
   public void setTranslation(float extraX, float extraY) {
      this.extraX = extraX;
      this.extraY = extraY;
      for (AnimViewHost listener : (ArrayList<AnimViewHost>) listeners) {
         listener.notifyPropertyChanged("x");
         listener.notifyPropertyChanged("y");
      }
      for (Button button : (ArrayList<Button>) buttons) {
         button.updateBounds();
      }
   }

   public float getAbsoluteRotationY() {
      GroupElement parentGroup = this.parentGroup;
      // Absolute values are found by recursion up the parent chain, so the call depth equals the
      // group's nesting depth.
      float parentRotationY = parentGroup != null ? parentGroup.getAbsoluteRotationY() : 0.0F;
      return rotationY.evaluate() + parentRotationY + extraRotationY;
   }

   public float getAbsoluteAlpha() {
      GroupElement parentGroup = this.parentGroup;
      // The parent's absolute alpha is scaled to a 0 to 1 factor. For example, with alpha 255,
      // parent absolute alpha 128 and extraAlpha 255: 255 × (128/255) × 255 / 255 = 128, and
      // adding 0.5 before the int cast rounds to 128.
      float parentAlpha = parentGroup != null ? parentGroup.getAbsoluteAlpha() / 255.0F : 1.0F;
      return (int) (alpha.evaluate() * parentAlpha * extraAlpha / 255.0F + 0.5F);
   }

   public boolean isClipped() {
      Expression clip = this.clip;
      // clip stays null until parseElement runs, so a group that was never parsed counts as not
      // clipped.
      return clip != null && clip.evaluate() == 1.0F;
   }

   public void setParentGroup(GroupElement parentGroup) {
      this.parentGroup = parentGroup;
      // Linking also makes this group a listener of the parent, so the parent's property changes
      // and commands reach it.
      parentGroup.addListener(this);
   }

   public float getAbsoluteVisibility() {
      GroupElement parentGroup = this.parentGroup;
      float parentVisibility = parentGroup != null ? parentGroup.getAbsoluteVisibility() : 1.0F;
      // Visibility is a product, so a zero in this group, in any ancestor or in active hides the
      // whole subtree.
      return visibility.evaluate() * parentVisibility * active;
   }

   @Override
   public AdContext getEngineUtil() {
      return engineUtil;
   }

   @Override
   public String getName() {
      return name;
   }

   public void setTag(Object tag) {
      this.tag = tag;
   }

   public float getWidth() {
      return width.evaluate();
   }

   public float getAbsoluteX() {
      GroupElement parentGroup = this.parentGroup;
      float parentX = parentGroup != null ? parentGroup.getAbsoluteX() : 0.0F;
      // For example, x 10, parent absolute x 100, extraX 5 and nodeX 2 give 117.
      return x.evaluate() + parentX + extraX + nodeX;
   }

   public float getAbsoluteRotationX() {
      GroupElement parentGroup = this.parentGroup;
      float parentRotationX = parentGroup != null ? parentGroup.getAbsoluteRotationX() : 0.0F;
      return rotationX.evaluate() + parentRotationX + extraRotationX;
   }

   public ArrayList getListeners() {
      return listeners;
   }

   public float getAbsoluteRotation() {
      GroupElement parentGroup = this.parentGroup;
      float parentRotation = parentGroup != null ? parentGroup.getAbsoluteRotation() : 0.0F;
      return rotation.evaluate() + parentRotation + extraRotation;
   }

   public float getAbsoluteY() {
      GroupElement parentGroup = this.parentGroup;
      float parentY = parentGroup != null ? parentGroup.getAbsoluteY() : 0.0F;
      return y.evaluate() + parentY + extraY + nodeY;
   }

   public void initParsers() {
      (parsers = new HashMap<>()).put("Image", new ValueTransform() {
         @Override
         public Object transform(Object o) {
            return parseValue((XmlPullParser) o);
         }

         public Void parseValue(XmlPullParser parser) {
            GroupElement.delegateParseImage(GroupElement.this, parser);
            return null;
         }
      });
      parsers.put("Frame", new ValueTransform() {
         @Override
         public Object transform(Object o) {
            return parseValue((XmlPullParser) o);
         }

         public Void parseValue(XmlPullParser parser) {
            GroupElement.delegateParseFrame(GroupElement.this, parser);
            return null;
         }
      });
      parsers.put("Text", new ValueTransform() {
         @Override
         public Object transform(Object o) {
            return parseValue((XmlPullParser) o);
         }

         public Void parseValue(XmlPullParser parser) {
            GroupElement.delegateParseText(GroupElement.this, parser);
            return null;
         }
      });
      parsers.put("ImageNumber", new ValueTransform() {
         @Override
         public Object transform(Object o) {
            return parseValue((XmlPullParser) o);
         }

         public Void parseValue(XmlPullParser parser) {
            GroupElement.delegateParseImageNumber(GroupElement.this, parser);
            return null;
         }
      });
      parsers.put("Slider", new ValueTransform() {
         @Override
         public Object transform(Object o) {
            return parseValue((XmlPullParser) o);
         }

         public Void parseValue(XmlPullParser parser) {
            GroupElement.delegateParseSlider(GroupElement.this, parser);
            return null;
         }
      });
      parsers.put("Button", new ValueTransform() {
         @Override
         public Object transform(Object o) {
            return parseValue((XmlPullParser) o);
         }

         public Void parseValue(XmlPullParser parser) {
            GroupElement.delegateParseButton(GroupElement.this, parser);
            return null;
         }
      });
      parsers.put("Group", new ValueTransform() {
         @Override
         public Object transform(Object o) {
            return parseValue((XmlPullParser) o);
         }

         public Void parseValue(XmlPullParser parser) {
            GroupElement.delegateParseGroup(GroupElement.this, parser);
            return null;
         }
      });
      parsers.put("PositionAnimation", new ValueTransform() {
         @Override
         public Object transform(Object o) {
            return parseValue((XmlPullParser) o);
         }

         public Void parseValue(XmlPullParser parser) {
            GroupElement.delegateParsePositionAnimation(GroupElement.this, parser);
            return null;
         }
      });
      parsers.put("AlphaAnimation", new ValueTransform() {
         @Override
         public Object transform(Object o) {
            return parseValue((XmlPullParser) o);
         }

         public Void parseValue(XmlPullParser parser) {
            GroupElement.delegateParseAlphaAnimation(GroupElement.this, parser);
            return null;
         }
      });
      parsers.put("RotationAnimation", new ValueTransform() {
         @Override
         public Object transform(Object o) {
            return parseValue((XmlPullParser) o);
         }

         public Void parseValue(XmlPullParser parser) {
            GroupElement.delegateParseRotationAnimation(GroupElement.this, parser);
            return null;
         }
      });
   }

   // Registers this group for value changes of its expressions
   public void attachAnimations() {
      // layered and clip are not listened to, so changing them raises no onNumberChanged; active
      // is a plain field and is handled through setActive instead.
      x.addListener(this);
      y.addListener(this);
      width.addListener(this);
      height.addListener(this);
      alpha.addListener(this);
      rotation.addListener(this);
      rotationX.addListener(this);
      rotationY.addListener(this);
      visibility.addListener(this);
   }

   @Override
   public void onNumberChanged(String s, float value) {
      // Listeners get only the property name, and they re-read the value through the getAbsolute*
      // methods.
      for (AnimViewHost listener : (ArrayList<AnimViewHost>) listeners) {
         listener.notifyPropertyChanged(s);
      }
      if (s.equals("x") || s.equals("y")) {
         // A move of the group shifts every button placed through addButton, so their bounds are
         // recomputed.
         for (Button button : (ArrayList<Button>) buttons) {
            button.updateBounds();
         }
      }
      if (s.equals("visibility")) {
         // The check uses absolute visibility, so a group hidden by an ancestor or by active = 0
         // cancels its animations and disables its sliders even if its own visibility is 1.
         if (getAbsoluteVisibility() != 0.0F) {
            reset();
            for (Slider slider : (ArrayList<Slider>) sliders) {
               slider.setStyle("true");
            }
         } else {
            cancel();
            for (Slider slider : (ArrayList<Slider>) sliders) {
               slider.setStyle("false");
            }
         }
         if (name != null) {
            // Only named groups publish "<name>.visibility", with the absolute value turned into a
            // string, for example "1.0".
            engineUtil.notifyValue(name + ".visibility", "" + getAbsoluteVisibility());
         }
      }
   }

   public float getHeight() {
      return height.evaluate();
   }

   @Override
   public void setActive(float active) {
      this.active = active;
      // The value argument is not read by onNumberChanged. Naming "visibility" is what reruns the
      // show and hide handling with the new active factor.
      onNumberChanged("visibility", 0.0F);
   }

   @Override
   public void setExtraAlpha(float extraAlpha) {
      this.extraAlpha = extraAlpha;
      // Only listeners are notified here; extraAlpha affects results only when getAbsoluteAlpha is
      // read again.
      for (AnimViewHost listener : (ArrayList<AnimViewHost>) listeners) {
         listener.notifyPropertyChanged("alpha");
      }
   }

   @Override
   public void setExtraRotation(float extraRotation) {
      this.extraRotation = extraRotation;
      for (AnimViewHost listener : (ArrayList<AnimViewHost>) listeners) {
         listener.notifyPropertyChanged("rotation");
      }
   }

   @Override
   public void setExtraRotationX(float extraRotationX) {
      this.extraRotationX = extraRotationX;
      for (AnimViewHost listener : (ArrayList<AnimViewHost>) listeners) {
         listener.notifyPropertyChanged("rotationX");
      }
   }

   @Override
   public void setExtraRotationY(float extraRotationY) {
      this.extraRotationY = extraRotationY;
      for (AnimViewHost listener : (ArrayList<AnimViewHost>) listeners) {
         listener.notifyPropertyChanged("rotationY");
      }
   }

   @Override
   public void setVisibility(float value) {
      // This goes through the expression, so if the new value raises onNumberChanged, listeners,
      // animations and sliders update from there.
      visibility.setValue(value);
   }

   public final void addImage(AImage image) {
      // Only images parsed in a group with layered = 1 and no transfer mode are collected here,
      // and getImages returns this list.
      images.add(image);
   }

   public final void parseText(XmlPullParser parser) {
      AText text = new AText(engineUtil);
      if (text.parseXml(parser, "Text")) {
         text.setTag(tag);
         text.setParentGroup(this);
         if (text.getName() != null) {
            engineUtil.namedViews.put(text.getName(), text);
         }
      }
   }

   @Override
   public void setPivot(float nodeX, float nodeY) {
      // The pivot is added into getAbsoluteX and getAbsoluteY, so listeners and button bounds are
      // refreshed the same way as in setTranslation.
      this.nodeX = nodeX;
      this.nodeY = nodeY;
      for (AnimViewHost listener : (ArrayList<AnimViewHost>) listeners) {
         listener.notifyPropertyChanged("x");
         listener.notifyPropertyChanged("y");
      }
      for (Button button : (ArrayList<Button>) buttons) {
         button.updateBounds();
      }
   }

   public final void parseSlider(XmlPullParser parser) {
      Slider slider = new Slider(engineUtil);
      if (slider.parse(parser, "Slider")) {
         engineUtil.widgets.add(slider);
         if (slider.getName() != null) {
            engineUtil.namedViews.put(slider.getName(), slider);
         }
         // Sliders are also kept locally, so that visibility changes in onNumberChanged can switch
         // them with setStyle "true" or "false".
         sliders.add(slider);
      }
   }
}
