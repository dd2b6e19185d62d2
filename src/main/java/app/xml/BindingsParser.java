/*
 * Walks the children of a bindings element, handing each ContentProviderBinder to
 * ContentProviderBinderParser and each SensorBinder to VariablesParser, and stops at the end tag
 * whose name matches tag.
 */
package app.xml;

import org.xmlpull.v1.XmlPullParser;

import app.context.AdContext;

public class BindingsParser {
    public AdContext engine;

    public BindingsParser(AdContext context) {
        this.engine = context;
    }

    public boolean parse(XmlPullParser xmlPullParser, String tag) {
        try {
            int next = xmlPullParser.next();
            while (next != XmlPullParser.END_DOCUMENT) {
                switch (next) {
                    case XmlPullParser.START_TAG:
                        if (xmlPullParser.getName().equals("ContentProviderBinder")) {
                            // Both child parsers read from the same pull parser, so this loop
                            // continues from wherever they leave it.
                            new ContentProviderBinderParser(this.engine).parse(xmlPullParser, "ContentProviderBinder");
                            break;
                        } else if (xmlPullParser.getName().equals("SensorBinder")) {
                            new VariablesParser(this.engine).parse(xmlPullParser, "SensorBinder");
                            break;
                        } else {
                            break;
                        }
                    case XmlPullParser.END_TAG:
                        if (xmlPullParser.getName().equals(tag)) {
                            return true;
                        }

                        break;
                }

                next = xmlPullParser.next();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // False if an exception occurs or the document ends before the matching end tag.
        return false;
    }
}
