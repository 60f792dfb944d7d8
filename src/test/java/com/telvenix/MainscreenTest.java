/*
 * Tests the tabbed main screen under Robolectric. Tab buttons select tabs and swap button
 * backgrounds, and connectivity broadcasts show and hide an error banner. The rate sync writes
 * into the app's SQLite database, and it stops after the activity is destroyed. Contact details
 * are stored before each test, and Host.resetData runs after each one. rows() reads a table
 * straight from the database file, so the sync tests compare plain strings.
 */
package com.telvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;

import com.telvenix.host.Host;
import com.telvenix.host.TelvenixTestRunner;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(TelvenixTestRunner.class)
public class MainscreenTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void storeContactDetails() {
        Host.storeContactDetails(app);
    }

    @After
    public void resetData() throws Exception {
        Host.resetData();
    }

    private static int backgroundOf(Mainscreen screen, int button) {
        // The Robolectric shadow gives the drawable resource the background came from, which tells
        // the hover drawable from the normal one.
        return shadowOf(((Button) screen.findViewById(button)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void buttonsSwitchTheTabsAndTheirBackgrounds() {
        Mainscreen screen = Robolectric.buildActivity(Mainscreen.class).setup().get();
        assertEquals(0, screen.getTabHost().getCurrentTab());
        assertTrue(screen.getCurrentActivity() instanceof Liverate_activity);
        assertEquals(R.drawable.liverate_hover, backgroundOf(screen, R.id.firstButton));

        // The four arrays line up by tab index: button, normal drawable, hover drawable and
        // expected activity class.
        int[] buttons = {R.id.firstButton, R.id.secondButton, R.id.thirdButton, R.id.fourthButton};
        int[] normal = {R.drawable.liverate, R.drawable.update, R.drawable.bank, R.drawable.contact};
        int[] hover = {R.drawable.liverate_hover, R.drawable.update_hover, R.drawable.bank_hover,
                R.drawable.contact_hover};
        Class<?>[] screens = {Liverate_activity.class, Updateactivity.class, Bankdetails.class, Contactus.class};
        // Pressing from the last tab back to the first changes the tab at every step and ends on
        // tab 0. After each press, only the pressed button may show its hover drawable.
        for (int pressed : new int[] {3, 2, 1, 0}) {
            screen.findViewById(buttons[pressed]).performClick();
            assertEquals(pressed, screen.getTabHost().getCurrentTab());
            assertEquals(screens[pressed], screen.getCurrentActivity().getClass());
            for (int i = 0; i < buttons.length; i++) {
                assertEquals(i == pressed ? hover[i] : normal[i], backgroundOf(screen, buttons[i]));
            }
        }
    }

    @Test
    public void connectivityBannerFollowsTheConnection() {
        Mainscreen screen = Robolectric.buildActivity(Mainscreen.class).setup().get();
        View banner = screen.findViewById(R.id.error);

        app.sendBroadcast(connectivity(false));
        // The broadcast reaches the receiver only when the main looper runs, so the looper is
        // idled before the banner is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        app.sendBroadcast(connectivity(true));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());

        app.sendBroadcast(connectivity(false));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Clicking the image must hide the banner even though the last broadcast said there is no
        // connection.
        screen.findViewById(R.id.image).performClick();
        assertEquals(View.GONE, banner.getVisibility());
    }

    private static Intent connectivity(boolean connected) {
        // Builds a Wi-Fi NetworkInfo whose detailed state and plain state agree, and sets
        // EXTRA_NO_CONNECTIVITY to the opposite of connected.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        return new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !connected);
    }

    private String rows(String table) {
        StringBuilder rows = new StringBuilder();
        // The database file is reopened on each call, and try-with-resources closes the cursor
        // first and then the database. Each row becomes one line, ordered by SymbolId, such as
        // "1|GOLD 999 (1 KG)|7246000|7256000|0|up|true".
        try (SQLiteDatabase db = app.openOrCreateDatabase("Akshya.db", 0, null);
                Cursor c = db.rawQuery("SELECT SymbolId, Symbol, Bid, Ask, Type, Status, W_display FROM "
                        + table + " ORDER BY SymbolId", null)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    rows.append(c.getString(i)).append(i + 1 < c.getColumnCount() ? "|" : "\n");
                }
            }
        }
        return rows.toString();
    }

    @Test
    public void ratesSyncIntoTheDatabaseAndDropUnlistedRows() throws Exception {
        Robolectric.buildActivity(Mainscreen.class).setup();
        Utils utils = new Utils(app);

        // both answers are in before the main looper runs either task's onPostExecute
        Thread.sleep(1500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(rows("Generalproduct_table").contains("22|SILVER FUTURE|88610|88640|2|"));
        assertTrue(rows("Coins_table").contains("33|SILVER COIN 10 GM|950|990|1|"));
        // startsWith requires SymbolId 1 to be the first row in SymbolId order, not just present.
        assertTrue(rows("Generalproduct_table").startsWith("1|GOLD 999 (1 KG)|7245000|7255000|0|"));
        assertEquals("BUY", utils.getPrefrence(constants.KEY_BUY_HEAD));
        assertEquals("true", utils.getPrefrence(constants.VALUE_SELL));
        assertEquals("PRODUCT", utils.getPrefrence(constants.KEY_PRODUCT));
        assertEquals("true", utils.getPrefrence(constants.KEY_lIVERATESTATUS));
        assertEquals("Coin rates are not available at the moment", utils.getPrefrence(constants.KEY_RATEMSG_COINS));

        // After new data with one product and one coin, each table must hold exactly that one
        // line. The product's status becomes "up" because its rates rose from 7245000/7255000 to
        // 7246000/7256000.
        Host.setData("product", "1|GOLD 999 (1 KG)|7246000|7256000|MCX|1|0|true");
        Host.setData("coin", "31|GOLD COIN 1 GM|7300|7400|1|1|true");
        assertTrue(Host.waitFor(() -> rows("Generalproduct_table").equals("1|GOLD 999 (1 KG)|7246000|7256000|0|up|true\n")
                && rows("Coins_table").equals("31|GOLD COIN 1 GM|7300|7400|1|down|true\n"), Duration.ofSeconds(5)));
    }

    @Test
    public void ratesStopSyncingOnceTheScreenIsDestroyed() throws Exception {
        ActivityController<Mainscreen> screen = Robolectric.buildActivity(Mainscreen.class).setup();
        assertTrue(Host.waitFor(() -> rows("Generalproduct_table").contains("|GOLD 999 (1 KG)|7245000|"),
                Duration.ofSeconds(5)));

        // Runs the full teardown, then waits one second so the data change below comes after the
        // destroy.
        screen.pause().stop().destroy();
        Host.waitFor(() -> false, Duration.ofSeconds(1));
        Host.setData("product", "1|GOLD 999 (1 KG)|7246000|7256000|MCX|1|0|true");
        // assertFalse: the new price 7246000 must not reach the table within three seconds once
        // the screen is gone.
        assertFalse(Host.waitFor(() -> rows("Generalproduct_table").contains("|7246000|"), Duration.ofSeconds(3)));
    }
}
