/*
 * Configures a WebView and pulls single field values, plus one numeric sum, out of an HTML string.
 * The extractors use the same marker, greedy capture and closing-tag pattern as Helpers, returning
 * the first match's group 2 or a run of underscores. Many repeat Helpers methods with identical
 * patterns, while get_tirage and the gagnants methods use markers of their own. get_amount is
 * built on get_prices_list, so a change to that pattern changes the sum.
 */
package com.alrilia.printama.sample.helpers;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Helpers2 {

    /**
     * Enables JavaScript and installs a plain WebViewClient, so pages and clicked links load
     * inside this WebView instead of being handed to another app. Call it before loading a page so
     * the first load already uses these settings.
     */
    public static void initialize_webview(WebView webViewMain) {
        webViewMain.getSettings().setJavaScriptEnabled(true);
        webViewMain.setWebViewClient(new WebViewClient());
    }

    /**
     * This uses the same greedy rule as Helpers, so the capture runs to the last </h2> on the
     * marker's line.
     */
    public static String get_nom_entreprise(String html_data) {
        Pattern p = Pattern.compile("(boba_id_entreprise\">(.+)</h2>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "___________________";

        }
    }

    public static String get_adresse(String html_data) {
        Pattern p = Pattern.compile("(boba_adresse\">(.+)</h3>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "___________________";

        }
    }
    public static String get_ref(String html_data) {
        Pattern p = Pattern.compile("(boba_ref\" style=\"padding-right:20px;\">(.+)</p>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "___________________";

        }
    }
    public static String get_phone(String html_data) {
        Pattern p = Pattern.compile("(boba_phone\">(.+)</p>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "___________________";

        }
    }

    /**
     * This uses this class's own get_ref and get_phone, whose patterns match those in Helpers.
     */
    public static String get_ref_and_phone(String html_data) {
        return get_ref(html_data) + " " + get_phone(html_data);
    }

    public static String get_num_banque_gagnants(String html_data) {
        // This reads numero_banque and closes at </h2>, unlike get_num_banque below, which reads
        // boba_num_banque and closes at </p>.
        Pattern p = Pattern.compile("(numero_banque\">(.+)</h2>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "___________________";

        }
    }

    public static String get_info1_gagnants(String html_data) {
        Pattern p = Pattern.compile("(info1\">(.+)</h3>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "___________________";

        }
    }
    public static String get_intervalle_gagnants(String html_data) {
        Pattern p = Pattern.compile("(intervalle\">(.+)</h4>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "___________________";

        }
    }

    public static String get_liste_gagnants(String html_data) {
        Pattern p = Pattern.compile("(liste_to_handle\">(.+)</p>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "___________________";

        }
    }

    public static String get_imprime_gagnants(String html_data) {
        Pattern p = Pattern.compile("(imprime_le\">(.+)</p>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "___________________";

        }
    }

    public static String get_total_gagnants(String html_data) {
        // The quote must follow total directly, so total_benef"> and total_receipt"> do not match.
        // Any attribute ending in total does match, and the first one wins.
        Pattern p = Pattern.compile("(total\">(.+)</p>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "___________________";

        }
    }

    public static String get_tirage(String html_data) {
        // Unlike Helpers.get_tirage, which reads all_tirages up to </p>, this method needs
        // boba_detail_tirages with that exact inline style and closes at </h3>. Any difference in
        // the style text gives the placeholder.
        Pattern p = Pattern.compile("(boba_detail_tirages\" style=\"text-transform: uppercase;text-align:center;\">(.+)</h3>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "___________________";

        }
    }

    public static String get_ticket_number(String html_data) {
        Pattern p = Pattern.compile("(ticket_number\">(.+)</h3>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "___________________";

        }
    }

    public static String get_date_and_heure(String html_data) {
        Pattern p = Pattern.compile("(fait_le\">(.+)</h4>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "___________________";

        }
    }

    public static String get_types_list(String html_data) {
        Pattern p = Pattern.compile("(list_types_to_send\">(.+)</p>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            // Every literal "Borlette" in the captured list is replaced by "Bolet", as in Helpers.
            return m.group(2).replaceAll("Borlette", "Bolet");
        } else {
            return "___________________";

        }
    }
    public static String get_balls_list(String html_data) {
        Pattern p = Pattern.compile("(list_balls_to_send\">(.+)</p>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "___________________";

        }
    }


    public static String get_prices_list(String html_data) {
        // The trailing space before </p> is required, so "10 25 </p>" captures "10 25". get_amount
        // depends on this capture.
        Pattern p = Pattern.compile("(list_prices_to_send\">(.+) </p>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "___________________";

        }
    }

    // Sums the leading run of integer prices, stopping at the first non-number
    public static int get_amount(String html_data) {
        // The list is split on single spaces. For example, "10 25 abc 5" gives 35: 10 and 25 are
        // added, "abc" throws and ends the loop, and 5 is never read. A missing field returns the
        // underscore placeholder, which fails to parse at once and gives 0. A double space makes
        // an empty token that also stops the sum.
        String[] array = Helpers2.get_prices_list(html_data).split(" ");
        int n, sum=0;
        for(int i=0;i<array.length;i++){
            try {
                n = Integer.parseInt(array[i]);
                // The sum is a plain int, so a total above Integer.MAX_VALUE wraps to a negative
                // value without error. Signed tokens such as -5 parse and are subtracted.
                sum=sum+n;
            } catch (NumberFormatException e) {
                break;
            }
        }
        return sum;
    }

    public static String get_infos(String html_data) {
        Pattern p = Pattern.compile("(boba_details_rapport\">(.+)</p>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "___________________";

        }
    }

    public static String get_num_banque(String html_data) {
        Pattern p = Pattern.compile("(boba_num_banque\">(.+)</p>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "___________________";

        }
    }

    public static String get_vendu(String html_data) {
        Pattern p = Pattern.compile("(boba_vendu\">(.+)</p>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "___________________";

        }
    }

    public static String get_gagne(String html_data) {
        Pattern p = Pattern.compile("(boba_gagne\">(.+)</p>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "___________________";

        }
    }

    public static String get_ref_banque(String html_data) {
        Pattern p = Pattern.compile("(ref_banque\">(.+)</h4>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "___________________";

        }
    }

    public static String get_total(String html_data) {
        // This capture ends at </span>, not </p>, matching Helpers.get_total.
        Pattern p = Pattern.compile("(total_benef\">(.+)</span>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "___________________";

        }
    }

    public static String get_made(String html_data) {
        Pattern p = Pattern.compile("(time_made\">(.+)</p>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "___________________";

        }
    }

}
