/*
 * Checks Helpers by round trips: generated barcode and QR bitmaps are decoded again with zxing and
 * compared to their input, and image download is run against a local HTTP server. Ticket fields
 * are checked against a fixture file that Helpers2Test also reads through ticket(). Native
 * graphics mode makes getPixels return the pixels that were actually drawn.
 */
package com.alrilia.printama.sample.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {

    /**
     * The path is relative, so tests must run with the project root as the working directory.
     */
    static String ticket() throws Exception {
        return Files.readString(Path.of("src/test/resources/ticket.html"));
    }

    // Reads a barcode or QR code back with zxing's own reader.
    static String read(Bitmap bitmap) throws Exception {
        // getPixels copies ARGB values row by row with a stride of w; RGBLuminanceSource turns
        // them into luminance, and HybridBinarizer thresholds it. MultiFormatReader tries every
        // format, so one helper reads both barcodes and QR codes, and it throws if it finds no
        // code, which fails the test.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void barcodeReadsBackAsTheValue() throws Exception {
        Bitmap barcode = Helpers.generateBarcode("000123456", 400, 100);
        assertEquals(400, barcode.getWidth());
        assertEquals(100, barcode.getHeight());
        assertEquals("000123456", read(barcode));
        // An empty value, or one with a character outside ASCII, which Code 128 cannot encode, is
        // expected to give null rather than throw.
        assertNull(Helpers.generateBarcode("", 400, 100));
        assertNull(Helpers.generateBarcode("N\u00b0 123", 400, 100));
    }

    @Test
    public void qrCodeReadsBackAsTheContent() throws Exception {
        Bitmap qr = Helpers.generateQRBitmap("T-000123456-7F3A", 200);
        assertEquals(200, qr.getWidth());
        assertEquals(200, qr.getHeight());
        assertEquals("T-000123456-7F3A", read(qr));
    }

    @Test
    public void qrCodeOfTooBigContentIsNull() {
        // 5000 bytes exceed the largest QR version's byte-mode capacity of 2953, so no symbol fits
        // and null is expected; empty content is also expected to give null.
        assertNull(Helpers.generateQRBitmap("x".repeat(5000), 200));
        assertNull(Helpers.generateQRBitmap("", 200));
    }

    @Test
    public void downloadGivesTheImageOrNull() throws Exception {
        Bitmap image = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the OS choose a free port, which is read back through getAddress; a backlog
        // of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/logo.png", exchange -> serve(exchange, png.toByteArray()));
        server.createContext("/text", exchange -> serve(exchange, "not an image".getBytes()));
        server.start();
        // A port that was bound and then released has no listener, so connecting to it is refused,
        // which tests the failure path without a real outage.
        int refused;
        try (ServerSocket closed = new ServerSocket(0)) {
            refused = closed.getLocalPort();
        }
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Bitmap logo = Helpers.getBitmapFromURL(base + "/logo.png");
            assertEquals(3, logo.getWidth());
            assertEquals(2, logo.getHeight());
            // No context matches /missing.png, so the server answers 404; /text returns bytes that
            // no image decoder accepts. Both cases are expected to yield null.
            assertNull(Helpers.getBitmapFromURL(base + "/missing.png"));
            assertNull(Helpers.getBitmapFromURL(base + "/text"));
            assertNull(Helpers.getBitmapFromURL("http://127.0.0.1:" + refused + "/logo.png"));
        } finally {
            // Stopping in finally releases the server even when an assertion fails; 0 means no
            // wait for open exchanges.
            server.stop(0);
        }
    }

    static void serve(com.sun.net.httpserver.HttpExchange exchange, byte[] body) throws java.io.IOException {
        // The body length is sent up front, and closing the response stream completes the
        // exchange.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Test
    public void ticketFieldsAreExtracted() throws Exception {
        String html = ticket();
        assertEquals("Banque Soleil", Helpers.get_nom_entreprise(html));
        assertEquals("REF-0042 509-3700-1234", Helpers.get_ref_and_phone(html));
        assertEquals("New York Midi", Helpers.get_tirage(html));
        assertEquals("000123456", Helpers.get_ticket_number(html));
        assertEquals("Bolet Bolet Mariage", Helpers.get_types_list(html));
        assertEquals("10 25 50", Helpers.get_prices_list(html));
        assertEquals("T-000123456-7F3A", Helpers.get_code(html));
        assertEquals("85", Helpers.get_total_receipt(html));
    }

    @Test
    public void absentFieldsGiveTheirPlaceholder() {
        assertEquals("___________________", Helpers.get_made(""));
        // The slogan's placeholder is a single underscore, unlike the longer placeholder other
        // fields use.
        assertEquals("_", Helpers.get_slogan(""));
        // With only the phone present, the missing ref falls back to the placeholder and is joined
        // to the phone by a space.
        assertEquals("___________________ 509", Helpers.get_ref_and_phone("<p class=\"boba_phone\">509</p>"));
        // get_prices_list needs the space before </p>.
        assertEquals("___________________", Helpers.get_prices_list("<p class=\"list_prices_to_send\">10 25</p>"));
    }
}
