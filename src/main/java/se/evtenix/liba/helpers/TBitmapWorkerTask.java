/*
 * Loads a bitmap off the UI thread and shows it in an ImageView, reading from a file path, a
 * resource id, an InputStream or an entry inside a zip archive. Callers build the task with the
 * view and a SourceType, call the setter that matches that type, then execute it. onPreExecute
 * runs on the UI thread and records the view's current size as the requested decode size.
 * doInBackground then decodes through TBitmapHelper with that size, and onPostExecute sets the
 * result on the view if the view is still alive.
 */
package se.evtenix.liba.helpers;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;

public class TBitmapWorkerTask extends AsyncTask<Void, Void, Bitmap> {

    /**
     * Held weakly so that a pending task does not keep a discarded view, and the activity behind
     * it, in memory; every use goes through get().
     */
    private final WeakReference<ImageView> mImageViewReference;
    private InputStream mInputStream;
    /**
     * Filled in by onPreExecute from the view's size, which is 0 if the view has not been laid out
     * yet.
     */
    int mReqHeight;
    int mReqWidth;
    private SourceType mSourceType;
    private int mSourceId;
    private String mSourcePath;
    private String mSourceFileName;

    public TBitmapWorkerTask(ImageView imageView, SourceType sourceType) {
        mImageViewReference = new WeakReference<ImageView>(imageView);
        mSourceType = sourceType;
    }

    /**
     * The setters are synchronized on the task, as the callbacks are, so a value set from another
     * thread is visible to doInBackground on the worker thread.
     */
    public synchronized void setSourceId(int sourceId) {
        mSourceId = sourceId;
    }

    public synchronized void setSourcePath(String sourcePath) {
        mSourcePath = sourcePath;
    }

    public synchronized void setSourcePath(InputStream inputStream) {
        mInputStream = inputStream;
    }

    public synchronized void setSourcePath(String sourcePath, String sourceFileName) {
        mSourcePath = sourcePath;
        mSourceFileName = sourceFileName;
    }

    public synchronized void setSourceType(SourceType sourceType) {
        mSourceType = sourceType;
    }

    @Override
    protected synchronized Bitmap doInBackground(Void... params) {
        Bitmap bitmap = null;

        // Only the fields for the chosen type are read; ZIP needs both the path and the file name
        // from the two-argument setSourcePath.
        switch (mSourceType) {
            case FILE:
                bitmap = TBitmapHelper.decodeSampledBitmapFromFile(mSourcePath, mReqWidth, mReqHeight);
                break;

            case RESOURCE:
                bitmap = TBitmapHelper.decodeSampledBitmapFromResource(mImageViewReference.get().getResources(), mSourceId, mReqWidth, mReqHeight);
                break;

            case STREAM:
                bitmap = TBitmapHelper.decodeSampledBitmapFromStream(mInputStream, mReqWidth, mReqHeight);
                break;
            case ZIP:
                bitmap = TBitmapHelper.decodeSampledBitmapFromZip(mSourcePath, mSourceFileName, mReqWidth, mReqHeight);
                break;

        }

        return bitmap;
    }

    @Override
    protected synchronized void onPostExecute(Bitmap bitmap) {
        if (mImageViewReference != null && bitmap != null) {
            final ImageView imageView = mImageViewReference.get();
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    protected synchronized void onPreExecute() {
        super.onPreExecute();
        mReqWidth = mImageViewReference.get().getWidth();
        mReqHeight = mImageViewReference.get().getHeight();
    }

    public enum SourceType {

        FILE,
        RESOURCE,
        STREAM,
        ZIP,};
}
