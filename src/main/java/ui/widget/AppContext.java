/*
 * Base of every Trigger command. A subclass reads its own element in parse, which may call
 * parseCommon for the shared attributes, and Trigger.fire later calls execute. condition,
 * delayCondition and delay are kept here for subclasses; parseCommon leaves them unset.
 */
package ui.widget;

import org.xmlpull.v1.XmlPullParser;

import app.context.AdContext;
import template.Expression;
import template.TemplateExpression;

/**
 * A command inside a Trigger. parseCommon reads the attributes that all commands share: priority,
 * category, loop and the value template.
 */
public abstract class AppContext {
    public AdContext context;
    public Expression condition;
    public Expression delayCondition;
    public int delay;
    public int priority;
    public String category;
    public boolean looping;
    public TemplateExpression template;

    public AppContext(AdContext context) {
        this.context = context;
    }

    public abstract void execute();

    public abstract boolean parse(XmlPullParser xpp, String tag);

    public void parseCommon(XmlPullParser xpp) {
        String priorityValue = xpp.getAttributeValue(null, "priority");
        if (priorityValue != null) {
            // Integer.parseInt throws NumberFormatException on a non-integer priority, and nothing
            // here catches it.
            priority = Integer.parseInt(priorityValue);
        }
        category = xpp.getAttributeValue(null, "category");
        // parseBoolean gives false for a missing attribute or for any text but "true" in any
        // letter case.
        looping = Boolean.parseBoolean(xpp.getAttributeValue(null, "loop"));
        String value = xpp.getAttributeValue(null, "value");
        if (value != null) {
            template = new TemplateExpression(context, value, null);
        }
    }
}
