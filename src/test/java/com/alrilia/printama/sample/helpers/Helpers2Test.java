/*
 * Checks that Helpers2 pulls winners-report fields, a ticket's number and types, and a summed
 * amount out of HTML by CSS class, and that it falls back to an underscore placeholder when a
 * field is absent. It also checks that WebView setup enables JavaScript and installs a client.
 * Robolectric lets the WebView be built without a device. The ticket fixture comes from
 * HelpersTest.ticket(), so both test classes read the same file.
 */
package com.alrilia.printama.sample.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Helpers2Test {

    /**
     * Each element carries a different class and distinct text, so a getter that reads the wrong
     * class fails its assertion; the last heading also has a style attribute, and get_tirage is
     * still expected to find it.
     */
    static final String REPORT = "<h2 class=\"numero_banque\">B-17</h2>\n"
            + "<h3 class=\"info1\">Rapport des gagnants</h3>\n"
            + "<h4 class=\"intervalle\">01/12/2026 - 15/12/2026</h4>\n"
            + "<p class=\"liste_to_handle\">000123456 500</p>\n"
            + "<p class=\"imprime_le\">16/12/2026</p>\n"
            + "<p class=\"total\">500</p>\n"
            + "<h3 class=\"boba_detail_tirages\" style=\"text-transform: uppercase;text-align:center;\">Midi</h3>\n";

    @Test
    public void winnersReportAndTicketFieldsAreExtracted() throws Exception {
        assertEquals("B-17", Helpers2.get_num_banque_gagnants(REPORT));
        assertEquals("Rapport des gagnants", Helpers2.get_info1_gagnants(REPORT));
        assertEquals("01/12/2026 - 15/12/2026", Helpers2.get_intervalle_gagnants(REPORT));
        assertEquals("000123456 500", Helpers2.get_liste_gagnants(REPORT));
        assertEquals("16/12/2026", Helpers2.get_imprime_gagnants(REPORT));
        assertEquals("500", Helpers2.get_total_gagnants(REPORT));
        assertEquals("Midi", Helpers2.get_tirage(REPORT));
        String ticket = HelpersTest.ticket();
        assertEquals("000123456", Helpers2.get_ticket_number(ticket));
        assertEquals("Bolet Bolet Mariage", Helpers2.get_types_list(ticket));
    }

    @Test
    public void absentFieldsGiveThePlaceholder() throws Exception {
        // Empty input contains none of the classes, so the placeholder is expected rather than
        // null or an empty string.
        assertEquals("___________________", Helpers2.get_total_gagnants(""));
        // The ticket's all_tirages field is Helpers.get_tirage's, not this one's.
        assertEquals("___________________", Helpers2.get_tirage(HelpersTest.ticket()));
    }

    @Test
    public void amountSumsTheTicketPrices() throws Exception {
        // 85 is 10 + 25 + 50, the fixture's prices, and equals the total that HelpersTest reads
        // from the same ticket.
        assertEquals(85, Helpers2.get_amount(HelpersTest.ticket()));
    }

    @Test
    public void amountStopsAtTheFirstNonNumberAndIsZeroWhenAbsent() {
        // 35 is 10 + 25: summing stops at "abc", so the trailing 5 is never added; the space
        // before </p> is kept on purpose.
        assertEquals(35, Helpers2.get_amount("<p class=\"list_prices_to_send\">10 25 abc 5 </p>"));
        assertEquals(0, Helpers2.get_amount(""));
    }

    @Test
    public void webViewRunsJavaScriptAndKeepsPagesInPlace() {
        // The Robolectric application supplies the Context that the WebView constructor needs.
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        Helpers2.initialize_webview(webView);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertNotNull(webView.getWebViewClient());
    }
}
