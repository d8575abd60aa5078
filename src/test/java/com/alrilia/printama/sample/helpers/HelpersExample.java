/*
 * Reads a ticket HTML file, prints each field that Helpers extracts together with the amount
 * Helpers2 sums, then renders the ticket code and number as images and saves them. It is a manual
 * demo that asserts nothing. Native graphics mode makes Bitmap hold real pixels, so the saved PNGs
 * show the drawn codes.
 */
package com.alrilia.printama.sample.helpers;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Example, run with: mvn -q test -Dtest=HelpersExample -Dhtml=FILE
 * Prints a ticket's fields and amount, and writes its code as a QR PNG and its number as a
 * CODE_128 PNG under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersExample {

    @Test
    public void run() throws Exception {
        // Without -Dhtml the shared test fixture is used; Files.readString decodes the file as
        // UTF-8.
        String html = Files.readString(Path.of(System.getProperty("html", "src/test/resources/ticket.html")));
        System.out.println("Entreprise:  " + Helpers.get_nom_entreprise(html));
        System.out.println("Adresse:     " + Helpers.get_adresse(html));
        System.out.println("Ref, phone:  " + Helpers.get_ref_and_phone(html));
        System.out.println("Tirage:      " + Helpers.get_tirage(html));
        System.out.println("Ticket:      " + Helpers.get_ticket_number(html));
        System.out.println("Date:        " + Helpers.get_date_and_heure(html));
        System.out.println("Types:       " + Helpers.get_types_list(html));
        System.out.println("Balls:       " + Helpers.get_balls_list(html));
        System.out.println("Prices:      " + Helpers.get_prices_list(html));
        System.out.println("Slogan:      " + Helpers.get_slogan(html));
        System.out.println("Validite:    " + Helpers.get_validite(html));
        System.out.println("Code:        " + Helpers.get_code(html));
        System.out.println("Total:       " + Helpers.get_total_receipt(html));
        System.out.println("Amount:      " + Helpers2.get_amount(html));
        // The QR code is 300 pixels square; FileOutputStream does not create directories, so
        // target/ must already exist.
        System.out.println("QR PNG:      " + write(Helpers.generateQRBitmap(Helpers.get_code(html), 300), "target/ticket-qr.png"));
        System.out.println("Barcode PNG: " + write(Helpers.generateBarcode(Helpers.get_ticket_number(html), 600, 150), "target/ticket-barcode.png"));
    }

    /**
     * PNG is lossless, so the quality of 100 is ignored; try-with-resources closes the file before
     * its absolute path is returned for printing.
     */
    static Path write(Bitmap bitmap, String file) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Path.of(file).toAbsolutePath();
    }
}
