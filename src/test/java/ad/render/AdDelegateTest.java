/*
 * Exercises three ad render delegates under Robolectric. Each test builds a view group, hands a
 * delegate an ad and the activity, then checks the group's visibility, its children or its filled
 * views, and counts how often the delegate's render-image callback fired. The template ad comes
 * from AdSdkManager's own loadAd2, while the self-rendered ad is an anonymous CAdBase that records
 * the view lists passed to registerClickView. The rendered counter and the registered list are
 * instance fields, and JUnit builds a new instance for each test method, so each test starts from
 * zero.
 */
package ad.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltezo.adbase.R;
import com.meltezo.adv2.model.CAdBase;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.meltezo.base.sdk.ad.callback.AdCallBack;
import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.meltezo.base.sdk.ad.delegate.IAdDelegate;
import com.qq.e.ads.nativ.MediaView;
import com.velvidex.base.library.widget.RadiusImageView;
import com.velvidex.base.library.widget.RadiusRelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.sdk.AdSdkManager;

@RunWith(RobolectricTestRunner.class)
public class AdDelegateTest {
    /**
     * setup() drives the activity through its creation lifecycle, so the views and the cache
     * directory below can use it as a context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Single-element array so the lambda in delegate() can increment it; the tests read it as the
     * number of render callbacks so far, e.g. 3 after the three renderAd calls in the first test.
     */
    private final int[] rendered = new int[1];

    /**
     * Wires the shared counter into a delegate before use and returns it with its concrete type,
     * so callers can still reach ImageAdDelegate methods such as getAnimator.
     */
    private <T extends IAdDelegate> T delegate(T delegate) {
        delegate.setRenderImageCallback(() -> rendered[0]++);
        return delegate;
    }

    /** A GDT template ad, loaded as the app loads its insert ads. */
    private CAdData<?> templateAd() {
        // Array holder because the anonymous callback can only capture effectively final locals.
        CAdData<?>[] loaded = new CAdData<?>[1];
        AdSdkManager.getInstance().loadAd2(activity,
                new BaseAdRequestConfig.Builder().setAdType(1057).setPositionId("g1").build(), new AdCallBack<CAdData>() {
                    @Override
                    public void onAdLoad(CAdData ad) {
                        loaded[0] = ad;
                    }

                    @Override
                    public void onAdFail(String msg) {
                    }
                });
        // Read straight after the call, so this relies on loadAd2 answering synchronously here; if
        // it failed or answered later, this returns null.
        return loaded[0];
    }

    @Test
    public void templateAndDrawDelegatesPutTheAdViewInTheGroup() {
        FrameLayout group = new FrameLayout(activity);
        // Starts hidden so the VISIBLE check below shows that the delegate made it visible, not
        // the layout default.
        group.setVisibility(View.GONE);
        CAdData<?> ad = templateAd();
        delegate(new TemplateAdDelegate()).renderAd(ad, activity, group);
        assertEquals(View.VISIBLE, group.getVisibility());
        assertEquals(1, group.getChildCount());
        assertEquals(1, rendered[0]);

        FrameLayout other = new FrameLayout(activity);
        // The same ad is rendered into a second group, and the assertions show its view leaves the
        // first group, since an Android view can have only one parent.
        delegate(new DrawAdDelegate()).renderAd(ad, activity, other);
        assertEquals(0, group.getChildCount());
        assertEquals(1, other.getChildCount());
        assertEquals(2, rendered[0]);

        // Without an ad or a group the callback still fires.
        delegate(new TemplateAdDelegate()).renderAd(null, activity, null);
        assertEquals(3, rendered[0]);
    }

    /** A self-rendered ad: its title, text, image and action come from the network's data. */
    private final List<List<View>> registered = new ArrayList<>();

    /**
     * Every getter returns a fixed value and the image URL is a local file path, so the image load
     * needs no network; only the ad type is set on the config.
     */
    private CAdData<Object> imageAd(String imageUrl) {
        return new CAdBase<Object>(null, new BaseAdRequestConfig.Builder().setAdType(1101).build()) {
            @Override public int getRenderType() { return 1; }
            @Override public int getAdType() { return 1101; }
            @Override public String getTitle() { return "Flowers"; }
            @Override public String getDesc() { return "Fresh every day"; }
            @Override public String getImageUrl() { return imageUrl; }
            @Override public InteractionType getInteractionType() { return InteractionType.DOWNLOAD; }
            @Override public int getMaterialType() { return 2; }
            @Override public String getSource() { return ""; }
            // Records the lists instead of registering them with a network, giving the test
            // exactly the views the delegate chose.
            @Override public void registerClickView(Activity a, ViewGroup c, List<View> v, List<View> cv) {
                registered.add(v);
                registered.add(cv);
            }
        };
    }

    @Test
    public void imageDelegateFillsTheViewsAndReportsOnceTheImageIsIn() throws Exception {
        // A real 20 by 10 PNG written to the activity's cache directory, so the delegate's image
        // loader has a file it can decode.
        File image = new File(activity.getCacheDir(), "ad.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Plain views carry the resource ids the delegate looks up, standing in for the inflated
        // ad layout.
        RelativeLayout group = new RelativeLayout(activity);
        group.setVisibility(View.GONE);
        TextView title = add(group, new TextView(activity), R.id.ad_title);
        TextView desc = add(group, new TextView(activity), R.id.ad_desc);
        RadiusImageView picture = add(group, new RadiusImageView(activity, null), R.id.ad_image);
        ImageView icon = add(group, new ImageView(activity), R.id.ad_icon);
        ImageView action = add(group, new ImageView(activity), R.id.ad_action);
        MediaView media = add(group, new MediaView(activity), R.id.gdt_mediaView);
        RadiusRelativeLayout frame = add(group, new RadiusRelativeLayout(activity, null), R.id.image_container);
        RelativeLayout container = add(group, new RelativeLayout(activity), com.meltezo.base.sdk.R.id.unique_ad_container);

        ImageAdDelegate delegate = delegate(new ImageAdDelegate());
        delegate.renderAd(imageAd(image.getPath()), activity, group);

        assertEquals(View.VISIBLE, group.getVisibility());
        assertEquals("Flowers", title.getText().toString());
        assertEquals("Fresh every day", desc.getText().toString());
        assertEquals(View.GONE, icon.getVisibility());
        assertEquals(View.GONE, media.getVisibility());
        // The action view holds a bitmap straight after renderAd, while the main picture only
        // arrives asynchronously below.
        assertNotNull(((BitmapDrawable) action.getDrawable()).getBitmap());
        assertNotNull(delegate.getAnimator());
        // The icon and the image take the clicks; the container is the creative.
        assertEquals(Arrays.asList(Arrays.asList(icon, frame), Arrays.asList(container)), registered);
        // Polls for up to 5 s and idles the paused main looper each round so posted image results
        // are delivered; the callback count doubles as the done signal.
        long until = System.currentTimeMillis() + 5000;
        while (rendered[0] == 0 && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, rendered[0]);
        assertTrue(picture.getDrawable() instanceof BitmapDrawable);

        // onDestroy must stop the animator the delegate started; the same animator instance is
        // read back to check.
        delegate.onDestroy();
        assertFalse(delegate.getAnimator().isRunning());
    }

    /**
     * Sets the id before adding, so lookups by id within the group find the view; returns it typed
     * for later assertions.
     */
    private static <V extends View> V add(ViewGroup group, V view, int id) {
        view.setId(id);
        group.addView(view);
        return view;
    }
}
