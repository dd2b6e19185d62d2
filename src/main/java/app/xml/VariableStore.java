/*
 * Holds named VariableValue objects in a map guarded by this object's lock, and subscribe,
 * setValue and getValue each create a missing variable on first use. putVariable never replaces an
 * existing entry, so the first instance stored under a name stays the shared one. setValue applies
 * a change on the engine thread, running it at once when already there or when there is no engine,
 * and posting it to the engine handler otherwise.
 */
package app.xml;

import java.util.HashMap;

import app.context.AdContext;

public class VariableStore {
    public HashMap values;
    public AdContext engine;

    public VariableStore(AdContext context) {
        this.values = new HashMap();
        this.engine = context;
    }

    public synchronized void subscribe(String key, PairCallback cb) {
        VariableValue variableValue = (VariableValue) this.values.get(key);

        if (variableValue == null) {
            variableValue = new VariableValue(this.engine, key);
            putVariable(variableValue);
        }
        variableValue.addListener(cb);
    }

    public synchronized void setValue(final String name, final String value) {

        // The lookup takes the store lock when the runnable executes, which may be after setValue
        // has returned; the value itself is set outside the lock.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                VariableValue variableValue;
                synchronized (VariableStore.this) {
                    variableValue = (VariableValue) VariableStore.this.values.get(name);

                    if (variableValue == null) {
                        variableValue = new VariableValue(VariableStore.this.engine, name);
                        VariableStore.this.putVariable(variableValue);
                    }
                }
                variableValue.setValue(value);
            }
        };

        if (engine == null || Thread.currentThread() == engine.thread) {
            r.run();
        } else {
            engine.handler.post(r);
        }
    }

    public synchronized VariableValue getVariable(String key) {
        return (VariableValue) this.values.get(key);
    }

    public synchronized String getValue(String key) {
        // Non-zero screen sizes override any stored variable and are returned as float text, for
        // example 1080.0 gives "1080.0".
        if (("screen_height".equals(key)) && (this.engine.getScreenHeight() != 0.0F)) {
            return this.engine.getScreenHeight() + "";
        }
        if (("screen_width".equals(key)) && (this.engine.getScreenWidth() != 0.0F)) {
            return this.engine.getScreenWidth() + "";
        }
        VariableValue variableValue = (VariableValue) this.values.get(key);
        if (variableValue == null) {
            variableValue = new VariableValue(this.engine, key);
            putVariable(variableValue);
        }

        return variableValue.getValue();
    }

    public synchronized void clear() {
        this.values.clear();
    }

    public synchronized void putVariable(VariableValue v) {
        if (this.values.get(v.getName()) == null) {
            this.values.put(v.getName(), v);
        }
    }
}
