package app.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

/**
 * Con esta interfaz se codifica un contenido como código de barras.
 */
public interface BarcodeWriter {

    /**
     * Codifica una cadena de contenido en una matriz de bits de código de barras.
     *
     * @param contents   El contenido a codificar en el código de barras
     * @param format     El formato de código de barras
     * @param width      El ancho deseado
     * @param height     El alto deseado
     * @param hints      Parámetros opcionales para la codificación
     * @return           Un {@link BitMatrix} con el código generado
     */
    BitMatrix encode(String contents,
                      BarcodeFormat format,
                      int width,
                      int height,
                      Map<EncodeHintType, ?> hints) throws WriterException;

}
