package template;

import app.xml.PairCallback;

import app.context.AdContext;

import java.util.ArrayList;

public class TemplateExpression implements PairCallback, Expression.ValueListener {
    public AdContext manager;
    public int type;               //0: 模版，1：字符串，2: ifelse表达式，3: 普通表达式, 4: 多个表达式的加
    public String expression;
    public String value;
    public ArrayList results;
    public ArrayList conditions;
    public Expression operand;
    public ArrayList parts;
    /**
     * Nested templates publish while the parent's constructor is still running, which calls back
     * into the parent; this flag stays false until then so the parent does not evaluate half-built
     * conditions, results or parts.
     */
    public boolean ready;
    public Callback2 callback;
    /**
     * The child's value argument is ignored; the parent re-reads every child through getValue when
     * it recomputes.
     */
    public Callback2 childCallback = new Callback2() {
        @Override
        public void onResult(String value) {
            publishFrom(TemplateExpression.this);
        }
    };

    public interface Callback2 {
        void onResult(String value);
    }

    public TemplateExpression(AdContext manager, String str, Callback2 callback) {
        this.manager = manager;
        expression = str;
        this.callback = callback;
        if (str.isEmpty()) {
            value = "";
        } else {
            char firstChar = str.charAt(0);
            if (str.startsWith("ifelse")) {        //条件表达式
                int parenIndex = str.indexOf('(');
                String prefix = str.substring(0, parenIndex);
                // Drops the "ifelse(" prefix and the final character, then splits what remains
                // into comma-style arguments with Expression.parseArgs.
                ArrayList<String> toks = Expression.parseArgs(str.substring(parenIndex + 1, str.length() - 1));
                if (prefix.equals("ifelse")) {
                    type = 2;
                    conditions = new ArrayList();
                    results = new ArrayList();
                    // Walks condition/result pairs and leaves the last token as the default; for
                    // ifelse(a,'x',b,'y','z') there are 5 tokens, count is 4, i takes 0 and 2,
                    // giving pairs (a,'x') and (b,'y').
                    for (int i = 0, count = toks.size() - 1; i < count; i += 2) {
                        conditions.add(new Expression(this.manager, null, toks.get(i), 0, this, false));
                        String result = toks.get(i + 1);
                        // A token that is a single quoted string is a literal: its first and last
                        // characters are dropped.
                        if (isQuoted(result)) {
                            results.add(result.substring(1, result.length() - 1));
                        } else {
                            TemplateExpression subExpr = new TemplateExpression(this.manager, result, childCallback);
                            results.add(subExpr);
                        }
                    }
                    // The default goes in at index conditions.size(), which is where selectBranch
                    // looks first.
                    str = toks.get(toks.size() - 1);
                    if (isQuoted(str)) {
                        results.add(str.substring(1, str.length() - 1));
                    } else {
                        TemplateExpression subExpr = new TemplateExpression(this.manager, str, childCallback);
                        results.add(subExpr);
                    }
                }
            } else if (str.contains("+") && !isQuoted(str)) {
                type = 4;
                str = str.replace(" ", "");
                str = str.replace("+", "~");
                parts = parseParts(str);
            } else if (firstChar == '\'') {
                type = 1;
                value = str.substring(1, str.length() - 1);
            } else if (firstChar == '#' || firstChar == '@') {
                type = 0;
                expression = str.substring(1);
                this.manager.variableStore.subscribe(expression, this);
            } else if (str.contains("#")) {
                type = 3;
                operand = new Expression(this.manager, null, str, 0, this, false);
            } else {
                type = 1;
                value = str;
            }
        }
        ready = true;
        publish();
    }

    private static boolean isQuoted(String s) {
        // True only when the string starts with a quote and the next quote is its last character,
        // so "'a'+'b'" is not quoted (next quote at index 2) and is treated as concatenation.
        return s.length() > 1 && s.charAt(0) == '\'' && s.indexOf('\'', 1) == s.length() - 1;
    }

    private ArrayList parseParts(String frm) {
        ArrayList result = new ArrayList();
        String[] toks = frm.split("~");
        for (int i = 0; i < toks.length; i++) {
            TemplateExpression te = new TemplateExpression(manager, toks[i], childCallback);
            result.add(te);
        }
        return result;
    }

    public String getValue() {
        if (value == null)
            return "";
        return value;
    }

    /**
     * Recomputes value from the current inputs; type 1 keeps the literal set in the constructor.
     */
    private void publish() {
        if (!ready)
            return;
        if (type == 0) { // 直接从表达式导入(从其他地方导入)
            value = manager.variableStore.getValue(expression);
        } else if (type == 2) { // ifelse 表达式
            selectBranch();
        } else if (type == 3) { // 数字表达式
            // The numeric result is cast to int, which truncates toward zero, so 2.7 is published
            // as "2".
            value = "" + (int) operand.evaluate();
        } else if (type == 4) { // 多个表达式的加
            String _value = "";
            for (TemplateExpression part : (ArrayList<TemplateExpression>)parts) {
                _value += part.getValue();
            }
            value = _value;
        }
        // Null is turned into "" so the callback and getValue never hand out null.
        if (value == null) {
            value = "";
        }
        if (callback != null) {
            callback.onResult(value);
        }
    }

    /**
     * Starts from the default result, then takes the first condition whose evaluation is nonzero;
     * a nested result contributes its last published value.
     */
    private void selectBranch() {
        int count = conditions.size();
        Object result = results.get(count);
        if (result instanceof String) {
            value = (String) result;
        } else {
            value = ((TemplateExpression) result).getValue();
        }
        for (int i = 0; i < count; i++) {
            if (((Expression) conditions.get(i)).evaluate() != 0) {
                result = results.get(i);
                if (result instanceof String) {
                    value = (String) result;
                } else {
                    value = ((TemplateExpression) result).getValue();
                }
                break;
            }

        }
    }

    @Override
    public void accept(String id, String value) {
        publish();
    }

    @Override
    public void onNumberChanged(String id, float newValue) {
        publish();
    }

    /**
     * Lets childCallback rerun the private publish on the enclosing expression.
     */
    public static void publishFrom(TemplateExpression expression) {
        expression.publish();
    }
}
