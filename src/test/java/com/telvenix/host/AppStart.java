package com.telvenix.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.telvenix.MyFirebaseMessagingService;
import com.telvenix.R;

import java.time.Duration;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): starts the app as Android would, with Robolectric as its host. The
 * push service hands the app a device token, then the manifest's launcher activity starts and
 * each activity that the app starts is followed, the clock advancing, and every screen is printed
 * with its visible texts until the app waits for the user. -Dregister="name|mobile|firm|city"
 * fills in Registration's form and presses Submit. Not part of the test run.
 */
@RunWith(TelvenixTestRunner.class)
public class AppStart {
    /** App time that a screen is given to move on by itself. */
    private static final Duration WAIT = Duration.ofSeconds(4);

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // a device has an id of its own, which the app registers as its Mac
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a1b9e8d7c6a");
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                        .putExtra("token", UUID.randomUUID().toString()))
                .create().startCommand(0, 1);

        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String register = System.getProperty("register", "");
        while (next != null) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            next = Host.nextStartedActivity(WAIT);
            if (next == null && activity.getClass().getSimpleName().equals("Registration")
                    && !register.isEmpty()) {
                String[] fields = register.split("\\|", -1);
                int[] ids = {R.id.txt_name, R.id.txt_number, R.id.txt_compny, R.id.txt_city};
                for (int i = 0; i < ids.length; i++) {
                    ((EditText) activity.findViewById(ids[i])).setText(i < fields.length ? fields[i] : "");
                }
                print(activity);
                System.out.println("-- Submit pressed");
                activity.findViewById(R.id.button1).performClick();
                register = "";
                next = Host.nextStartedActivity(WAIT);
            }
            print(activity);
            if (next != null && !app.getPackageName().equals(next.getComponent() == null
                    ? null : next.getComponent().getPackageName())) {
                System.out.println("-- leaves the app: " + next);
                next = null;
            }
        }
        System.out.println("-- the app waits for the user");
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        texts(activity.getWindow().getDecorView(), "   ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   [dialog]");
            texts(dialog.getWindow().getDecorView(), "     ");
        }
    }

    private static void texts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && view.getId() != View.NO_ID) {
            System.out.println(indent + "[image " + view.getResources().getResourceEntryName(view.getId()) + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
