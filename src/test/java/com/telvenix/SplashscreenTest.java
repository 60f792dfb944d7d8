/*
 * Tests where the splash screen leads. launch() builds Splashscreen and returns the next activity
 * Host reports as started, or null when none starts within the wait. A first run stores the
 * contact details and opens Registration. With KEY_ISFIRST set to "true", the splash opens
 * Mainscreen, or liveimage when an image is served. It asks for an update when the served version
 * differs, and offline it opens Mainscreen after about a second. Host.resetData runs after each
 * test.
 */
package com.telvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.telvenix.host.Host;
import com.telvenix.host.TelvenixTestRunner;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(TelvenixTestRunner.class)
public class SplashscreenTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void resetData() throws Exception {
        Host.resetData();
    }

    private Intent launch(Duration wait) throws Exception {
        Robolectric.buildActivity(Splashscreen.class).setup();
        return Host.nextStartedActivity(wait);
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstRunStoresTheContactDetailsAndOpensRegistration() throws Exception {
        Intent next = launch(Duration.ofSeconds(3));

        assertEquals(Registration.class.getName(), target(next));
        Utils utils = new Utils(app);
        // Values are compared exactly as stored, including "0" for the second landline and the
        // trailing ";" on the address and marquee.
        assertEquals("9840012345", utils.getPrefrence(constants.KEY_BOOKING1));
        assertEquals("9840011111", utils.getPrefrence(constants.KEY_MOB1));
        assertEquals("04422223333", utils.getPrefrence(constants.KEY_LANDLINE_1));
        assertEquals("0", utils.getPrefrence(constants.KEY_LANDLINE_2));
        assertEquals("sales@telvenix.example", utils.getPrefrence(constants.KEY_EMAILID));
        assertEquals("12, Jewellers Street, Chennai 600001.;", utils.getPrefrence(constants.KEY_ADDRESS));
        assertEquals("Welcome to Telvenix live bullion rates. Rates include GST.;",
                utils.getPrefrence(constants.KEY_MARQUEE));
    }

    @Test
    public void registeredSameVersionWithoutImageOpensMainscreen() throws Exception {
        new Utils(app).setPrefrences(Splashscreen.KEY_ISFIRST, "true");

        assertEquals(Mainscreen.class.getName(), target(launch(Duration.ofSeconds(3))));
    }

    @Test
    public void registeredSameVersionWithImageOpensLiveimage() throws Exception {
        new Utils(app).setPrefrences(Splashscreen.KEY_ISFIRST, "true");
        Host.setData("image", "http://bullion-service.example/images/liveimage.png");

        Intent next = launch(Duration.ofSeconds(3));

        assertEquals(liveimage.class.getName(), target(next));
        // The image address is passed on in the "imgpath" extra, the same extra LiveimageTest
        // launches with.
        assertEquals("http://bullion-service.example/images/liveimage.png", next.getStringExtra("imgpath"));
    }

    @Test
    public void otherVersionAsksForTheUpdateAndOpensTheStore() throws Exception {
        new Utils(app).setPrefrences(Splashscreen.KEY_ISFIRST, "true");
        Host.setData("version", "2.0");

        // A different version shows the update dialog instead of moving on, so no activity starts
        // within the wait.
        assertNull(launch(Duration.ofSeconds(3)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Application Update", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's effect is queued on the main looper, so the looper is idled before the store
        // intent is read from the application's shadow.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.telvenix", store.getDataString());
    }

    @Test
    public void offlineRegisteredOpensMainscreenAfterOneSecond() throws Exception {
        new Utils(app).setPrefrences(Splashscreen.KEY_ISFIRST, "true");
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        // The offline path waits about one second. At 900 ms nothing may have started, and by 1200
        // ms Mainscreen has started and the splash is finishing.
        Host.waitFor(() -> false, Duration.ofMillis(900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        Host.waitFor(() -> false, Duration.ofMillis(300));
        assertEquals(Mainscreen.class.getName(), target(shadowOf(splash).getNextStartedActivity()));
        assertTrue(splash.isFinishing());
    }
}
