/*
 * DelayedCommand runs a named command when its condition holds, either at once or after a delay on
 * the main thread. "unlock" vibrates and unlocks the engine, and "vibrate" only vibrates. Any
 * other command goes to the engine with the inherited priority and the template's value, if there
 * is one. parse must run before execute, since execute uses the condition expressions that parse
 * builds.
 */
package ui.widget;

import android.os.Handler;
import android.os.Looper;

import org.xmlpull.v1.XmlPullParser;

import app.context.AdContext;
import template.Expression;

public class DelayedCommand extends AppContext {
  public String command;
  public Runnable task = new Runnable() {
    @Override
    public void run() {
      // With no command attribute the task does nothing.
      if (getCommand(DelayedCommand.this) == null) {
        return;
      }
      if (getCommand(DelayedCommand.this).equals("unlock")) {
        context.vibrate(50);
        context.engine.unlock();
      } else if (getCommand(DelayedCommand.this).equals("vibrate")) {
        context.vibrate(50);
      } else {
        // The value stays null when there is no template.
        String value = null;
        if (DelayedCommand.this.template != null) {
          value = template.getValue();
        }
        context.engine.sendCommand(getCommand(DelayedCommand.this), priority, value);
      }
    }
  };

  public DelayedCommand(AdContext context) {
    super(context);
  }

  public static String getCommand(DelayedCommand delayedCommand) {
    return delayedCommand.command;
  }

  @Override
  public void execute() {
    condition.accept(null, null);
    if (condition.evaluate() != 0) {
      // Deferred only when delayCondition is exactly 1.0 and delay is nonzero. Example: with
      // delay=300 the task is posted 300 ms later on the main Looper, and with delay=0 it runs at
      // once on the calling thread.
      if (delayCondition.evaluate() == 1.0f && delay != 0) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delay);
      } else {
        task.run();
      }
    }
  }

  @Override
  public boolean parse(XmlPullParser xpp, String tag) {
    try {
      command = xpp.getAttributeValue(null, "command");
      condition = new Expression(
          context, null, xpp.getAttributeValue(null, "condition"), 1.0f, null, false);

      String delayValue = xpp.getAttributeValue(null, "delay");
      if (delayValue != null) {
        // A delay that is not an integer throws NumberFormatException, which is caught, so parse
        // returns false.
        delay = Integer.parseInt(delayValue);
      }

      delayCondition = new Expression(
          context, null, xpp.getAttributeValue(null, "delayCondition"), 1.0f, null, false);

      parseCommon(xpp);

      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
}
