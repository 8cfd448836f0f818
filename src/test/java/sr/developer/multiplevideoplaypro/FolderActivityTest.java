/*
 * Drives FolderActivity under Robolectric against the rows served by VideoLibrary. Each test opens
 * the folder list, then types into a toolbar SearchView, picks sort items from the toolbar menu or
 * taps rows, and reads back what the ListView adapter renders. The view with id listview holds the
 * folders first and, once a folder is tapped, that folder's videos, so rows() and tapRow() work on
 * both screens. Every step that changes the list ends with idle(), so work posted to the main
 * looper has run before the asserts.
 */
package sr.developer.multiplevideoplaypro;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sr.developer.multiplevideoplaypro.adapter.FolderAdapter;
import sr.developer.multiplevideoplaypro.adapter.VideoAdapter;
import sr.developer.multiplevideoplaypro.model.Video;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sr.developer.multiplevideoplaypro.VideoLibrary.idle;
import static sr.developer.multiplevideoplaypro.VideoLibrary.tapRow;

/** The picker as a player starts it: FolderActivity with its Folders and AllVideos screens. */
@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {
    private FolderActivity activity;

    @Before
    public void openPicker() {
        // Registering the library before the activity is built lets its scan see the five fixed
        // rows.
        VideoLibrary.install();
        activity = Robolectric.buildActivity(FolderActivity.class).setup().get();
        idle();
    }

    private ListView list() {
        return activity.findViewById(R.id.listview);
    }

    /** What each row shows in the view with that id, in order. */
    private List<String> rows(int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            // Each row is inflated fresh with a null convertView, so the text comes from the
            // adapter's current data and not from a reused view.
            TextView text = list().getAdapter().getView(i, null, list()).findViewById(id);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    private void search(int searchItem, String query) {
        // The query is set without submitting it (false), so the asserts show that the list
        // follows the typed text alone.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(searchItem).getActionView()).setQuery(query, false);
        idle();
    }

    private void menu(int item) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // performIdentifierAction returns false when nothing handles the id, so a sort item with
        // no handler fails here rather than at a later list check.
        assertTrue(toolbar.getMenu().performIdentifierAction(item, 0));
        idle();
    }

    @Test
    public void listsFoldersThatHoldVideos() {
        assertEquals("Multiple Video", activity.getTitle().toString());
        // Folders come in the order of their first video in the library rows: Camera (Beta.mp4),
        // Download (clip.mp4), Archive (old.mp4); Camera counts Beta, alpha and gamma.
        assertEquals(Arrays.asList("Camera", "Download", "Archive"), rows(R.id.name));
        assertEquals(Arrays.asList("Videos : 3", "Videos : 1", "Videos : 1"), rows(R.id.videoCount));
    }

    @Test
    public void searchesAndSortsFolders() {
        // Matching ignores case, so the upper-case DOWN still keeps Download.
        search(R.id.listsearch, "DOWN");
        assertEquals(Arrays.asList("Download"), rows(R.id.name));
        search(R.id.listsearch, "");
        menu(R.id.video_date);
        assertEquals(Arrays.asList("Download", "Camera", "Archive"), rows(R.id.name));
        menu(R.id.video_name);
        assertEquals(Arrays.asList("Archive", "Camera", "Download"), rows(R.id.name));
        // Archive has no lower-case a, so keeping all three folders shows that matching ignores
        // case; only the size sort then decides the order.
        search(R.id.listsearch, "a");
        menu(R.id.video_size);
        assertEquals(Arrays.asList("Camera", "Download", "Archive"), rows(R.id.name));
    }

    @Test
    public void opensAFolderAndComesBack() {
        search(R.id.listsearch, "down");
        // The filter leaves only Download, and once the folder opens its name replaces the app
        // title.
        tapRow(list(), "Download");
        assertEquals("Download", activity.getTitle().toString());
        assertEquals(Arrays.asList("clip.mp4"), rows(R.id.name));
        // clip.mp4 has a null duration in the library, which formats to an empty string.
        assertEquals(Arrays.asList(""), rows(R.id.duration));

        // Camera can be tapped after back, so the folder list shows all folders again and not the
        // earlier down filter.
        activity.onBackPressed();
        idle();
        tapRow(list(), "Camera");
        assertEquals("Camera", activity.getTitle().toString());
        // Videos keep library row order, not name order, so Beta.mp4 comes before alpha.mp4;
        // durations trace as 3725000 ms to 01:02:05, 75000 ms to 01:15 and 5000 ms to 05s.
        assertEquals(Arrays.asList("Beta.mp4", "alpha.mp4", "gamma.mp4"), rows(R.id.name));
        assertEquals(Arrays.asList("01:02:05", "01:15", "05s"), rows(R.id.duration));
        assertEquals(Arrays.asList("1920x1080", "1280x720", "320x240"), rows(R.id.resolution));
        ImageView thumb = list().getAdapter().getView(0, null, list()).findViewById(R.id.thumb);
        assertNotNull(thumb);

        activity.onBackPressed();
        idle();
        assertEquals("Multiple Video", activity.getTitle().toString());
        assertEquals(Arrays.asList("Camera", "Download", "Archive"), rows(R.id.name));
    }

    @Test
    public void adaptersRemoveFoldersByPathAndResetTheirVideos() {
        FolderAdapter folders = (FolderAdapter) list().getAdapter();
        // Removal works on the adapter's rows by folder path; the activity rebuilt below still
        // lists Camera, because the library rows stay the same.
        folders.removeFoldersByPath(Arrays.asList(VideoLibrary.ARCHIVE, VideoLibrary.CAMERA));
        folders.notifyDataSetChanged();
        assertEquals(Arrays.asList("Download"), rows(R.id.name));

        activity = Robolectric.buildActivity(FolderActivity.class).setup().get();
        idle();
        tapRow(list(), "Camera");
        VideoAdapter videos = (VideoAdapter) list().getAdapter();
        List<Video> camera = new ArrayList<>();
        for (int i = 0; i < videos.getCount(); i++)
            camera.add((Video) videos.getItem(i));
        // Filtering to al leaves only alpha.mp4, so the reset below has to bring back all three
        // rows in their first order.
        search(R.id.listsearch1, "al");
        videos.resetVideos(camera);
        assertEquals(Arrays.asList("Beta.mp4", "alpha.mp4", "gamma.mp4"), rows(R.id.name));
        // The list handed to resetVideos still holds three videos after the reset.
        assertEquals(3, camera.size());
    }

    @Test
    public void searchesAndSortsAFoldersVideos() {
        tapRow(list(), "Camera");
        // Upper-case AL matches alpha.mp4 only, because neither Beta.mp4 nor gamma.mp4 contains
        // al.
        search(R.id.listsearch1, "AL");
        assertEquals(Arrays.asList("alpha.mp4"), rows(R.id.name));
        search(R.id.listsearch1, "");
        // The name sort ignores case; an order that counted case would put Beta.mp4 first.
        menu(R.id.menu_name);
        assertEquals(Arrays.asList("alpha.mp4", "Beta.mp4", "gamma.mp4"), rows(R.id.name));
        menu(R.id.menu_desc);
        assertEquals(Arrays.asList("gamma.mp4", "Beta.mp4", "alpha.mp4"), rows(R.id.name));
        search(R.id.listsearch1, "a");
        // With a filter that matches all three, size sorts ascending: alpha 1000000, gamma
        // 2000000, Beta 3000000 bytes.
        menu(R.id.menu_size);
        assertEquals(Arrays.asList("alpha.mp4", "gamma.mp4", "Beta.mp4"), rows(R.id.name));
    }

    @Test
    public void pickingAVideoReturnsItsPath() {
        tapRow(list(), "Camera");
        search(R.id.listsearch1, "al");
        // Tapping row 0 of the filtered list must resolve to alpha.mp4, so the row position is
        // read against the filtered items.
        tapRow(list(), "alpha.mp4");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The picked video comes back as its full file path under the extra key position.
        assertEquals(VideoLibrary.CAMERA + "/alpha.mp4", result.getStringExtra("position"));
    }
}
