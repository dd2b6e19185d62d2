/*
 * Tests the XML binding parsers and the variable store. VarArray binds variables to its items by a
 * constant or variable index, SensorBinder registers its variable names with the sensor tracker,
 * and a value set from a worker thread reaches the store only after the main looper runs.
 */
package app.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Xml;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

import app.adview.AdViewController;
import app.context.AdContext;
import app.sensor.SensorEntry;

@RunWith(RobolectricTestRunner.class)
public class VariableStoreTest {
    private AdViewController controller;
    private AdContext ctx;

    @Before
    public void setUp() {
        controller = new AdViewController(RuntimeEnvironment.getApplication(), 0, 100, 100);
        ctx = controller.getEngine().adContext;
    }

    /**
     * Returns a parser already advanced past the document start, to the first tag.
     */
    private static XmlPullParser at(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        parser.next();
        return parser;
    }

    @Test
    public void varArrayPicksTheItemAtEachIndex() throws Exception {
        ctx.variableStore.setValue("who", "x");
        // pick follows #sel, which is unset, and gets item 0, "a"; fixed takes item 1, "b"; the
        // third item, '@who', resolves to the variable who, "x".
        new ArrayBindingParser(ctx).parse(at("<VarArray type='string'><Var name='pick' index='#sel'/><Var name='fixed' index='1'/>"
                + "<Item value='a'/><Item value='b'/><Item value='@who'/></VarArray>"));
        assertEquals("b", ctx.variableStore.getValue("fixed"));
        assertEquals("a", ctx.variableStore.getValue("pick"));
        assertEquals("string", ctx.variableStore.getVariable("pick").type);

        // Setting sel to 2 re-evaluates pick to the third item; an out-of-range 5 still yields
        // "x".
        ctx.variableStore.setValue("sel", "2");
        assertEquals("x", ctx.variableStore.getValue("pick"));
        ctx.variableStore.setValue("sel", "5");
        assertEquals("x", ctx.variableStore.getValue("pick"));
    }

    @Test
    public void sensorBinderRegistersItsNamesWithTheSensorTracker() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Shadows.shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        // The light sensor is added before parsing so that registration finds one; parse returns
        // true for the Bindings element.
        assertEquals(true, new BindingsParser(ctx).parse(at("<Bindings><SensorBinder type='light'><Variable index='0' name='lux'/>"
                + "</SensorBinder></Bindings>"), "Bindings"));
        // Polls up to 100 × 20 ms for the tracker to list "light".
        for (int i = 0; i < 100 && !controller.sensorTracker.listeners.containsKey("light"); i++) {
            Thread.sleep(20);
        }
        SensorEntry entry = (SensorEntry) controller.sensorTracker.listeners.get("light");
        // The names array has four slots: index 0 holds lux and the unlisted indexes stay null.
        assertArrayEquals(new String[]{"lux", null, null, null}, entry.names);
    }

    @Test
    public void valuesSetOffTheMainThreadArriveThroughItsLooper() throws Exception {
        // setValue from a worker thread does not touch the store at once; the variable is absent
        // until the main looper is idled.
        Thread worker = new Thread(() -> ctx.variableStore.setValue("k", "v"));
        worker.start();
        worker.join();
        assertNull(ctx.variableStore.getVariable("k"));
        ShadowLooper.idleMainLooper();
        assertEquals("v", ctx.variableStore.getValue("k"));
    }
}
