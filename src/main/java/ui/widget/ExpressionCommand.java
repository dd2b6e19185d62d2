/*
 * ExpressionCommand evaluates its expression and publishes the result as a string under its name
 * through context.notifyValue. Like the other commands, it is gated by a condition and an optional
 * delay. parse builds all the expressions, so it has to precede execute.
 */
package ui.widget;

import android.os.Handler;

import org.xmlpull.v1.XmlPullParser;

import app.context.AdContext;
import template.Expression;

public class ExpressionCommand extends AppContext {
  public String name, expression;
  public Expression expressionValue;

  public Runnable task = new Runnable() {
    @Override
    public void run() {
      expressionValue.accept(null, null);
      // The float is concatenated into a string, so 3 becomes "3.0".
      String value = "" + expressionValue.evaluate();
      context.notifyValue(getName(ExpressionCommand.this), value);
    }
  };

  public ExpressionCommand(AdContext context) {
    super(context);
  }

  public static Expression getExpressionValue(ExpressionCommand expressionCommand) {
    return expressionCommand.expressionValue;
  }

  public static String getName(ExpressionCommand expressionCommand) {
    return expressionCommand.name;
  }

  @Override
  public void execute() {
    condition.accept(null, null);
    if (condition.evaluate() != 0) {
      if (delayCondition.evaluate() == 1.0f && delay != 0) {
        // new Handler() binds to the calling thread's Looper, so the delayed path needs a thread
        // that has one; otherwise the constructor throws.
        new Handler().postDelayed(task, delay);
      } else {
        task.run();
      }
    }
  }

  @Override
  public boolean parse(XmlPullParser xpp, String tag) {
    try {
      name = xpp.getAttributeValue(null, "name");

      expression = xpp.getAttributeValue(null, "expression");
      // The default is 0, and the raw text is also kept in expression.
      expressionValue = new Expression(context, null, expression, 0, null, false);

      condition = new Expression(
          context, null, xpp.getAttributeValue(null, "condition"), 1.0f, null, false);

      String delayValue = xpp.getAttributeValue(null, "delay");
      if (delayValue != null) {
        // A delay that is not a number makes parse return false after logging.
        delay = Integer.parseInt(delayValue);
      }

      delayCondition = new Expression(
          context, null, xpp.getAttributeValue(null, "delayCondition"), 1.0f, null, false);
      return true;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return false;
  }
}
