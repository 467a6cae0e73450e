/*
 * Checks that BarcodeWriterDispatcher encodes a QR code at the requested size and rejects a format
 * it has no writer for.
 */
package app.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import org.junit.Test;

public class BarcodeWriterDispatcherTest {

    @Test
    public void encodesQrCodeAtTheAskedSize() throws Exception {
        // The matrix keeps the requested 200 by 200 size, whatever the code's own module count.
        BitMatrix matrix = new BarcodeWriterDispatcher().encode("QR-HASH-42", BarcodeFormat.QR_CODE, 200, 200, null);
        assertEquals(200, matrix.getWidth());
        assertEquals(200, matrix.getHeight());
        // the top-left finder pattern is dark
        assertTrue(matrix.get(matrix.getTopLeftOnBit()[0] + 1, matrix.getTopLeftOnBit()[1] + 1));
    }

    @Test
    public void formatWithoutWriterIsRejected() {
        // The dispatcher has no writer for MAXICODE, so encode throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> new BarcodeWriterDispatcher().encode("x", BarcodeFormat.MAXICODE, 10, 10, null));
    }
}
