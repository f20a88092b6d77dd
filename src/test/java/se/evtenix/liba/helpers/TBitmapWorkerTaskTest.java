/*
 * Tests that TBitmapWorkerTask decodes a 240 x 160 image from a stream, a file, a zip entry or a
 * drawable resource and puts the bitmap in the given ImageView. A view with a nonzero measured
 * size gets a bitmap of that size, and an unmeasured or zero-sized view gets the whole image. Each
 * case builds a view, hands the task its source, then runs it through run().
 */
package se.evtenix.liba.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import se.evtenix.liba.R;

@RunWith(RobolectricTestRunner.class)
public class TBitmapWorkerTaskTest {

    /** A 240 x 160 placeholder among the app's assets. */
    private static final String IMAGE = "house/image/house.png";

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    private Context mContext;

    @Before
    public void setUp() {
        // Background work runs at once on the calling thread, so execute() finishes decoding
        // before it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        mContext = RuntimeEnvironment.getApplication();
    }

    private ImageView view(int width, int height) {
        ImageView imageView = new ImageView(mContext);
        // EXACTLY specs make the measured size equal the arguments, and layout gives the view the
        // same width and height.
        imageView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        imageView.layout(0, 0, width, height);
        return imageView;
    }

    private static Bitmap run(TBitmapWorkerTask task, ImageView imageView) {
        task.execute();
        // Runs the result delivery queued on the main looper; the drawable is still unset until
        // then.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(imageView.getDrawable());
        // The cast assumes the task sets a BitmapDrawable and throws ClassCastException otherwise.
        return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    }

    /**
     * Reads the whole asset into memory so it can be written to a file or a zip entry.
     */
    private byte[] image() throws IOException {
        try (InputStream inputStream = mContext.getAssets().open(IMAGE)) {
            return inputStream.readAllBytes();
        }
    }

    @Test
    public void streamIsSampledToTheViewAndAnUnmeasuredViewGetsItWhole() throws IOException {
        ImageView small = view(60, 40);
        TBitmapWorkerTask task = new TBitmapWorkerTask(small, TBitmapWorkerTask.SourceType.STREAM);
        task.setSourcePath(mContext.getAssets().open(IMAGE));
        Bitmap bitmap = run(task, small);
        assertEquals(60, bitmap.getWidth());
        assertEquals(40, bitmap.getHeight());

        ImageView unmeasured = new ImageView(mContext);
        task = new TBitmapWorkerTask(unmeasured, TBitmapWorkerTask.SourceType.STREAM);
        task.setSourcePath(mContext.getAssets().open(IMAGE));
        // The width and height stay 0 without measure, and the full width of 240 is expected.
        assertEquals(240, run(task, unmeasured).getWidth());
    }

    @Test
    public void fileResourceAndZipSourcesDecode() throws IOException {
        File file = mFolder.newFile("house.png");
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(image());
        }
        ImageView imageView = view(120, 80);
        TBitmapWorkerTask task = new TBitmapWorkerTask(imageView, TBitmapWorkerTask.SourceType.FILE);
        task.setSourcePath(file.getPath());
        // A 120 x 80 view is half the image on each side, so a width of 120 is expected.
        assertEquals(120, run(task, imageView).getWidth());

        File zip = mFolder.newFile("images.zip");
        // Closing the stream finishes the archive before the task opens it.
        try (ZipOutputStream outputStream = new ZipOutputStream(new FileOutputStream(zip))) {
            outputStream.putNextEntry(new ZipEntry("image/house.png"));
            outputStream.write(image());
        }
        imageView = view(0, 0);
        task = new TBitmapWorkerTask(imageView, TBitmapWorkerTask.SourceType.ZIP);
        // The second argument names the entry inside the archive and must match the one written
        // above.
        task.setSourcePath(zip.getPath(), "image/house.png");
        // A view measured to 0 x 0 gets the full height of 160.
        assertEquals(160, run(task, imageView).getHeight());

        imageView = view(48, 48);
        task = new TBitmapWorkerTask(imageView, TBitmapWorkerTask.SourceType.RESOURCE);
        task.setSourceId(R.drawable.ic_launcher);
        // Only a non-null bitmap is checked, because the icon's pixel size depends on screen
        // density.
        assertNotNull(run(task, imageView));
    }
}
