/*
 * Exercises TemplateExpression and Expression against the AdContext of an AdViewController, whose
 * variableStore supplies the @ and # variables. A template given a callback is expected to
 * re-evaluate when a variable it reads changes and pass the new text to that callback; results
 * collects those texts and last() reads the newest. An Expression computes a float, falls back to
 * its default on empty or incomplete text, and reports each evaluated value under its name.
 */
package template;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adview.AdViewController;
import app.context.AdContext;

@RunWith(RobolectricTestRunner.class)
public class TemplateExpressionTest {
    private AdContext ctx;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        ctx = new AdViewController(RuntimeEnvironment.getApplication(), 0, 100, 100).getEngine().adContext;
    }

    private String last() {
        return results.get(results.size() - 1);
    }

    @Test
    public void templatesJoinPartsAndFollowTheirVariables() {
        ctx.variableStore.setValue("who", "bob");
        TemplateExpression t = new TemplateExpression(ctx, "'hi ' + @who", results::add);
        // The expected 'hibob', not 'hi bob', shows the trailing space inside the quoted part does
        // not survive the join.
        assertEquals("hibob", t.getValue());
        ctx.variableStore.setValue("who", "amy");
        // Changing who after construction re-evaluates the template and hands the new text to the
        // results callback.
        assertEquals("hiamy", last());

        ctx.variableStore.setValue("n", "2.9");
        // 2 * 2.9 = 5.8 is expected as '5', so the numeric result is shown without its fraction.
        assertEquals("5", new TemplateExpression(ctx, "2*#n", null).getValue());
        // Here + joins text instead of adding: '2.9' followed by '1' gives '2.91'.
        assertEquals("2.91", new TemplateExpression(ctx, "#n+1", null).getValue());
    }

    @Test
    public void ifelsePicksTheFirstTrueConditionElseTheDefault() {
        // Arguments come as condition/value pairs with a trailing default; a is unset at first, so
        // neither condition holds and the result is 'other'.
        TemplateExpression t = new TemplateExpression(ctx, "ifelse(#a==1,'one',#a==2,'two','other')", results::add);
        assertEquals("other", t.getValue());
        ctx.variableStore.setValue("a", "2");
        assertEquals("two", last());
        ctx.variableStore.setValue("a", "1");
        assertEquals("one", last());
    }

    @Test
    public void aPlusInsideAQuotedLiteralIsTextAndAJoinedIfelseResultIsEvaluated() {
        // The + sits inside the quotes, so it stays literal text instead of splitting the
        // template.
        assertEquals("1+1", new TemplateExpression(ctx, "'1+1'", null).getValue());

        ctx.variableStore.setValue("x", "bob");
        ctx.variableStore.setValue("c", "1");
        // The chosen branch 'a'+@x is itself evaluated as a template, giving 'abob' rather than
        // the raw branch text.
        assertEquals("abob", new TemplateExpression(ctx, "ifelse(#c==1,'a'+@x,'b')", null).getValue());
    }

    @Test
    public void expressionsComputeAndReportChangesUnderTheirName() {
        List<String> heard = new ArrayList<>();
        ctx.variableStore.setValue("w", "10");
        // Traced: (10 - 4) * 2 = 12, 12 % 5 = 2, and with off unset the && part counts as 1, so
        // the result is 3; once off is 1 that part is 0 and the result is 2.
        Expression e = new Expression(ctx, "x", "(#w - 4) * 2 % 5 + (#w >= 10 && !#off)", 0, (n, v) -> heard.add(n + "=" + v), false);
        assertEquals(3f, e.evaluate(), 0);
        ctx.variableStore.setValue("off", "1");
        assertEquals(2f, e.evaluate(), 0);
        // Each evaluate call reports name=value to the listener, with the value as a float string.
        assertEquals(Arrays.asList("x=3.0", "x=2.0"), heard);

        // Both the empty text and the incomplete '3 +' give back the default passed as the fourth
        // argument.
        assertEquals(7f, new Expression(ctx, null, "", 7, null, false).evaluate(), 0);
        assertEquals(7f, new Expression(ctx, null, "3 +", 7, null, false).evaluate(), 0);
        // parseArgs splits only on top-level commas, keeping those inside quotes or parentheses,
        // and trims the spaces around each argument.
        assertEquals(Arrays.asList("a", "'x,y'", "f(1,2)"), Expression.parseArgs("a, 'x,y', f(1,2)"));
    }
}
