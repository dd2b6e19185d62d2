/*
 * Binds variables to an indexed list of items read from a VarArray element, so that each variable
 * takes the item at its current index. parse collects Var variables with their index expressions
 * and Item values, either literal or templated, then builds one index expression per variable at
 * the closing VarArray tag, with this object as listener. onNumberChanged maps an index to an
 * item, and onResult refreshes a templated item and then reapplies every index.
 */
package app.xml;

import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.context.AdContext;
import template.Expression;
import template.TemplateExpression;

public class ArrayBindingParser implements Expression.ValueListener, TemplateExpression.Callback2 {

    public AdContext engine;

    /**
     * Variables in Var tag order; itemValues holds each one's index expression text at the same
     * position.
     */
    public ArrayList variableEntries;

    public ArrayList itemValues;

    /**
     * Current item strings; itemBindings holds at the same position the TemplateExpression behind
     * a templated item, or null for a literal one.
     */
    public ArrayList items;

    public ArrayList itemBindings;

    public ArrayList arrayBindings;

    public String type;

    public ArrayBindingParser(AdContext context) {
        this.engine = context;
        this.variableEntries = new ArrayList();
        this.itemValues = new ArrayList();
        this.items = new ArrayList();
        this.itemBindings = new ArrayList();
        this.arrayBindings = new ArrayList();
    }

    @Override
    public void onResult(String id) {
        // Only the first binding whose current value equals id is used; i tracks its position, so
        // the matching items slot is replaced in place and both lists stay aligned.
        int i = 0;

        for (Iterator bindingIterator = this.itemBindings.iterator(); bindingIterator.hasNext(); i++) {
            TemplateExpression s = (TemplateExpression) bindingIterator.next();

            if ((s != null) && (s.getValue().equals(id))) {
                this.items.remove(i);
                this.items.add(i, id);
                break;
            }
        }

        // Every index is reapplied because any variable may point at the slot that just changed.
        Iterator arrayBindingIterator = this.arrayBindings.iterator();

        while (arrayBindingIterator.hasNext()) {
            Expression expr = (Expression) arrayBindingIterator.next();

            onNumberChanged(expr.name, expr.getValue());
        }
    }

    public boolean parse(XmlPullParser xmlPullParser) {
        // Read from the tag the parser is on when called, then copied onto every Var variable.
        this.type = xmlPullParser.getAttributeValue(null, "type");
        try {
            for (int next = xmlPullParser.next(); next != XmlPullParser.END_DOCUMENT; next = xmlPullParser.next()) {
                switch (next) {
                    case XmlPullParser.START_TAG:
                        if (xmlPullParser.getName().equals("Var")) {
                            String attributeValue = xmlPullParser.getAttributeValue(null, "name");

                            VariableValue variableValue = this.engine.variableStore.getVariable(attributeValue);

                            if (variableValue == null) {
                                variableValue = new VariableValue(this.engine, attributeValue);
                                this.engine.variableStore.putVariable(variableValue);
                                // putVariable keeps an already stored variable under the same
                                // name, so looking it up again yields the instance the store
                                // holds.
                                variableValue = this.engine.variableStore.getVariable(attributeValue);
                            }
                            variableValue.type = this.type;
                            this.variableEntries.add(variableValue);
                            this.itemValues.add(xmlPullParser.getAttributeValue(null, "index"));
                            break;
                        } else if (xmlPullParser.getName().equals("Item")) {
                            String str = xmlPullParser.getAttributeValue(null, "value");

                            // A value without @ is stored as is; otherwise its current template
                            // result is stored and the binding kept so onResult can update it. An
                            // Item with no value attribute makes contains throw, which the
                            // Throwable catch turns into false.
                            if (!str.contains("@")) {
                                this.items.add(str);
                                this.itemBindings.add(null);
                                break;
                            } else {
                                TemplateExpression binding = new TemplateExpression(this.engine, str, this);
                                this.items.add(binding.getValue());
                                this.itemBindings.add(binding);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Each index expression is named after its variable plus .index, which
                        // onNumberChanged cuts back to find the variable.
                        if (xmlPullParser.getName().equals("VarArray")) {
                            for (int i = 0; i < this.variableEntries.size(); i++) {
                                VariableValue v = (VariableValue) this.variableEntries.get(i);
                                this.arrayBindings.add(new Expression(this.engine, v.getName() + ".index", (String) this.itemValues.get(i), 0.0F, this, false));
                            }

                            return true;
                        }
                        break;

                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached on any exception, or if the document ends before the closing VarArray tag.
        return false;
    }

    @Override
    public void onNumberChanged(String name, float index) {
        // Dropping the text from the last dot turns, for example, score.index back into score.
        String variableName = name.substring(0, name.lastIndexOf('.'));
        Iterator entryIterator = this.variableEntries.iterator();

        while (entryIterator.hasNext()) {
            VariableValue variable = (VariableValue) entryIterator.next();

            // The float index is truncated by the cast; with three items, 1.7 selects item 1,
            // while -0.5 or 3 leave the variable unchanged.
            if ((variable.getName().equals(variableName)) &&
                    (index >= 0.0F) && (index < this.items.size())) {
                variable.setValue((String) this.items.get((int) index));
                break;
            }
        }
    }
}
