package app.barcode;

import com.google.zxing.Writer;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.oned.UPCEWriter;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Map;

/**
 * Elige el escritor que corresponde al formato de código de barras y le delega la codificación.
 */
public final class BarcodeWriterDispatcher implements BarcodeWriter {
    /**
     * @param contents   El contenido a codificar en el código de barras
     * @param format     El formato de código de barras; se admiten EAN_8, UPC_E, EAN_13, UPC_A, QR_CODE, CODE_39,
     *                   CODE_93, CODE_128, ITF, PDF_417, CODABAR, DATA_MATRIX y AZTEC.
     * @param width      El ancho deseado
     * @param height     El alto deseado
     * @param hints      Parámetros opcionales para la codificación
     * @return           Un {@link BitMatrix} con el código generado
     * @throws IllegalArgumentException si no hay escritor para el formato
     */
    @Override
    public BitMatrix encode(String contents,
                      BarcodeFormat format,
                      int width,
                      int height,
                      Map<EncodeHintType, ?> hints) throws WriterException {
        // A new writer is built on every call. Unsupported formats throw here, before any encoding
        // starts.
        return BarcodeWriterHelper(format).encode(contents, format, width, height, hints);

    }


    /**
     * Every case either assigns a writer or throws, so the returned writer is never null.
     */
    private Writer BarcodeWriterHelper(BarcodeFormat format) {

        Writer writer = null;

        // A null format makes this switch throw NullPointerException rather than the
        // IllegalArgumentException below.
        switch (format){
            case EAN_8:
                writer = new EAN8Writer();
                break;
            case UPC_E:
                writer = new UPCEWriter();
                break;
            case EAN_13:
                writer = new EAN13Writer();
                break;
            case UPC_A:
                writer =  new UPCAWriter();
                break;
            case QR_CODE:
                writer = new QRCodeWriter();
                break;
            case CODE_39:
                writer =  new Code39Writer();
                break;
            case CODE_93:
                writer = new Code93Writer();
                break;
            case CODE_128:
                writer =  new Code128Writer();
                break;
            case ITF:
                writer =  new ITFWriter();
                break;
            case PDF_417:
                writer = new PDF417Writer();
                break;
            case CODABAR:
                writer =  new CodaBarWriter();
                break;
            case DATA_MATRIX:
                writer =  new DataMatrixWriter();
                break;
            case AZTEC:
                writer =  new AztecWriter();
                break;
            // Any other BarcodeFormat value, such as MAXICODE or RSS_14, ends here.
            default:
                throw new IllegalArgumentException("No encoder available for format " + format);
        }
        return writer;
    }

}
