/*
 * Shows one image from the app's assets full screen with no title bar, and closes when the image
 * is tapped. The asset path comes from the launching intent under KEY_IMAGE_PATH, and the opened
 * stream goes to a TBitmapWorkerTask that fills the ImageView.
 */
package se.evtenix.liba;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import se.evtenix.liba.helpers.TBitmapWorkerTask;

public class TImageActivity extends Activity {
	public static final String KEY_IMAGE_PATH = "image_path";

	/**
	 * Closes the activity; it takes a View so it can serve as a click handler.
	 */
	public void onClickImage(View view) {
		finish();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title feature must be requested before setContentView, which is why this comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.txn__activity_image);
		final ImageView imageView = (ImageView) findViewById(R.id.txn__imageImageView);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String imagePath = bundle.getString(KEY_IMAGE_PATH);

			try {
				final InputStream inputStream = getAssets().open(imagePath);
				// The task starts from a Runnable posted to the view, so it runs on the UI thread
				// after onCreate has returned.
				imageView.postDelayed(new Runnable() {
					@Override
					public void run() {
						imageView.invalidate();
						TBitmapWorkerTask bitmapWorkerTask = new TBitmapWorkerTask(imageView, TBitmapWorkerTask.SourceType.STREAM);
						bitmapWorkerTask.setSourcePath(inputStream);
						bitmapWorkerTask.execute();
					}
				}, 1);
			} catch (IOException ex) {
				// A missing asset leaves the view empty, and the error reaches the log only if
				// Xlog is active and its level allows errors.
				Xlog.e(getClass(), ex.getLocalizedMessage());
			}

		}
	}
}
