/*
 * Acts as the media provider in tests. query answers every MediaStore video query with the same
 * five rows in three folders and gives the columns in the order of the caller's projection.
 * install registers the provider and runs AsyncTasks inline, idle drains the main looper, and
 * tapRow and pick click through FolderActivity lists by row text. Insert, update and delete change
 * nothing, so every later scan sees the same rows.
 */
package sr.developer.multiplevideoplaypro;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device's video library for the tests: a provider for the "media" authority that answers
 * MediaStore.Video.Media queries with fixed rows, and the taps that pick one through FolderActivity.
 */
public class VideoLibrary extends ContentProvider {
    static final String CAMERA = "/storage/emulated/0/DCIM/Camera";
    static final String DOWNLOAD = "/storage/emulated/0/Download";
    static final String ARCHIVE = "/storage/emulated/0/WhatsApp/Archive";

    /**
     * clip.mp4 has a null duration to produce empty duration text, and the names, sizes and
     * folders differ so that each sort gives its own order.
     */
    private static final Object[][] ROWS = {
            // _id, _display_name, _data, duration, resolution, _size
            {1L, "Beta.mp4", CAMERA + "/Beta.mp4", "3725000", "1920x1080", 3000000L},
            {2L, "alpha.mp4", CAMERA + "/alpha.mp4", "75000", "1280x720", 1000000L},
            {3L, "clip.mp4", DOWNLOAD + "/clip.mp4", null, "640x480", 500000L},
            {4L, "gamma.mp4", CAMERA + "/gamma.mp4", "5000", "320x240", 2000000L},
            {5L, "old.mp4", ARCHIVE + "/old.mp4", "60000", "176x144", 100000L},
    };
    /**
     * Must list the columns in the same order as the values in each ROWS entry, because query
     * looks values up by this index.
     */
    private static final List<String> COLUMNS = List.of(MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION, MediaStore.Video.Media.RESOLUTION,
            MediaStore.Video.Media.SIZE);

    /** Registers the library and lets the picker's AsyncTasks finish in order. */
    static void install() {
        Robolectric.setupContentProvider(VideoLibrary.class, MediaStore.AUTHORITY);
        // Running AsyncTask work inline on the calling thread keeps scans finishing in the order
        // they were started.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the list row whose name reads text. */
    static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.name);
            if (name.getText().toString().equals(text)) {
                // The row index is passed as both the position and the id; idling afterwards lets
                // work posted by the click finish.
                list.performItemClick(name, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Runs the picker that a player started: taps the folder, then the video; returns its result. */
    static Intent pick(Intent pickerIntent, String folder, String video) {
        // Building the picker from the intent the player started keeps whatever request data that
        // player sent.
        ActivityController<FolderActivity> picker =
                Robolectric.buildActivity(FolderActivity.class, pickerIntent).setup();
        idle();
        tapRow(picker.get().findViewById(R.id.listview), folder);
        tapRow(picker.get().findViewById(R.id.listview), video);
        assertTrue(picker.get().isFinishing());
        // This is the result the player would receive; callers hand it back through receiveResult.
        return shadowOf(picker.get()).getResultIntent();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : ROWS) {
            List<Object> values = new ArrayList<>();
            // A projection column missing from COLUMNS would give index -1 and throw
            // ArrayIndexOutOfBoundsException.
            for (String column : projection)
                values.add(row[COLUMNS.indexOf(column)]);
            cursor.addRow(values);
        }
        // Selection and sort order are ignored, so every query returns all five rows in ROWS
        // order.
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is deleted, so removals made by the app leave later queries unchanged.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
