/*
 * Tests the registration form. It covers the order of the field checks, the offline toast, and a
 * registration that starts Mainscreen and marks the app as registered. It also covers a service
 * answer without a client id, which registers nobody. submit() fills all four fields and clicks
 * the button, so each test varies only its inputs. The activity is built by the field initializer,
 * once per test instance.
 */
package com.telvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.telvenix.host.Host;
import com.telvenix.host.TelvenixTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(TelvenixTestRunner.class)
public class RegistrationTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Registration registration = Robolectric.buildActivity(Registration.class).setup().get();

    private EditText field(int id) {
        return (EditText) registration.findViewById(id);
    }

    private void submit(String name, String mobile, String firm, String city) {
        field(R.id.txt_name).setText(name);
        field(R.id.txt_number).setText(mobile);
        field(R.id.txt_compny).setText(firm);
        field(R.id.txt_city).setText(city);
        registration.findViewById(R.id.button1).performClick();
    }

    @Test
    public void registersWithTheServiceThenSendsTheDeviceToken() throws Exception {
        // A fresh token and mobile number make the expected registry line unique, so a line left
        // by an earlier run cannot satisfy the poll.
        String token = "token-" + System.nanoTime();
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", token))
                .create().startCommand(0, 1);
        // 9000000000 plus a remainder below 999999999 always gives a ten-digit number starting
        // with 9.
        String mobile = String.valueOf(9000000000L + System.nanoTime() % 999999999L);

        submit("Ravi", mobile, "Ravi Jewellers", "Chennai");
        Intent next = Host.nextStartedActivity(Duration.ofSeconds(5));

        assertEquals(Mainscreen.class.getName(), next.getComponent().getClassName());
        Utils utils = new Utils(app);
        assertEquals("true", utils.getPrefrence(Splashscreen.KEY_ISFIRST));
        String id = utils.getPrefrence(constants.KEY_CLIANTID);
        // The expected registry line is the client id, name, mobile, firm, city, device id and
        // token, joined by "|".
        String client = id + "|Ravi|" + mobile + "|Ravi Jewellers|Chennai|" + registration.getUniqueId() + "|" + token;
        assertTrue(Host.waitFor(() -> clients().contains(client), Duration.ofSeconds(5)));
    }

    @Test
    public void anAnswerWithoutAClientIdRegistersNoOne() throws Exception {
        Host.setData("registration", "ok");
        try {
            submit("Ravi", "9876543210", "Ravi Jewellers", "Chennai");

            // With no client id in the answer, no activity starts within three seconds and
            // KEY_ISFIRST stays empty. The last dialog must also stop showing.
            assertNull(Host.nextStartedActivity(Duration.ofSeconds(3)));
            assertEquals("", new Utils(app).getPrefrence(Splashscreen.KEY_ISFIRST));
            assertTrue(Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), Duration.ofSeconds(3)));
        } finally {
            // This class has no @After, so the reset sits in finally and runs even when an
            // assertion fails.
            Host.resetData();
        }
    }

    private static String clients() {
        try {
            // When the file can't be read this gives "", so the caller's poll keeps waiting
            // instead of throwing.
            return new String(Files.readAllBytes(Paths.get("target", "webservice", "clients.txt")),
                    StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    @Test
    public void fieldErrorsInOrder() {
        // Each submit completes one more field, so the next error appears in turn. The order is
        // name, then mobile, then firm, then city. A nine-digit mobile is rejected, and a
        // ten-digit one passes.
        submit("", "", "", "");
        assertEquals("Enter Username", field(R.id.txt_name).getError().toString());

        submit("Ravi", "987654321", "", "");
        assertEquals("Enter Mobile No", field(R.id.txt_number).getError().toString());

        submit("Ravi", "9876543210", "", "");
        assertEquals("Enter Firm Name", field(R.id.txt_compny).getError().toString());

        submit("Ravi", "9876543210", "Ravi Jewellers", "");
        assertEquals("Enter City", field(R.id.txt_city).getError().toString());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void offlineSubmitShowsAToast() {
        // With a null active network the submit must show the toast and start no activity.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        submit("Ravi", "9876543210", "Ravi Jewellers", "Chennai");

        assertEquals("Please Check Your Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(registration).getNextStartedActivity());
    }
}
