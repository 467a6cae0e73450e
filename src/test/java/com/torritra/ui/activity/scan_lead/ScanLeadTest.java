/*
 * Signs an exhibitor in and waits until the stored preferences enable the QR code, hold its hash,
 * and list the scan-leads section. It then opens the scanning screen from that section's row,
 * finding the row position by reading the main activity's private section list through reflection.
 * The own badge bitmap is decoded with ZXing to check its content, and codes are fed straight into
 * the screen's scan callback, with no camera involved. A first scan must add one lead, while a
 * repeat scan and a non-badge code are each refused with a toast, leaving a single lead.
 */
package com.torritra.ui.activity.scan_lead;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.torritra.bdc2023.AppTestSupport;
import com.torritra.bdc2023.R;
import com.torritra.ui.activity.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** An exhibitor's lead scanning from the header: badges read become leads at the stand-in; the own badge code shows. */
@RunWith(RobolectricTestRunner.class)
public class ScanLeadTest {
    @Rule
    public final AppTestSupport.Backend backend = new AppTestSupport.Backend();

    @SuppressWarnings("unchecked")
    private static java.util.List<String> sections(MainActivity main) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (com.torritra.models.TabsModel tab : (java.util.List<com.torritra.models.TabsModel>) org.robolectric.util.ReflectionHelpers.getField(main, "receptionFragmentArray")) names.add(tab.getTabOrignalName());
        return names;
    }

    private static void scan(ScanLeadActivity screen, String code) {
        // Builds a ZXing result with only the text and the QR format set, and no source frame. It
        // is handed to the same callback the scanner view would call.
        screen.getScanCallback().barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
    }

    @Test
    public void scannedBadgesBecomeLeadsOnceAndTheOwnCodeShows() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn("grace@example.com", "cobol", 101)).setup().get();
        AppTestSupport.waitUntil("scan leads in the More sheet", () -> app.common.ui.PreferenceStore.getInstance(main).getBoolean("IS_SHOW_QR_CODE", false)
                && !app.common.ui.PreferenceStore.getInstance(main).getString("QR_CODE_HASH", "").isEmpty()
                && sections(main).contains("SCAN_LEADS"));
        // Advances the main looper by one second so delayed posts run before the started
        // activities are drained.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // The loop condition takes each queued entry, so the only activity left afterwards is the
        // one the row click starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        RecyclerView rows = main.findViewById(R.id.rvReceptionTabs);
        rows.measure(0, 0);
        rows.layout(0, 0, 800, 2000);
        // The holder position is the section's index in the reflected list, so that list and the
        // rows must share their order.
        rows.findViewHolderForAdapterPosition(sections(main).indexOf("SCAN_LEADS")).itemView.performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanLeadActivity.class.getName(), started.getComponent().getClassName());
        ScanLeadActivity screen = Robolectric.buildActivity(ScanLeadActivity.class, started).setup().get();
        RecyclerView leads = screen.findViewById(R.id.leadList);
        // An empty view shown with no rows marks that the first load has finished.
        AppTestSupport.waitUntil("no leads yet", () -> screen.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);

        // the own badge code reads back as Grace's
        Bitmap code = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.myQrCode)).getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row, which RGBLuminanceSource reads with
        // the same width and height. For example, a 300 by 300 code needs 90000 ints.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // HybridBinarizer turns the luminance into black and white before QRCodeReader decodes the
        // text.
        assertEquals("badge-u-grace", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());

        scan(screen, "badge-a-3");
        AppTestSupport.waitUntil("a lead", () -> leads.getAdapter() != null && leads.getAdapter().getItemCount() == 1);
        leads.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        leads.layout(0, 0, 800, 800);
        assertEquals("Alice Adams", ((TextView) leads.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rowText)).getText().toString());
        // Lets one second of main-looper time pass so delayed work from the first scan runs before
        // the next scan.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        // Scanning the same badge again must be refused, naming the existing lead in the toast.
        scan(screen, "badge-a-3");
        AppTestSupport.waitUntil("refused", () -> screen.getWindow().getDecorView().findViewById(R.id.tvToastMessage) != null);
        assertEquals("Alice Adams is a lead already.", AppTestSupport.takeToast(screen));
        scan(screen, "https://example.org");
        AppTestSupport.waitUntil("not a badge", () -> screen.getWindow().getDecorView().findViewById(R.id.tvToastMessage) != null);
        assertEquals("This is not a badge of this event.", AppTestSupport.takeToast(screen));
        // Neither refused scan adds a row.
        assertEquals(1, leads.getAdapter().getItemCount());
    }
}
