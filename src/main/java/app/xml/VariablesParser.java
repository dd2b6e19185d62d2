/*
 * Collects the Variable children of a sensor binder element into name slots by their index
 * attribute and, at the end tag named tag, registers the element's type together with those names
 * with the engine's sensors.
 */
package app.xml;

import org.xmlpull.v1.XmlPullParser;

import app.context.AdContext;

public class VariablesParser {
    public AdContext engine;

    public String[] variables;

    public VariablesParser(AdContext context) {
        this.engine = context;
        // Four slots; an index outside 0 to 3 or not a number throws and the parse returns false,
        // while unfilled slots stay null.
        this.variables = new String[4];
    }


    public boolean parse(XmlPullParser xmlPullParser, String tag) {
        // Read from the element the parser is on when called, before it moves on to the children.
        String attributeValue = xmlPullParser.getAttributeValue(null, "type");

        try {
            for (int next = xmlPullParser.next(); next != XmlPullParser.END_DOCUMENT; next = xmlPullParser.next()) {
                switch (next) {
                    case XmlPullParser.START_TAG:
                        if (xmlPullParser.getName().equals("Variable")) {
                            this.variables[
                                    Integer.parseInt(
                                            xmlPullParser.getAttributeValue(
                                                    null, "index")
                                    )
                                    ] = xmlPullParser.getAttributeValue(null, "name");
                        }

                        break;

                    case XmlPullParser.END_TAG:
                        if (xmlPullParser.getName().equals(tag)) {
                            this.engine.sensors.register(attributeValue, this.variables);
                            return true;
                        }
                        break;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
