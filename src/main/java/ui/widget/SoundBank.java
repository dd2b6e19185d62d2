/*
 * SoundBank turns a sound element into sound-state updates on the context. When the sound
 * expression is not -1, its value sets both the sound and play values. Otherwise, if a src is
 * given, that asset is played and marked as playing, and if not, the play state follows the play
 * expression. In both cases the reset flag comes from the reset expression.
 */
package ui.widget;

import org.xmlpull.v1.XmlPullParser;

import app.context.AdContext;
import template.Expression;

public class SoundBank extends AppContext {
  public String soundName;
  public String src;

  public Expression playCondition;
  public Expression soundCondition;
  public Expression resetCondition;

  public SoundBank(AdContext context) {
    super(context);
  }

  @Override
  public void execute() {
    // -1 is the default passed for "sound", so this branch handles the case where no sound value
    // is given; the expression is evaluated again below.
    if (soundCondition.evaluate() != -1.0f) {
      float value = soundCondition.evaluate();
      context.setSoundValue(soundName, value);
      context.setPlayValue(soundName, value);
    } else {
      if (src != null) {
        // The path is assetPrefix plus src, and an empty string is passed when there is no
        // template.
        context.playSoundCommand(soundName, context.assetPrefix + src, category, priority, template != null ? template.getValue() : "", looping);
        // Reset is true only when the reset expression is exactly 1.0.
        context.setSoundState(soundName, true, resetCondition.evaluate() == 1.0f);
      } else {
        // Example: play evaluating to 1.0 marks the sound playing, and its default of -1 does not.
        context.setSoundState(soundName, playCondition.evaluate() == 1.0f, resetCondition.evaluate() == 1.0f);
      }
    }
  }

  @Override
  public boolean parse(XmlPullParser xpp, String tag) {
    try {
      soundName = xpp.getAttributeValue(null, "name");
      src = xpp.getAttributeValue(null, "src");
      playCondition = new Expression(context, "play", xpp.getAttributeValue(null, "play"), -1.0f, null, false);
      soundCondition = new Expression(context, "sound", xpp.getAttributeValue(null, "sound"), -1.0f, null, false);
      resetCondition = new Expression(context, "reset", xpp.getAttributeValue(null, "reset"), 1.0f, null, false);

      parseCommon(xpp);

      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
}
