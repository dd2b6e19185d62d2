package slider;

import org.xmlpull.v1.XmlPullParser;

import app.context.AdContext;
import ui.widget.TriggerList;

/**
 * A Slider widget: a name, its Triggers and an enabled state that its group switches with
 * "true", "false" or "toggle".
 */
public class Slider {
    public String name;
    public boolean enabled = true;
    public TriggerList triggers;

    public Slider(AdContext context) {
        triggers = new TriggerList(context);
    }

    public boolean parse(XmlPullParser parser, String tag) {
        name = parser.getAttributeValue(null, "name");
        return triggers.parseTriggers(parser, tag);
    }

    public String getName() {
        return name;
    }

    public void setStyle(String style) {
        if (style.equals("true")) {
            enabled = true;
        } else if (style.equals("false")) {
            enabled = false;
        } else if (style.equals("toggle")) {
            enabled = !enabled;
        }
    }
}
