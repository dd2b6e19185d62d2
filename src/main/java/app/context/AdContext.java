package app.context;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zk.adengine.lk_view.AdImageView;
import com.zk.adengine.lk_view.BaseView;
import com.zk.adengine.lk_view.RootView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

import animation.Element;
import app.ads.callback.AdBitmapInfo;
import app.ads.callback.AdEventListener2;
import app.xml.VariableStore;
import engine.AdEngine;

/**
 * What one interactive template shares: its engine, root view, variables, named elements, widgets
 * and animations. Variables change on the main thread; sounds, bitmaps and vibration go to the
 * engine's AdViewController (eventListener).
 */
public class AdContext {
    public Context androidContext;
    public AdEngine engine;
    public AdEngine sensors;
    public AdEventListener2 eventListener;
    public VariableStore variableStore;
    public RootView root;
    public Thread thread;
    public Handler handler;
    // The template folder; element files are named relative to it.
    public String assetPrefix = "";
    public HashMap<String, Object> namedViews = new HashMap<>();
    public ArrayList<Object> widgets = new ArrayList<>();
    public ArrayList<Element> animations = new ArrayList<>();

    public AdContext(Context androidContext, AdEngine engine, AdEventListener2 eventListener) {
        this.androidContext = androidContext;
        this.engine = engine;
        this.sensors = engine;
        this.eventListener = eventListener;
        Looper looper = Looper.getMainLooper();
        thread = looper.getThread();
        handler = new Handler(looper);
        variableStore = new VariableStore(this);
        root = new RootView(this);
    }

    public float getScreenWidth() {
        return root.getWidth();
    }

    public float getScreenHeight() {
        return root.getHeight();
    }

    public void addAnimation(Element animation) {
        animations.add(animation);
    }

    public void notifyValue(String name, String value) {
        variableStore.setValue(name, value);
    }

    public void vibrate(long ms) {
        eventListener.vibrate(ms);
    }

    public View findViewByName(String name) {
        Object view = namedViews.get(name);
        return view instanceof View ? (View) view : null;
    }

    public Rect getFrameRect(BaseView view) {
        return rectOf(view);
    }

    public Rect getImageRect(AdImageView view) {
        return rectOf(view);
    }

    private static Rect rectOf(View view) {
        int x = (int) view.getX();
        int y = (int) view.getY();
        return new Rect(x, y, x + view.getWidth(), y + view.getHeight());
    }

    /**
     * A file of the template folder, decoded as the given BitmapManager policy says. A missing file
     * throws, so callers can stop at it.
     */
    public AdBitmapInfo loadBitmapInfo(String src, View owner, int policy) throws FileNotFoundException {
        String path = assetPrefix + src;
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        return eventListener.requestBitmapInfo(path, 1.0f, policy);
    }

    public void playSoundCommand(String name, String path, String category, int priority, String value, boolean looping) {
        engine.playClip(path, 1.0f, looping, false);
    }

    // A sound's values are published as the variables "<name>.sound" and "<name>.play".
    public void setSoundValue(String name, float value) {
        notifyValue(name + ".sound", "" + value);
    }

    public void setPlayValue(String name, float value) {
        notifyValue(name + ".play", "" + value);
    }

    public void setSoundState(String name, boolean playing, boolean reset) {
        setPlayValue(name, playing ? 1.0f : 0.0f);
        if (reset) {
            setSoundValue(name, 0.0f);
        }
    }
}
