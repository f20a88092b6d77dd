/*
 * Binds an array of ThumbnailItem to list rows that show a title, a subtitle and an image decoded
 * from the app's assets by TBitmapWorkerTask. Rows are reused through a ViewHolder kept in the
 * view's tag, which also remembers the row's current decode task so it can be cancelled when the
 * row is bound again. A static switch, shared by every adapter instance, hides the image views
 * entirely.
 */
package com.torvovel.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import se.evtenix.liba.Xlog;
import se.evtenix.liba.helpers.TBitmapWorkerTask;

public class ThumbnailItemAdapter extends BaseAdapter {

    /**
     * Read on each getView call, so a change shows up as rows are next bound.
     */
    private static boolean sShowThumbnails = true;

    public static boolean isShowThumbnails() {
        return sShowThumbnails;
    }

    public static void setShowThumbnails(boolean aShowThumbnails) {
        sShowThumbnails = aShowThumbnails;
    }
    private Context mContext;
    private ThumbnailItem[] mItems;

    public ThumbnailItemAdapter(Context aContext, ThumbnailItem[] anItems) {
        mContext = aContext;
        mItems = anItems;
    }

    public int getCount() {
        return mItems.length;
    }

    public Object getItem(int pos) {
        return mItems[pos];
    }

    /**
     * Every row reports the same id, 0.
     */
    public long getItemId(int pos) {
        return 0;
    }

    public View getView(int pos, View aView, ViewGroup aParent) {
        View v = aView;
        ViewHolder holder;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.saw__thumbnail_item, null);

            holder = new ViewHolder();
            holder.title = (TextView) v.findViewById(R.id.saw__thumbnail_title);
            holder.subtitle = (TextView) v.findViewById(R.id.saw__thumbnail_subtitle);
            holder.imageView = (ImageView) v.findViewById(R.id.saw__thumbnail_icon);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        holder.title.setText(mItems[pos].getTitle());
        holder.subtitle.setText(mItems[pos].getSubTitle());

        // A recycled row drops the decode started for its previous item, which would otherwise
        // show that item's image here.
        if (holder.task != null) {
            holder.task.cancel(true);
        }

        if (sShowThumbnails) {
            holder.imageView.setVisibility(View.VISIBLE);

            try {
                // The asset is opened here, on the calling thread, and the open stream is handed
                // to the task later; a path that cannot be opened lands in the IOException branch.
                final InputStream inputStream = mContext.getAssets().open(mItems[pos].getImagePath());
                final ViewHolder capturedHolder = holder;
                final TBitmapWorkerTask task = new TBitmapWorkerTask(holder.imageView, TBitmapWorkerTask.SourceType.STREAM);
                holder.task = task;

                // The decode is posted to the image view with a 1 ms delay, so it starts on the
                // view's thread only after getView has returned.
                holder.imageView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        capturedHolder.imageView.invalidate();

                        task.setSourcePath(inputStream);
                        task.execute();
                    }
                }, 1);
            } catch (IOException e) {
                // On failure a log entry is written and a recycled row's old image is cleared; the
                // row stays visible.
                Xlog.e(getClass(), e.getLocalizedMessage());
                holder.imageView.setImageDrawable(null);
            }
        } else {
            // GONE rather than INVISIBLE, so the row keeps no space for the image.
            holder.imageView.setVisibility(View.GONE);
        }

        return v;
    }

    private static class ViewHolder {

        public ImageView imageView;
        public TextView subtitle;
        public TBitmapWorkerTask task;
        public TextView title;
    }
}
