/*
 * Two-string callback; VariableStore.subscribe attaches one to a named variable.
 */
package app.xml;

public interface PairCallback {
    void accept(String value1, String value2);
}
