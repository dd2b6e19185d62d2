/*
 * SoundClip resolves its sound path with the asset prefix, preloads it at parse time and reads the
 * volume, loop and keepCur options; execute passes all of them to engine.playClip.
 */
package ui.widget;

import org.xmlpull.v1.XmlPullParser;

import app.context.AdContext;

public class SoundClip extends AppContext {
  public String soundName;
  public float volume = 1.0f;
  public boolean loop = false, keepCurrent = false;

  public SoundClip(AdContext context) {
    super(context);
  }

  @Override
  public void execute() {
    context.engine.playClip(soundName, volume, loop, keepCurrent);
  }

  @Override
  public boolean parse(XmlPullParser xpp, String tag) {
    try {
      soundName = xpp.getAttributeValue(null, "sound");
      // A missing sound attribute fails the parse before anything is loaded.
      if (soundName == null) return false;
      soundName = context.assetPrefix + soundName;
      context.engine.loadSound(soundName);

      String volumeValue = xpp.getAttributeValue(null, "volume");
      if (volumeValue != null) {
        // An unparseable volume throws and parse returns false, even though loadSound has already
        // run.
        volume = Float.parseFloat(volumeValue);
      }

      String loopValue = xpp.getAttributeValue(null, "loop");
      if (loopValue != null) {
        // parseBoolean gives true only for "true" in any case, so "yes" gives false.
        loop = Boolean.parseBoolean(loopValue);
      }

      String keepCurrentValue = xpp.getAttributeValue(null, "keepCur");
      if (keepCurrentValue != null) {
        keepCurrent = Boolean.parseBoolean(keepCurrentValue);
      }

      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

}
