/*
 * Builds a set of layout views from XML and then shows, hides or moves them as one unit.
 * registerHandlers maps each supported tag name to a read method. readUntilEndTag walks the child
 * start tags and dispatches each one to its handler until the closing tag arrives. Each read
 * method creates a view, lets the view parse its own element, attaches it on success and records
 * it in children. show, hide and translate then act on every recorded child, and the first two
 * also set the active flag.
 */
package app.layout;

import app.anim2.AnimViewHost;
import app.anim2.ValueTransform;
import app.context.AdContext;
import app.scene.GroupElement;
import com.zk.adengine.lk_view.AImage;
import com.zk.adengine.lk_view.AText;
import com.zk.adengine.lk_view.InteractiveView;
import com.zk.adengine.lk_view.NumberView;
import com.zk.adengine.lk_view.RootView;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import ui.widget.Trigger;

public class GroupParser {

    /**
     * Views whose parse succeeded, in document order. show, hide and translate act on every entry.
     */
    public ArrayList<AnimViewHost> children;
    public RootView root;
    public AdContext context;
    public boolean active;

    /**
     * Maps a tag name to its read method. Tags with no entry are skipped by readUntilEndTag.
     */
    public HashMap<String, ValueTransform<XmlPullParser, Void>> handlers;
    /**
     * Holds the last Trigger that parsed successfully. A later Trigger tag replaces it, and a
     * failed parse clears it to null.
     */
    public Trigger trigger;

    /**
     * When non-null, newly read views attach to this group instead of being added to root.
     */
    public GroupElement parentGroup;

    public GroupParser(AdContext context) {
        this.context = context;
        this.root = context.root;

        children = new ArrayList<>();
        // Must run here because readUntilEndTag looks up handlers without checking for null.
        registerHandlers();
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Every child gets active and visibility set to 1.0 and is reset before the trigger fires.
     */
    public void show() {

        for (AnimViewHost anim : children) {
            anim.setActive(1.0f);
            anim.setVisibility(1.0f);
            anim.reset();
        }

        // The trigger fires again on every show, after all children are reset.
        if (trigger != null ) trigger.fire();

        active = true;
    }

    /**
     * With force, each child's animation is cancelled. Otherwise start is called before active and
     * visibility drop to 0.0.
     */
    public void hide(boolean force) {
        for (AnimViewHost anim : children) {
            if (force) anim.cancel();
            else anim.start();
            anim.setActive(0.0f);
            anim.setVisibility(0.0f);
        }
        active = false;
    }

    public void setParentGroup(GroupElement parent) {
        this.parentGroup = parent;
    }

    /**
     * The offset is applied only to children present now; views read afterwards do not receive it.
     */
    public void translate(float tx, float ty) {
        for (AnimViewHost anim : children) {
            anim.setTranslation(tx, ty);
        }
    }

    /**
     * The same pattern is used by every read method: the view parses its element, and on failure
     * it is dropped without being attached or recorded.
     */
    public final void readImage(XmlPullParser parser) {
        AImage imgView = new AImage(context);
        boolean success = imgView.parseElement(parser, "Image");

        if (success) {
            if (parentGroup != null) imgView.setParentGroup(parentGroup);
            else root.addChild(imgView);
            children.add(imgView);
        }
    }

    public final void readImageNumber(XmlPullParser parser) {
        NumberView numView = new NumberView(context);

        boolean success = numView.parseXml(parser, "ImageNumber");

        if (success) {
            if (parentGroup != null) numView.setParentGroup(parentGroup);
            else root.addChild(numView);
            children.add(numView);
        }
    }

    public final void readFrame(XmlPullParser parser) {
        InteractiveView frame = new InteractiveView(context);
        boolean success = frame.parseElement(parser, "Frame");

        if (success) {
            if (parentGroup != null) frame.setParentGroup(parentGroup);
            else root.addChild(frame);
            children.add(frame);
        }
    }

    public final void readText(XmlPullParser parser) {
        AText txtView = new AText(context);
        boolean success = txtView.parseXml(parser, "Text");

        if (success) {
            if (parentGroup != null) txtView.setParentGroup(parentGroup);
            else root.addChild(txtView);
            children.add(txtView);
        }
    }

    /**
     * A nested group parses its own contents inside GroupElement.parseElement, so the parser
     * resumes after that element.
     */
    public final void readGroup(XmlPullParser parser) {

        GroupElement group = new GroupElement(context);

        boolean success = group.parseElement(parser, "Group");

        if (success) {
            if (parentGroup != null) group.setParentGroup(parentGroup);
            else root.addChild(group);
            children.add(group);
        }
    }

    /**
     * Unlike the view readers, the trigger is stored in its own field rather than added to
     * children.
     */
    public final void readTrigger(XmlPullParser parser) {
        trigger = new Trigger(context);
        if (!trigger.parse(parser, "Trigger")) {
            trigger = null;
        }
    }

    // Dispatches child start tags to their handlers until the closing endTag; false at document end or on error.
    public boolean readUntilEndTag(XmlPullParser parser, String endTag) {
        try {
            int eventType;
            // Text, other end tags and unknown start tags are passed over. For example, with
            // endTag "Group", an <Image/> child calls readImage, and the following </Group>
            // returns true.
            while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (eventType != XmlPullParser.START_TAG) {
                    if (eventType == XmlPullParser.END_TAG && parser.getName().equals(endTag)) return true;
                    continue;
                }

                ValueTransform<XmlPullParser, Void> handler = handlers.get(parser.getName());
                if (handler != null) handler.transform(parser);

            }
        } catch (Throwable err) {
            // Any throwable, including one raised inside a handler, is printed, and the method
            // falls through to return false.
            err.printStackTrace();
        }
        return false;
    }

    public final void registerHandlers() {
        handlers = new HashMap<>();
        // Each anonymous handler returns null because its result type is Void.
        handlers.put("Image", new ValueTransform<XmlPullParser, Void>() {
            @Override
            public Void transform(XmlPullParser in) {
                readImage(in);
                return null;
            }
        });
        handlers.put("Frame", new ValueTransform<XmlPullParser, Void>() {
            @Override
            public Void transform(XmlPullParser in) {
                readFrame(in);
                return null;
            }
        });
        handlers.put("Text", new ValueTransform<XmlPullParser, Void>() {
            @Override
            public Void transform(XmlPullParser in) {
                readText(in);
                return null;
            }
        });
        handlers.put("ImageNumber", new ValueTransform<XmlPullParser, Void>() {
            @Override
            public Void transform(XmlPullParser in) {
                readImageNumber(in);
                return null;
            }
        });
        handlers.put("Group", new ValueTransform<XmlPullParser, Void>() {
            @Override
            public Void transform(XmlPullParser in) {
                readGroup(in);
                return null;
            }
        });
        handlers.put("Trigger", new ValueTransform<XmlPullParser, Void>() {
            @Override
            public Void transform(XmlPullParser in) {
                readTrigger(in);
                return null;
            }
        });
    }
}
