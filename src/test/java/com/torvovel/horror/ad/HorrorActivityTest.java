package com.torvovel.horror.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvovel.lib.ThumbnailItem;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class HorrorActivityTest {

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void compilationScreenShowsTheCompilation() {
        ActivityController<HorrorActivity> controller = Robolectric.buildActivity(HorrorActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        HorrorActivity activity = controller.get();

        assertEquals("Horror", activity.getTitle().toString());
        ListView list = (ListView) activity.findViewById(com.torvovel.lib.R.id.saw__compilation_contents_listView);
        assertEquals(3, list.getCount());
        assertEquals("The House", ((ThumbnailItem) list.getItemAtPosition(0)).getTitle());
        TextView text = (TextView) activity.findViewById(com.torvovel.lib.R.id.saw__compilation_header_text);
        assertEquals("Short horror stories. Read them with the lights on.", text.getText().toString());
        ImageView image = (ImageView) activity.findViewById(com.torvovel.lib.R.id.saw__compilation_header_image);
        assertNotNull(image.getDrawable());
    }
}
