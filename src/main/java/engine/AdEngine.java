package engine;

import android.content.Context;
import android.util.Xml;
import android.view.View;

import com.zk.adengine.lk_view.RootView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import animation.Element;
import app.ads.callback.AdViewListener;
import app.adview.AdViewController;
import app.bitmap.BitmapRequest;
import app.context.AdContext;
import app.layout.GroupParser;
import app.xml.ArrayBindingParser;
import app.xml.BindingsParser;
import x4.AppContext;

/**
 * Runs one template page for an AdViewController. The page is the file manifest.xml in the folder
 * given to createView: VarArray and Bindings elements set up variables, and Image, Frame, Text,
 * ImageNumber, Group and Trigger elements build the view tree. Sensor readings arrive as variables.
 */
public class AdEngine implements AppContext {
    public static final String PAGE = "manifest.xml";

    public AdViewController controller;
    public AdContext adContext;
    public AdViewListener listener;
    public int type;
    public boolean muted;

    public AdEngine(Context context, AdViewController controller) {
        this.controller = controller;
        adContext = new AdContext(context, this, controller);
    }

    public void setType(int type) {
        this.type = type;
    }

    public View createView(String path, AdViewListener listener) {
        this.listener = listener;
        File page = new File(path, PAGE);
        adContext.assetPrefix = page.getParent() + "/";
        if (page.isFile()) {
            try (InputStream in = new FileInputStream(page)) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, null);
                GroupParser top = new GroupParser(adContext);
                for (int next = parser.next(); next != XmlPullParser.END_DOCUMENT; next = parser.next()) {
                    if (next != XmlPullParser.START_TAG) {
                        continue;
                    }
                    String tag = parser.getName();
                    if (tag.equals("VarArray")) {
                        new ArrayBindingParser(adContext).parse(parser);
                    } else if (tag.equals("Bindings")) {
                        new BindingsParser(adContext).parse(parser, tag);
                    } else if (top.handlers.containsKey(tag)) {
                        top.handlers.get(tag).transform(parser);
                    }
                }
                top.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return adContext.root;
    }

    public void resume() {
        for (Element animation : adContext.animations) {
            animation.start();
        }
    }

    public void pause() {
        for (Element animation : adContext.animations) {
            animation.cancel();
        }
    }

    public void release() {
        pause();
        adContext.root.removeAllViews();
        adContext.variableStore.clear();
    }

    public void setMute(boolean mute) {
        muted = mute;
    }

    public void setVariable(String name, String value) {
        adContext.variableStore.setValue(name, value);
    }

    // A variable as a number; 0 when it is unset or not numeric.
    public float getValue(String name) {
        try {
            return Float.parseFloat(adContext.variableStore.getValue(name));
        } catch (Exception e) {
            return 0.0f;
        }
    }

    // A bitmap finished decoding: the page is drawn again.
    public void dispatch(BitmapRequest request) {
        RootView root = adContext.root;
        for (int i = 0; i < root.getChildCount(); i++) {
            root.getChildAt(i).postInvalidate();
        }
    }

    // A SensorBinder: the controller starts the sensor, whose readings come back through report.
    public void register(String sensorName, String[] names) {
        controller.registerSensor(sensorName, names);
    }

    @Override
    public void report(String name, String value) {
        setVariable(name, value);
    }

    public void unlock() {
        if (listener != null) {
            listener.release();
        }
    }

    // A command the page sends out, such as "anim_end", reaches the view's listener.
    public void sendCommand(String command, int priority, String value) {
        controller.recordValue(command, priority, value);
    }

    public void loadSound(String path) {
        controller.loadSound(path);
    }

    public void playClip(String path, float volume, boolean loop, boolean keepCurrent) {
        controller.playSound(path, volume, loop, keepCurrent);
    }
}
