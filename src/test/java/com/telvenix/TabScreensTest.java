/*
 * Builds Updateactivity, Bankdetails and Contactus on their own. Contact details are stored before
 * each test, and Host.resetData runs after each one. The updates test drives the ScrollTextView
 * ticker by calling computeScroll, and checks the web page load online and offline. The bank tests
 * check the account rows, a logo, and an empty list that takes no height. The contact tests check
 * the stored fields, and that fields set to "0" are hidden.
 */
package com.telvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvenix.host.Host;
import com.telvenix.host.TelvenixTestRunner;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Updates, Bank details and Contact us: the tabs that show what Splashscreen stored. */
@RunWith(TelvenixTestRunner.class)
public class TabScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void storeContactDetails() {
        Host.storeContactDetails(app);
    }

    @After
    public void resetData() throws Exception {
        Host.resetData();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void updatesShowTheMarqueeContactsAndTheUpdatesPage() throws Exception {
        Updateactivity screen = Robolectric.buildActivity(Updateactivity.class).setup().get();

        ScrollTextView marquee = (ScrollTextView) screen.findViewById(R.id.scrollTextView1);
        assertEquals("Gold opens steady", marquee.getText().toString());
        // the ticker enters at the right edge and moves left; computeScroll is the host's frame
        marquee.computeScroll();
        // The first frame restarts the scroller at -width, so scrollX starts at or just past
        // -width. At 15 ms per pixel, the 10-pixel slack allows about 150 ms of movement; for
        // width 480, any value up to -470 passes. width > 0 proves the view was laid out, since
        // restart() does nothing at width 0.
        int from = marquee.getScrollX();
        assertTrue(from <= -marquee.getWidth() + 10 && marquee.getWidth() > 0);
        // Each poll calls computeScroll, whose super call moves the text along the scroller.
        // Gaining 50 pixels at 15 ms per pixel takes about 750 ms, inside the two-second limit.
        assertTrue(Host.waitFor(() -> {
            marquee.computeScroll();
            return marquee.getScrollX() > from + 50;
        }, Duration.ofSeconds(2)));
        assertEquals("9840022222", text(screen.getWindow().getDecorView(), R.id.txt_m_h_2));
        assertEquals("https://rates.example/AndroidUpdates.aspx",
                shadowOf((WebView) screen.findViewById(R.id.web)).getLastLoadedUrl());
        Host.assertDials(screen, R.id.txt_m_h_2, "9840022222");
    }

    @Test
    public void updatesPageIsNotLoadedOffline() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Updateactivity screen = Robolectric.buildActivity(Updateactivity.class).setup().get();

        assertNull(shadowOf((WebView) screen.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void bankDetailsListTheServiceAccountsWithLogos() throws Exception {
        Bankdetails screen = Robolectric.buildActivity(Bankdetails.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_bank);

        // The account list fills after setup, so the poll waits for an adapter with two rows. Row
        // 1 is the second account.
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2,
                Duration.ofSeconds(5)));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("City Union Bank", text(row, R.id.axis_bankname_d));
        assertEquals("51090010012345", text(row, R.id.axis_acno_d));
        assertEquals("CIUB0000111", text(row, R.id.axis_ifsc_d));
        assertEquals("Parrys", text(row, R.id.axis_branchname_d));
        ImageView logo = (ImageView) row.findViewById(R.id.img);
        // The logo arrives separately from the text, so it is polled for up to ten seconds until
        // the drawable is 64 pixels wide.
        assertTrue(Host.waitFor(() -> logo.getDrawable() != null
                && logo.getDrawable().getIntrinsicWidth() == 64, Duration.ofSeconds(10)));
        assertEquals("Gold opens steady", text(screen.getWindow().getDecorView(), R.id.scrollTextView1));
        Host.assertDials(screen, R.id.txt_m_h_1, "9840011111");

        screen.findViewById(R.id.button1).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bankDetailsWithNoAccountsListNoneInNoSpace() throws Exception {
        // With no bank rows served, the adapter must still be set, with a count of 0 and a list
        // height of 0.
        Host.setData("bank");
        ListView list = (ListView) Robolectric.buildActivity(Bankdetails.class).setup().get().findViewById(R.id.list_bank);

        assertTrue(Host.waitFor(() -> list.getAdapter() != null, Duration.ofSeconds(5)));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, list.getLayoutParams().height);
    }

    @Test
    public void contactUsShowsTheStoredDetails() {
        Contactus screen = Robolectric.buildActivity(Contactus.class).setup().get();
        View root = screen.getWindow().getDecorView();

        assertEquals("12, Jewellers Street", text(root, R.id.txt_address));
        assertEquals("9840011111", text(root, R.id.txt_mobile1));
        assertEquals("04422224444", text(root, R.id.txt_lan2));
        assertEquals("sales@telvenix.example", text(root, R.id.txt_email));
        assertEquals("http://www.telvenix.com", text(root, R.id.txt_web));
        assertEquals("Gold opens steady", text(root, R.id.scrollTextView1));
        Host.assertDials(screen, R.id.txt_lan1, "04422223333");
    }

    @Test
    public void contactUsHidesEachFieldSetToZero() {
        Utils utils = new Utils(app);
        // Every listed key set to "0" must hide its own view. lay_conatcts stays visible while
        // mobile 1 and landline 2 are still set.
        for (String key : new String[] {constants.KEY_MOB2, constants.KEY_LANDLINE_1, constants.KEY_EMAILID,
                constants.KEY_ADDRESS, constants.KEY_MARQUEE}) {
            utils.setPrefrences(key, "0");
        }
        View root = Robolectric.buildActivity(Contactus.class).setup().get().getWindow().getDecorView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.lay_conatcts).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.txt_mobile1).getVisibility());
        for (int hidden : new int[] {R.id.txt_mobile2, R.id.txt_lan1, R.id.lay_email, R.id.lay_address, R.id.lay_marquee}) {
            assertEquals(View.GONE, root.findViewById(hidden).getVisibility());
        }

        // Now all four phone values are "0", so the whole contacts block must be gone.
        utils.setPrefrences(constants.KEY_MOB1, "0");
        utils.setPrefrences(constants.KEY_LANDLINE_2, "0");
        root = Robolectric.buildActivity(Contactus.class).setup().get().getWindow().getDecorView();
        assertEquals(View.GONE, root.findViewById(R.id.lay_conatcts).getVisibility());
    }
}
