/*
 * Reads one binder element from an XmlPullParser. It collects each Variable child's name and
 * column attributes until the binder's own end tag, then runs a single content-resolver query and
 * copies the matching columns of the first row into the engine's variable store. parse returns
 * true once that end tag is reached and the query has finished, and false if the document ends
 * first or any step throws.
 */
package app.xml;

import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import app.context.AdContext;

/**
 * A ContentProviderBinder: queries its uri (with its where and order attributes) once at the end
 * tag and sets each Variable child (name, column) to that column of the first row.
 */
public class ContentProviderBinderParser {
    public AdContext engine;

    public ContentProviderBinderParser(AdContext engine) {
        this.engine = engine;
    }

    public boolean parse(XmlPullParser parser, String tag) {
        String uri = parser.getAttributeValue(null, "uri");
        String where = parser.getAttributeValue(null, "where");
        String order = parser.getAttributeValue(null, "order");
        ArrayList<String[]> variables = new ArrayList<>();
        try {
            // Other nested elements are stepped over; only Variable start tags and an end tag
            // named tag change anything.
            for (int next = parser.next(); next != XmlPullParser.END_DOCUMENT; next = parser.next()) {
                if (next == XmlPullParser.START_TAG && parser.getName().equals("Variable")) {
                    variables.add(new String[]{parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "column")});
                } else if (next == XmlPullParser.END_TAG && parser.getName().equals(tag)) {
                    // try-with-resources closes the cursor when this block ends; a null cursor is
                    // skipped by the check below.
                    try (Cursor cursor = engine.androidContext.getContentResolver().query(Uri.parse(uri), null, where, null, order)) {
                        if (cursor != null && cursor.moveToFirst()) {
                            for (String[] variable : variables) {
                                // getColumnIndex gives -1 for a column the result lacks, so that
                                // variable keeps its current value and the others are still set.
                                int column = cursor.getColumnIndex(variable[1]);
                                if (column >= 0) {
                                    engine.variableStore.setValue(variable[0], cursor.getString(column));
                                }
                            }
                        }
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
