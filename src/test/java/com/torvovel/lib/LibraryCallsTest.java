/*
 * These Robolectric tests call library classes directly rather than through a screen. They cover
 * language-suffixed JSON keys, section type parsing, asset validation logging, hiding thumbnails,
 * and a recycled list row that must not show a stale image. Tests that change global state restore
 * it in finally, so later tests see the defaults again. That global state is the default locale,
 * Xlog's switch and the adapter's static thumbnail flag.
 */
package com.torvovel.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torvovel.lib.compilation.CompilationItem;
import com.torvovel.lib.section.AssetValidator;
import com.torvovel.lib.section.Page;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import se.evtenix.liba.Xlog;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void parserPrefersTheLanguageKeyThenThePlainKeyThenEmpty() throws Exception {
        Locale locale = Locale.getDefault();
        try {
            // With Swedish as the default, "title-sv" wins over "title". "text" has no -sv key, so
            // the plain value is used. "author" is missing entirely and gives "".
            Locale.setDefault(new Locale("sv"));
            JSONObject jsonObject = new JSONObject("{\"title\": \"The House\", \"title-sv\": \"Huset\", \"text\": \"Only plain\"}");
            assertEquals("Huset", ParseHelper.parseString(jsonObject, "title"));
            assertEquals("Only plain", ParseHelper.parseString(jsonObject, "text"));
            assertEquals("", ParseHelper.parseString(jsonObject, "author"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void sectionTypeIsDefaultUrlOrRefused() {
        CompilationItem item = new CompilationItem();
        // An empty type string maps to DEFAULT, "url" maps to URL, and any other string is refused
        // with IllegalArgumentException.
        item.setType("");
        assertEquals(CompilationItem.SectionType.DEFAULT, item.getType());
        item.setType("url");
        assertEquals(CompilationItem.SectionType.URL, item.getType());
        assertThrows(IllegalArgumentException.class, () -> item.setType("video"));
    }

    @Test
    public void validatorLogsMissingAndUnusedImages() {
        LinkedHashMap<String, Page> pages = new LinkedHashMap<>();
        // The pages are keyed by image name. The assets hold house.png for the "house" section but
        // not ghost.png.
        for (String image : new String[]{"house.png", "ghost.png"}) {
            Page page = new Page();
            page.setImage(image);
            pages.put(image, page);
        }
        try {
            // Xlog is switched on at VERBOSE so the validator's messages reach ShadowLog; it is
            // switched off again whatever happens.
            Xlog.setActive(true);
            Xlog.setLevel(Log.VERBOSE);
            // The constructor runs the whole check itself, so the object is not kept.
            new AssetValidator(mContext.getAssets(), "house", pages);
        } finally {
            Xlog.setActive(false);
        }

        List<String> lines = ShadowLog.getLogsForTag(AssetValidator.class.getCanonicalName()).stream()
                .map(item -> item.msg).collect(Collectors.toList());
        // Missing images are those referenced by pages but absent from the section's image folder.
        // Unused images are files in that folder that no page references.
        assertEquals(List.of("Validating Assets in house: Missing Images", "image/ghost.png",
                "Validating Assets in house: Unused Images", "image/hall.png", "image/stairs.png"), lines);
    }

    @Test
    public void thumbnailsCanBeHidden() {
        ThumbnailItem[] items = {new ThumbnailItem("image/house.png", "The House", "Inside")};
        FrameLayout parent = new FrameLayout(mContext);
        try {
            // The switch is static, so it affects every adapter; it is reset in finally so the
            // second half, and other tests, see thumbnails again.
            ThumbnailItemAdapter.setShowThumbnails(false);
            View row = new ThumbnailItemAdapter(mContext, items).getView(0, null, parent);
            assertEquals(View.GONE, row.findViewById(R.id.saw__thumbnail_icon).getVisibility());
        } finally {
            ThumbnailItemAdapter.setShowThumbnails(true);
        }
        View row = new ThumbnailItemAdapter(mContext, items).getView(0, null, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.saw__thumbnail_icon).getVisibility());
    }

    @Test
    public void aRecycledRowDropsTheImageOfItsEarlierItem() {
        List<Runnable> decodes = new ArrayList<>();
        // Decodes are queued instead of run, so the test decides when the first item's image load
        // finishes.
        ShadowPausedAsyncTask.overrideExecutor(decodes::add);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        ThumbnailItem[] items = {new ThumbnailItem("image/house.png", "The House", ""), new ThumbnailItem("image/gone.png", "Gone", "")};
        ThumbnailItemAdapter adapter = new ThumbnailItemAdapter(activity, items);

        View row = adapter.getView(0, null, parent);
        parent.addView(row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // The same row view is reused for the second item while the first item's decode is still
        // pending.
        adapter.getView(1, row, parent);
        decodes.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // Running the late decode must not put the first item's image into a row that now shows
        // the second item.
        assertNull(((ImageView) row.findViewById(R.id.saw__thumbnail_icon)).getDrawable());
    }
}
