/*
 * A command-line entry point that boots HorrorActivity under Robolectric and prints what the first
 * screen shows. main runs the nested Screen class through JUnitCore, because Robolectric's Android
 * environment is set up by its test runner. Screen's one test prints the title, the header text
 * and each row's title and subtitle to standard output. Failure traces are printed, and the
 * process exits with 0 on success and 1 otherwise.
 */
package com.torvovel.horror.ad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.torvovel.lib.R;
import com.torvovel.lib.ThumbnailItem;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts HorrorActivity under the Horror application on Robolectric and prints what the first
 * screen shows. Not a test: run it with the command in README.md.
 */
public class StartHorror {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Screen.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {

        @Test
        public void print() {
            // Same inline AsyncTask setup and looper idle as the tests, so the rows are filled
            // before they are printed.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            HorrorActivity activity = Robolectric.buildActivity(HorrorActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));

            System.out.println("Title: " + activity.getTitle());
            System.out.println("Header: " + ((TextView) activity.findViewById(R.id.saw__compilation_header_text)).getText());
            ListView list = (ListView) activity.findViewById(R.id.saw__compilation_contents_listView);
            for (int i = 0; i < list.getCount(); i++) {
                ThumbnailItem item = (ThumbnailItem) list.getItemAtPosition(i);
                // Rows are numbered from 1 in the output, while list positions start at 0.
                System.out.println("Row " + (i + 1) + ": " + item.getTitle() + " - " + item.getSubTitle());
            }
        }
    }
}
