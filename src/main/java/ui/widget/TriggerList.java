/*
 * TriggerList collects Trigger elements from XML up to a named end tag and later fires those whose
 * event matches a given name.
 */
package ui.widget;

import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.context.AdContext;

public class TriggerList {
  public AdContext context;
  public ArrayList triggers;

  public TriggerList(AdContext context) {
    this.context = context;
    triggers = new ArrayList();
  }

  public boolean parseTriggers(XmlPullParser xpp, String end) {
    try {
      int eventType;
      // Returns true only when the end tag named end is reached; reaching the end of the document
      // or an error gives false, and the triggers already parsed stay in the list.
      for (eventType = xpp.next(); eventType != xpp.END_DOCUMENT; eventType = xpp.next()) {
        if (eventType == xpp.START_TAG) {
          String name = xpp.getName();
          // Other start tags are not skipped as a whole, so a Trigger nested inside them is still
          // collected.
          if ("Trigger".equals(name)) {
            Trigger trigger = new Trigger(context);
            // A trigger whose parse fails is not added.
            if (trigger.parse(xpp, "Trigger")) {
              triggers.add(trigger);
            }
          }
        } else if (eventType == xpp.END_TAG) {
          if (xpp.getName().equals(end)) {
            return true;
          }
        }
      }
    } catch (XmlPullParserException e) {
      e.printStackTrace();
    } catch (Throwable ex) {
      ex.printStackTrace();
    }
    return false;
  }

  public void fireTriggers(String event) {
    Iterator it = triggers.iterator();
    while (it.hasNext()) {
      Trigger trigger = (Trigger) it.next();
      // Matching is exact and case-sensitive, triggers with a null event never fire, and matches
      // fire in list order.
      if (trigger.event != null && trigger.event.equals(event)) {
        trigger.fire();
      }
    }
  }
}
