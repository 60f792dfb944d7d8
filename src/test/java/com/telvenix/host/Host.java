package com.telvenix.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.telvenix.Utils;
import com.telvenix.constants;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * The host's clock, the data that the web service stand-in answers from in a test run, and steps
 * that the tests share.
 */
public final class Host {
    private static final Path DATA = Paths.get("target", "webservice", "data.txt");

    private Host() {
    }

    /**
     * Advances the main looper's clock in 100 ms steps, giving the app's background threads real
     * time between them, until done holds or the limit of app time has passed.
     */
    public static boolean waitFor(BooleanSupplier done, Duration limit) throws InterruptedException {
        for (long ms = 0; ms < limit.toMillis(); ms += 100) {
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return done.getAsBoolean();
    }

    /** Advances the clock as waitFor does until the app starts an activity; null if it starts none. */
    public static Intent nextStartedActivity(Duration limit) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
                limit);
        return next[0];
    }

    /** Clicks a phone number's view and checks that the app opens the dialer on that number. */
    public static void assertDials(Activity screen, int id, String number) {
        screen.findViewById(id).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
    }

    /** Stores the contact details as Splashscreen does from the service's answer. */
    public static void storeContactDetails(android.content.Context context) {
        String[][] details = {{constants.KEY_MARQUEE, "Gold opens steady;"}, {constants.KEY_BOOKING1, "9840012345"},
                {constants.KEY_BOOKING2, "0"}, {constants.KEY_BOOKING3, "0"}, {constants.KEY_BOOKING4, "0"},
                {constants.KEY_MOB1, "9840011111"}, {constants.KEY_MOB2, "9840022222"},
                {constants.KEY_LANDLINE_1, "04422223333"}, {constants.KEY_LANDLINE_2, "04422224444"},
                {constants.KEY_EMAILID, "sales@telvenix.example"}, {constants.KEY_ADDRESS, "12, Jewellers Street;"}};
        Utils utils = new Utils(context);
        for (String[] detail : details) {
            utils.setPrefrences(detail[0], detail[1]);
        }
    }

    /** Sets a key of the service's data file; each "key=value" line replaces all of that key. */
    public static void setData(String key, String... values) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(DATA, StandardCharsets.UTF_8)) {
            if (!line.startsWith(key + "=")) {
                lines.add(line);
            }
        }
        for (String value : values) {
            lines.add(key + "=" + value);
        }
        Files.write(DATA, lines, StandardCharsets.UTF_8);
    }

    public static void resetData() throws IOException {
        Files.copy(Paths.get("stubs", "webservice-data.txt"), DATA,
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }
}
