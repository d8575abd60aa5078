/*
 * Turns text into CODE_128 and QR bitmaps, downloads an image over HTTP, and pulls single field
 * values out of an HTML string. Every extractor compiles a pattern made of a marker, a greedy
 * capture and a closing tag, runs one find on the input, and returns capture group 2 or a fixed
 * placeholder. All methods are static, share no state and need no call order. Each builds its own
 * Pattern, writer or connection per call. The bitmap and download methods print checked writer and
 * I/O exceptions and return null instead of throwing.
 */
package com.alrilia.printama.sample.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Helpers {

    // Generate a CODE_128 barcode bitmap using the zxing library
    public static Bitmap generateBarcode(String value, int width, int height) {
        try {

            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            // encode throws IllegalArgumentException for empty content or characters that CODE_128
            // cannot represent. That exception is caught below and turned into a null return.
            BitMatrix bitMatrix = multiFormatWriter.encode(value, BarcodeFormat.CODE_128, width, height);

            // create a bitmap and use the library to set each pixel to black or white based on the matrix
            Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            // The loop reads exactly width by height cells, so the bitmap always has the requested
            // size. It makes one setPixel call per pixel, e.g. 40,000 calls for a 400 by 100
            // barcode. RGB_565 has no alpha, which is enough because every pixel is set to opaque
            // black or white.
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    mBitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return mBitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            // Callers get null here and have to check for it before drawing or printing the
            // result.
            return null;
        }
    }


    /**
     * Encodes content as a square QR code of dim by dim pixels and copies it cell by cell into a
     * black-and-white bitmap. Content that the writer cannot encode ends in the catch below and
     * gives null.
     */
    public static Bitmap generateQRBitmap(String content, int dim) {
        com.google.zxing.Writer writer = new QRCodeWriter();
        try {
            HashMap<EncodeHintType, Object> hintMap = new HashMap<EncodeHintType, Object>();
            // A MARGIN of 1 asks for a one-module quiet zone around the symbol instead of the
            // library default, so the code fills more of the square.
            hintMap.put(EncodeHintType.MARGIN, 1);
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, dim, dim, hintMap);
            // Height and width both equal dim, so the loop walks the whole square matrix.
            int height = dim;
            int width = dim;
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    bmp.setPixel(i, j, bitMatrix.get(i, j) ? Color.BLACK : Color.WHITE);
                }
            }

            return bmp;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens a connection to src, decodes the response body straight into a Bitmap, then closes the
     * stream and disconnects. The call blocks on the network, so it has to run off Android's main
     * thread, where network access throws an uncaught NetworkOnMainThreadException. src must be an
     * http or https URL because the connection is cast to HttpURLConnection. A malformed URL is an
     * IOException and gives null.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            java.net.URL url = new java.net.URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image, so null comes
            // back both for I/O errors and for bad image data.
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Every extractor below has this shape. Because .+ is greedy and '.' stops at line breaks, the
     * capture runs from the first marker to the last closing tag on that same line. For example,
     * boba_id_entreprise">ABC</h2><h2>x</h2> yields ABC</h2><h2>x, while a value split over two
     * lines is not found at all.
     */
    public static String get_nom_entreprise(String html_data) {
        Pattern p = Pattern.compile("(boba_id_entreprise\">(.+)</h2>)");
        Matcher m = p.matcher(html_data);
        // The marker has no anchor at its start, so any attribute value that ends in
        // boba_id_entreprise also matches. Only the first occurrence in the string is used.
        if (m.find()) {
            return m.group(2);
        } else {
            // A missing field gives a fixed run of underscores rather than null, so callers always
            // receive printable text.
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
        // The tag must carry exactly style="padding-right:20px;" right after the marker. Any
        // change to that style text makes this return the placeholder.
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
     * The two parts are joined with one space even when either is missing. For example, a found
     * ref R1 and a missing phone give "R1 ___________________".
     */
    public static String get_ref_and_phone(String html_data) {
        return get_ref(html_data) + " " + get_phone(html_data);
    }

    public static String get_tirage(String html_data) {
        Pattern p = Pattern.compile("(all_tirages\">(.+)</p>)");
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
            // replaceAll reads "Borlette" as a regex, but it holds no special characters, so every
            // literal occurrence in the captured list becomes "Bolet".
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
        // A space is required right before </p>, so the captured text stops short of it. For
        // example, list_prices_to_send">10 25 </p> gives "10 25", and markup without that trailing
        // space yields the placeholder.
        Pattern p = Pattern.compile("(list_prices_to_send\">(.+) </p>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "___________________";

        }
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
        // Unlike its neighbours, this capture ends at </span>, not </p>.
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

    public static String get_logo_entreprise(String html_data) {
        Pattern p = Pattern.compile("(photo_link\">(.+)</p>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "___________________";

        }
    }

    /**
     * From here on, a missing field yields a single underscore instead of the longer run used
     * above.
     */
    public static String get_slogan(String html_data) {
        Pattern p = Pattern.compile("(slogan\">(.+)</p>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "_";

        }
    }

    public static String get_validite(String html_data) {
        Pattern p = Pattern.compile("(validite\">(.+)</p>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "_";

        }
    }

    public static String get_about(String html_data) {
        // The short marker about"> matches any attribute ending in about. Whichever such attribute
        // comes first on the page is the one captured.
        Pattern p = Pattern.compile("(about\">(.+)</p>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "_";

        }
    }

    public static String get_tel_entreprise(String html_data) {
        Pattern p = Pattern.compile("(tel_entreprise\">(.+)</p>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "_";

        }
    }

    public static String get_nom_systeme(String html_data) {
        Pattern p = Pattern.compile("(nom_systeme\">(.+)</p>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "_";

        }
    }

    public static String get_code(String html_data) {
        Pattern p = Pattern.compile("(qrcode\">(.+)</p>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "_";

        }
    }

    public static String get_total_receipt(String html_data) {
        Pattern p = Pattern.compile("(total_receipt\">(.+)</p>)");
        Matcher m = p.matcher(html_data);
        if (m.find()) {
            return m.group(2);
        } else {
            return "_";

        }
    }

}
