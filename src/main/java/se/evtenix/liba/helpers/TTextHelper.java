/*
 * Tells whether two CharArrayBuffers hold the same copied text: sizeCopied must match, then each
 * of the first sizeCopied characters is compared.
 */
package se.evtenix.liba.helpers;

import android.database.CharArrayBuffer;

public class TTextHelper {

    public static boolean compareCharArrayBuffer(CharArrayBuffer first, CharArrayBuffer second) {
        boolean equal = false;

        if (first.sizeCopied == second.sizeCopied) {
            equal = true;
            // Two buffers with sizeCopied 0 compare equal; after a mismatch the loop keeps going,
            // but the result stays false.
            for (int i = 0, n = first.sizeCopied; i < n; i++) {
                if (first.data[i] != second.data[i]) {
                    equal = false;
                }
            }
        }

        return equal;

    }
}
