/*
 * Renders a string as a QR code bitmap. zxing encodes it into a square bit matrix whose side is
 * DensityUtils.dpToPx(context, 200), and trimQrMatrix cuts away the blank margin around the
 * modules. Each set bit then becomes a black pixel and every other pixel stays fully transparent.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public abstract class QrCodeUtils {

    public static Bitmap createQrCode(Context context, String url) throws WriterException {
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE,
                DensityUtils.dpToPx(context, 200.0f),
                DensityUtils.dpToPx(context, 200.0f));

        // Trim the blank border around the code
        matrix = trimQrMatrix(matrix);

        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = Color.BLACK;
                } else {
                    // 0 is a fully transparent ARGB pixel, so the background behind the bitmap
                    // shows through between modules.
                    pixels[y * width + x] = 0;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }

    private static BitMatrix trimQrMatrix(BitMatrix input) {
        // getEnclosingRectangle returns left, top, width and height of the set bits; the output is
        // one larger than that width and height, e.g. a code spanning x 20..179 gives width 160
        // and a 161-pixel output, copied starting at left and top.
        int[] rect = input.getEnclosingRectangle();

        int newWidth = rect[2] + 1;
        int newHeight = rect[3] + 1;

        BitMatrix output = new BitMatrix(newWidth, newHeight);
        output.clear();

        for (int x = 0; x < newWidth; x++) {
            for (int y = 0; y < newHeight; y++) {
                if (input.get(rect[0] + x, rect[1] + y)) {
                    output.set(x, y);
                }
            }
        }

        return output;
    }
}
