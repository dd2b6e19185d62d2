package app.xml;

import java.util.ArrayList;
import java.util.Objects;

import app.context.AdContext;

/**
 * One named template variable. A new value is passed to every listener as (name, value); setting
 * the value it already has notifies no one.
 */
public class VariableValue {
    public String name;
    public String value;
    public String type;
    public ArrayList<PairCallback> listeners = new ArrayList<>();

    public VariableValue(AdContext engine, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        if (Objects.equals(value, this.value)) {
            return;
        }
        this.value = value;
        for (PairCallback listener : new ArrayList<>(listeners)) {
            listener.accept(name, value);
        }
    }

    public void addListener(PairCallback listener) {
        listeners.add(listener);
    }
}
