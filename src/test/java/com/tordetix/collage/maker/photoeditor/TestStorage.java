/*
 * Helpers shared by the screen tests for files on Robolectric's per-test external storage. One
 * writes solid-colour PNGs for the screens to find; the other clears FileProvider's static cache
 * before a test builds content URIs.
 */
package com.tordetix.collage.maker.photoeditor;

import android.graphics.Bitmap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/** External storage for the tests, which Robolectric makes anew for each test. */
final class TestStorage {

    /** Writes a small one-colour PNG. */
    static File write(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        // The bitmap is 40 by 40 pixels. ARGB_8888 saved as PNG, which is lossless and ignores the
        // quality argument, keeps the colour exact, so tests can compare pixels with ==.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * FileProvider keeps the storage roots it first read for the whole process; an earlier test's
     * folder is gone, so it must read this test's afresh.
     */
    static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // Looked up by name through reflection, so this throws NoSuchFieldException if
        // FileProvider has no such field.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
