/*
 * Parses the text by recursive descent on every compute, with no stored tree: or, and, compare,
 * sum, product and unary each call the next level for their operands, which fixes precedence.
 * Variables met on the way are subscribed to the context's variable store once. The store calls
 * accept, which recomputes and hands the result to setValue, and setValue notifies only on a real
 * change.
 */
package template;

import java.util.ArrayList;
import java.util.HashSet;

import app.context.AdContext;
import app.xml.PairCallback;

/**
 * A numeric template attribute such as "40", "#count*2+1" or "#a>=3 && @b!=0". "#name" and "@name"
 * read a variable (0 when unset or not numeric); + - * / % with comparisons, ! && || and brackets
 * combine them. The value is computed at construction and again when a variable it reads changes;
 * listeners hear each change under the expression's name, or its text when it has none. An empty
 * or unreadable text gives the default.
 */
public class Expression implements PairCallback {
    public interface ValueListener {
        void onNumberChanged(String name, float value);
    }

    public AdContext context;
    public String name;
    public String expression;
    public float value;
    public float defaultValue;
    public ArrayList<ValueListener> listeners = new ArrayList<>();
    public HashSet<String> variables = new HashSet<>();
    /**
     * Cursor into expression shared by all parse methods; each compute resets it to 0.
     */
    private int pos;

    /**
     * The value is computed before the listener is added, and then that listener is called once
     * with it so it starts in step; listeners added later get no initial call.
     */
    public Expression(AdContext context, String name, String expression, float defaultValue, ValueListener listener,
            boolean scaled) {
        this.context = context;
        this.name = name;
        this.expression = expression;
        this.defaultValue = defaultValue;
        value = compute();
        if (listener != null) {
            addListener(listener);
            listener.onNumberChanged(key(), value);
        }
    }

    public float evaluate() {
        return value;
    }

    public float getValue() {
        return value;
    }

    /**
     * Equal values are dropped so unchanged recomputes stay silent; the list is copied first so a
     * listener can add listeners while being called without a ConcurrentModificationException.
     */
    public void setValue(float value) {
        if (value == this.value) {
            return;
        }
        this.value = value;
        for (ValueListener listener : new ArrayList<>(listeners)) {
            listener.onNumberChanged(key(), value);
        }
    }

    public void addListener(ValueListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The variable name and its new text are not used: the whole expression is parsed again and
     * reads every variable from the store.
     */
    @Override
    public void accept(String variable, String newValue) {
        setValue(compute());
    }

    private String key() {
        return name != null ? name : expression;
    }

    private float compute() {
        if (expression == null || expression.trim().isEmpty()) {
            return defaultValue;
        }
        try {
            pos = 0;
            float result = or();
            // Leftover text means the parse stopped early. For example, "3 4" stops after 3 at
            // position 2 of 3, so the whole text counts as unreadable and gives the default.
            return pos < expression.length() ? defaultValue : result;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /**
     * Skips spaces and then consumes token only when it matches at the cursor; skipped spaces stay
     * skipped even when there is no match. Only ' ' is skipped, so a tab ends in the default.
     */
    private boolean eat(String token) {
        while (pos < expression.length() && expression.charAt(pos) == ' ') {
            pos++;
        }
        if (expression.startsWith(token, pos)) {
            pos += token.length();
            return true;
        }
        return false;
    }

    private float or() {
        float left = and();
        while (eat("||")) {
            float right = and();
            // Results are 1 or 0, and both sides are always evaluated, so "0 || #x" still
            // subscribes to x.
            left = left != 0 || right != 0 ? 1 : 0;
        }
        return left;
    }

    private float and() {
        float left = compare();
        while (eat("&&")) {
            float right = compare();
            left = left != 0 && right != 0 ? 1 : 0;
        }
        return left;
    }

    /**
     * Two-character operators are tried before > and < so ">=" is not read as ">". Only one
     * comparison is allowed per level: "1<2<3" makes 1<2 give 1, leaves "<3" unread, and so gives
     * the default.
     */
    private float compare() {
        float left = sum();
        if (eat("==")) return left == sum() ? 1 : 0;
        if (eat("!=")) return left != sum() ? 1 : 0;
        if (eat(">=")) return left >= sum() ? 1 : 0;
        if (eat("<=")) return left <= sum() ? 1 : 0;
        if (eat(">")) return left > sum() ? 1 : 0;
        if (eat("<")) return left < sum() ? 1 : 0;
        return left;
    }

    private float sum() {
        float left = product();
        while (true) {
            // Left-associative: "8-3-2" folds 8-3=5, then 5-2=3.
            if (eat("+")) left += product();
            else if (eat("-")) left -= product();
            else return left;
        }
    }

    private float product() {
        float left = unary();
        while (true) {
            // Division or % by zero gives Infinity or NaN under float rules, not an exception, so
            // it does not become the default.
            if (eat("*")) left *= unary();
            else if (eat("/")) left /= unary();
            else if (eat("%")) left %= unary();
            else return left;
        }
    }

    private float unary() {
        // Unary minus binds tighter than *, so "-2*3" is (-2)*3; ! gives 1 only for exactly 0.
        if (eat("-")) return -unary();
        if (eat("!")) return unary() == 0 ? 1 : 0;
        if (eat("(")) {
            float inner = or();
            if (!eat(")")) throw new IllegalArgumentException(expression);
            return inner;
        }
        // Numbers are scanned with the same letter, digit, '_' and '.' rule. So "1e3" reads as
        // 1000, while a bare name like "abc" makes parseFloat throw and the whole expression gives
        // the default.
        boolean variable = eat("#") || eat("@");
        int start = pos;
        while (pos < expression.length()
                && (Character.isLetterOrDigit(expression.charAt(pos)) || "_.".indexOf(expression.charAt(pos)) >= 0)) {
            pos++;
        }
        String token = expression.substring(start, pos);
        if (!variable) {
            return Float.parseFloat(token);
        }
        // HashSet.add is true only the first time a name is seen, so each variable is subscribed
        // once however often the expression recomputes.
        if (variables.add(token)) {
            context.variableStore.subscribe(token, this);
        }
        // parseFloat throws on null or non-numeric store text, so such a variable reads as 0.
        try {
            return Float.parseFloat(context.variableStore.getValue(token));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Splits function arguments at the commas outside brackets and quotes: "a,'x,y',f(1,2)" gives
     * a, 'x,y' and f(1,2).
     */
    public static ArrayList<String> parseArgs(String args) {
        ArrayList<String> result = new ArrayList<>();
        int depth = 0;
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < args.length(); i++) {
            char c = args.charAt(i);
            // A quote toggles quoting, so an unmatched quote keeps every later comma from
            // splitting. A stray ')' makes depth negative, and commas after it do not split
            // either.
            if (c == '\'') quoted = !quoted;
            else if (!quoted && c == '(') depth++;
            else if (!quoted && c == ')') depth--;
            else if (!quoted && depth == 0 && c == ',') {
                result.add(args.substring(start, i).trim());
                start = i + 1;
            }
        }
        // The last piece is always added, so "" gives one empty string and "a," gives "a" and "".
        result.add(args.substring(start).trim());
        return result;
    }
}
