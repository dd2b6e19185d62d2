/*
 * Reads a Trigger element from a pull parser positioned on its start tag, walking forward until an
 * end tag with the caller's name. Each child tag that maps to a command class is created, left to
 * parse itself, and kept only if that parse returns true. fire then runs the kept commands in
 * document order.
 */
package ui.widget;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import app.context.AdContext;

/**
 * A Trigger element: the event it answers to and the commands it holds (Command, VariableCommand,
 * SoundCommand, Sound), run in order by fire.
 */
public class Trigger {
  public AdContext context;
  public String event;
  public ArrayList<AppContext> commands = new ArrayList<>();

  public Trigger(AdContext context) {
    this.context = context;
  }

  public boolean parse(XmlPullParser xpp, String tag) {
    event = xpp.getAttributeValue(null, "event");
    try {
      // Unknown child tags give null and are skipped, but the loop still visits their inner tags,
      // so a known command nested inside one is picked up too.
      for (int eventType = xpp.next(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
        if (eventType == XmlPullParser.START_TAG) {
          AppContext command = newCommand(xpp.getName());
          if (command != null && command.parse(xpp, xpp.getName())) {
            commands.add(command);
          }
        } else if (eventType == XmlPullParser.END_TAG && xpp.getName().equals(tag)) {
          return true;
        }
      }
    } catch (Exception e) {
      // Parse or IO errors are printed and give false, as does reaching the end of the document
      // without the end tag; commands read before that stay in the list.
      e.printStackTrace();
    }
    return false;
  }

  private AppContext newCommand(String tag) {
    switch (tag) {
      case "Command": return new DelayedCommand(context);
      case "VariableCommand": return new ExpressionCommand(context);
      case "SoundCommand": return new SoundBank(context);
      case "Sound": return new SoundClip(context);
      default: return null;
    }
  }

  public void fire() {
    for (AppContext command : commands) {
      command.execute();
    }
  }
}
