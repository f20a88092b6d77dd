package se.evtenix.liba.helpers;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class TFileHelper {

    /**
     * Reads the whole stream as UTF-8 text; an empty stream gives "". The stream is left open.
     */
    public static String convertStreamToString(InputStream inputStream) {
        Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    /**
     * True when the asset at the path can be opened.
     */
    public static boolean assetExists(AssetManager assetManager, String path) {
        try {
            assetManager.open(path).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
