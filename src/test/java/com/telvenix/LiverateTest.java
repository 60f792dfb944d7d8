/*
 * Drives the live-rate tab through Mainscreen. Before each test, contact details are stored,
 * Mainscreen is built, and its current tab activity is kept as a Liverate_activity. Tests then
 * change the served data with Host.setData and poll the views until they match. The small helpers
 * read list counts, visibilities and texts from that activity's live view tree. Host.resetData
 * runs after every test. The last test builds both adapters directly and checks row colours
 * without any served data.
 */
package com.telvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvenix.adapter.Coins_adp;
import com.telvenix.adapter.Gen_adp;
import com.telvenix.host.Host;
import com.telvenix.host.TelvenixTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(TelvenixTestRunner.class)
public class LiverateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Liverate_activity rates;

    @Before
    public void openTheLiveRateTab() {
        Host.storeContactDetails(app);
        // The cast relies on tab 0 being the live-rate activity, which MainscreenTest checks as
        // well.
        rates = (Liverate_activity) Robolectric.buildActivity(Mainscreen.class).setup().get().getCurrentActivity();
    }

    @After
    public void resetData() throws Exception {
        Host.resetData();
    }

    private int count(int list) {
        ListView view = (ListView) rates.findViewById(list);
        // Gives -1 while no adapter is set, so a poll that waits for a count such as 0 cannot pass
        // before the list has been filled.
        return view.getAdapter() == null ? -1 : view.getAdapter().getCount();
    }

    private int visibility(int id) {
        return rates.findViewById(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) rates.findViewById(id)).getText().toString();
    }

    private View firstGeneralRow() {
        ListView list = (ListView) rates.findViewById(R.id.lst_product_general);
        // Builds a fresh row for position 0 from the adapter instead of reading a laid-out child,
        // so it works even if the list has not been measured.
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void showsTheSyncedListsMarqueeAndDialsANumber() throws Exception {
        // The four lists fill separately, so all four counts are polled together before any other
        // view is checked.
        assertTrue(Host.waitFor(() -> count(R.id.lst_product_general) == 3 && count(R.id.lst_product_spot) == 3
                && count(R.id.lst_product_future) == 2 && count(R.id.lst_product_coins) == 3, Duration.ofSeconds(5)));
        assertEquals(View.VISIBLE, visibility(R.id.tbl_general));
        assertEquals(View.GONE, visibility(R.id.tbl_coins));
        assertEquals("PRODUCT", text(R.id.lbl_productname));
        assertEquals("Gold opens steady", text(R.id.scrollTextView1));
        TextView name = (TextView) firstGeneralRow().findViewById(R.id.txt_productname);
        assertEquals("GOLD 999 (1 KG)", name.getText().toString());

        Host.assertDials(rates, R.id.txt_m_h_1, "9840011111");
    }

    @Test
    public void headerFlagsChooseTheRateColumns() throws Exception {
        // Covers every combination of the buy and sell flags. Each case rewrites the header and
        // waits for the labels before the first row is checked.
        String[][] cases = {{"true", "true"}, {"true", "false"}, {"false", "true"}, {"false", "false"}};
        for (String[] flags : cases) {
            boolean buy = flags[0].equals("true");
            boolean sell = flags[1].equals("true");
            // In the header string the sell flag follows "SELL" and the buy flag follows "BUY", so
            // flags[1] is sell and flags[0] is buy.
            Host.setData("rate.header", "SELL~" + flags[1] + "~BUY~" + flags[0] + "~PRODUCT~0");
            // The flags are the failure message, so a failure names its combination. The BUY label
            // text is only required while buy is shown.
            assertTrue(Arrays.toString(flags), Host.waitFor(() -> count(R.id.lst_product_general) == 3
                    && visibility(R.id.lbl_buy) == (buy ? View.VISIBLE : View.GONE)
                    && visibility(R.id.lbl_sell) == (sell ? View.VISIBLE : View.GONE)
                    && (!buy || text(R.id.lbl_buy).equals("BUY")), Duration.ofSeconds(5)));
            View row = firstGeneralRow();
            // Both flags on gives separate buy and sell cells, and exactly one on gives the
            // single-value layout. For example, true/false shows only lay_single_item, holding the
            // buy price 7245000. With neither flag on, all three stay gone.
            assertEquals(buy && sell ? View.VISIBLE : View.GONE, row.findViewById(R.id.hdr_buy).getVisibility());
            assertEquals(buy && sell ? View.VISIBLE : View.GONE, row.findViewById(R.id.hdr_sell).getVisibility());
            assertEquals(buy != sell ? View.VISIBLE : View.GONE, row.findViewById(R.id.lay_single_item).getVisibility());
            if (buy && sell) {
                assertEquals("BUY", text(R.id.lbl_buy));
                assertEquals("7245000", ((TextView) row.findViewById(R.id.txt_buy)).getText().toString());
                assertEquals("7255000", ((TextView) row.findViewById(R.id.txt_sell)).getText().toString());
            } else if (buy != sell) {
                assertEquals(buy ? "7245000" : "7255000",
                        ((TextView) row.findViewById(R.id.txt_single_lay)).getText().toString());
            }
        }
    }

    @Test
    public void anEmptyTableTakesNoSpace() throws Exception {
        // With one served product the future list gets an adapter with no rows. An empty list must
        // have height 0, and header_mcx must be gone.
        Host.setData("product", "1|GOLD 999 (1 KG)|7245000|7255000|MCX|1|0|true");

        assertTrue(Host.waitFor(() -> count(R.id.lst_product_general) == 1 && count(R.id.lst_product_future) == 0,
                Duration.ofSeconds(5)));
        assertEquals(0, rates.findViewById(R.id.lst_product_future).getLayoutParams().height);
        assertEquals(View.GONE, visibility(R.id.header_mcx));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measures, so that the long name wraps
    public void rowsWhoseNameWrapsAreShownWhole() throws Exception {
        // The first name is long enough to wrap, so its row must be taller than the second one.
        // The second row must still end inside the list, which shows the list height allows for
        // rows of different heights.
        Host.setData("product", "1|GOLD 999 IMPORTED BAR WITH HALLMARK AND ASSAY CERTIFICATE (1 KG)|7245000|7255000|MCX|1|0|true",
                "2|SILVER 999 (30 KG)|88500|89100|MCX|1|0|true");
        ListView list = (ListView) rates.findViewById(R.id.lst_product_general);

        assertTrue(Host.waitFor(() -> count(R.id.lst_product_general) == 2 && list.getChildCount() == 2
                && list.getChildAt(0).getHeight() > list.getChildAt(1).getHeight(), Duration.ofSeconds(5)));
        assertTrue(list.getChildAt(1).getBottom() <= list.getHeight());
    }

    @Test
    public void showsTheRateMessageWhenTheServiceHidesRates() throws Exception {
        Host.setData("rate.display", "false");

        assertTrue(Host.waitFor(() -> visibility(R.id.textRateNA) == View.VISIBLE, Duration.ofSeconds(5)));
        assertEquals("Rates are not available at the moment", text(R.id.textRateNA));
        assertEquals(View.GONE, visibility(R.id.tbl_general));
    }

    @Test
    public void buttonTogglesCoinAndGoldRates() throws Exception {
        // The label names the table that a click will show. The label changes at once, but the
        // table switch is polled.
        assertEquals("COINS RATE", text(R.id.button));
        rates.findViewById(R.id.button).performClick();
        assertEquals("GOLD RATE", text(R.id.button));
        assertTrue(Host.waitFor(() -> visibility(R.id.tbl_coins) == View.VISIBLE
                && visibility(R.id.tbl_general) == View.GONE, Duration.ofSeconds(5)));

        rates.findViewById(R.id.button).performClick();
        assertEquals("COINS RATE", text(R.id.button));
        assertTrue(Host.waitFor(() -> visibility(R.id.tbl_general) == View.VISIBLE
                && visibility(R.id.tbl_coins) == View.GONE, Duration.ofSeconds(5)));
    }

    private static ArrayList<String> list(String... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    @Test
    public void rowsAreColouredByTheirStatus() {
        // Both flags are "true" so that the general row takes its two-column form, whose txt_buy
        // cell is read below.
        Utils utils = new Utils(app);
        utils.setPrefrences(constants.VALUE_BUY, "true");
        utils.setPrefrences(constants.VALUE_SELL, "true");
        List<String> status = Arrays.asList("up", "down", "eq", "down");
        // The fourth rate is "--". The coins adapter gets this list and a copy of it, so both
        // adapters see the same four values.
        ArrayList<String> bid = list("100", "100", "100", "--");
        Gen_adp general = new Gen_adp(rates, list("1", "2", "3", "4"), list("A", "B", "C", "D"), bid,
                list("101", "101", "101", "101"), list("", "", "", ""), list("", "", "", ""),
                new ArrayList<>(status), list("1", "1", "1", "1"));
        Coins_adp coins = new Coins_adp(rates, list("1", "2", "3", "4"), list("A", "B", "C", "D"), bid,
                new ArrayList<>(bid), new ArrayList<>(status));
        int white = Color.parseColor("#ffffff");
        int dark = Color.parseColor("#1e1e1e");
        // The expected values are set per row. "up" and "down" give white text on a green or red
        // badge, and "eq" gives dark text. The "--" row stays dark although its status is "down".
        // A 0 means that row's badge is not checked.
        int[] colours = {white, white, dark, dark};
        int[] badges = {R.drawable.rate_bg_green, R.drawable.rate_bg_red, 0, 0};
        for (int i = 0; i < 4; i++) {
            TextView buy = (TextView) general.getView(i, null, null).findViewById(R.id.txt_buy);
            TextView coin = (TextView) coins.getView(i, null, null).findViewById(R.id.txt_sell);
            for (TextView rate : new TextView[] {buy, coin}) {
                assertEquals(status.get(i), colours[i], rate.getCurrentTextColor());
                if (badges[i] != 0) {
                    assertEquals(status.get(i), badges[i], shadowOf(rate.getBackground()).getCreatedFromResId());
                }
            }
        }
    }
}
