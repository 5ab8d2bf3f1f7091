/*
 * Reads a text file from the app's assets through the given Resources and returns its whole
 * content as one string, or null when opening or reading throws an IOException.
 */
package app.util;

import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class AssetReader {

    public static String readAssetText(Resources resources, String fileName) {
        StringBuilder sb = new StringBuilder();
        try {
            InputStream is = resources.getAssets().open(fileName);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line = null;
            // Lines are appended with no separator, so line breaks are lost: a file holding "a\nb"
            // yields "ab"; decoding uses the platform default charset.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            isr.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return sb.toString();
    }
}
