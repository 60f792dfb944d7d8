/*
 * Keeps one child activity per tab id. The first startActivity call for an id builds that
 * activity, gives it the tab host's parent and runs create, start, postCreate and resume before
 * returning its window. Later calls for the same id hand back that same activity's window without
 * running its lifecycle again. Whichever activity was handed back last is what getCurrentActivity
 * returns, so it is null until startActivity has run once.
 */
package com.telvenix.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts a TabHost's child activities through Robolectric, as the real LocalActivityManager
 * would on a device, and hands back their windows for the tabs to show.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
    @RealObject
    private LocalActivityManager realObject;

    private final Map<String, Activity> started = new HashMap<>();
    private Activity current;

    @Implementation
    protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
        // Reuse ignores the intent: a second call for tab "rates" with an intent naming another
        // class still returns the window of the activity built on the first call.
        Activity child = started.get(id);
        if (child == null) {
            Activity parent = ReflectionHelpers.getField(realObject, "mParent");
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            child = controller.get();
            // The parent is read reflectively from the real manager's mParent and written onto the
            // child before its lifecycle starts.
            ReflectionHelpers.setField(Activity.class, child, "mParent", parent);
            controller.create().start().postCreate(null).resume();
            started.put(id, child);
        }
        current = child;
        return child.getWindow();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return current;
    }
}
