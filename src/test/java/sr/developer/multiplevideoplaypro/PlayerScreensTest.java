/*
 * Runs the same slot checks on MainActivity, Main2Activity and Main1Activity, each opened as the
 * launcher opens it, with 4, 2 or 1 video slots. Slot views are found by resource name plus slot
 * number, so one test body covers every slot. Loading a slot taps its load button and checks that
 * FolderActivity was started for a result with code 100 plus the slot. It then feeds back the
 * intent that VideoLibrary.pick got by tapping Camera and then alpha.mp4 in a real picker. The
 * tests cover playback state, remove, mute, the full-screen hand-off and the replay overlay, plus
 * the write-settings request made at launch when the grant is missing.
 */
package sr.developer.multiplevideoplaypro;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;
import java.util.Collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The slot jobs of the three launcher screens, in every slot each screen has. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PlayerScreensTest {
    private static final String ALPHA = VideoLibrary.CAMERA + "/alpha.mp4";

    @Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        // Each row gives the screen class, its slot count and the launcher label it must carry;
        // the class names each run.
        return Arrays.asList(new Object[][]{
                {MainActivity.class, 4, "4 Videos"}, {Main2Activity.class, 2, "2 Videos"},
                {Main1Activity.class, 1, "1 Video"}});
    }

    private final Class<? extends AppCompatActivity> screen;
    private final int slots;
    private final String label;
    private AppCompatActivity activity;
    /**
     * Filled on the first load, so later slots in the same test reuse one picker run instead of
     * opening FolderActivity again.
     */
    private Intent picked;

    public PlayerScreensTest(Class<? extends AppCompatActivity> screen, int slots, String label) {
        this.screen = screen;
        this.slots = slots;
        this.label = label;
    }

    /** The screen's own entry among the launcher's. */
    private ResolveInfo launcherEntry() {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Only this app's launcher entries are searched, matched by the activity's full class
        // name.
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0))
            if (entry.activityInfo.name.equals(screen.getName()))
                return entry;
        throw new AssertionError(screen + " has no launcher entry");
    }

    private AppCompatActivity launch() {
        // The intent is the one a launcher sends, so the screen starts just as it would from its
        // icon.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(launcherEntry().activityInfo.packageName, launcherEntry().activityInfo.name);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Before
    public void openFromTheLauncher() {
        // The library must be registered before launch, because loading a slot runs the picker
        // against it.
        VideoLibrary.install();
        activity = launch();
    }

    private <T extends View> T view(String name, int slot) {
        // Ids are looked up by name, so for slot 3 the call videoView("videoView", 3) reads the
        // resource named videoView3.
        return activity.findViewById(activity.getResources().getIdentifier(
                name + slot, "id", activity.getPackageName()));
    }

    /** Taps the slot's load button and hands it alpha.mp4, as picked in FolderActivity. */
    private VideoView load(int slot) {
        view("imageViewLoad", slot).performClick();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FolderActivity.class.getName(), started.intent.getComponent().getClassName());
        // Each slot asks with its own request code, 101 to 104, so the answer can be matched to
        // the slot that asked.
        assertEquals(100 + slot, started.requestCode);
        if (picked == null)
            picked = VideoLibrary.pick(started.intent, "Camera", "alpha.mp4");
        // The picker's result is delivered to the launcher screen as if FolderActivity had just
        // finished.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, picked);
        return view("videoView", slot);
    }

    private static String source(VideoView video) {
        ShadowVideoView shadow = shadowOf(video);
        // A slot may set its source as a path or as a URI; either form must read back as the
        // alpha.mp4 path.
        return shadow.getVideoPath() != null ? shadow.getVideoPath() : shadow.getVideoURIString();
    }

    @Test
    public void opensAndAsksForWriteSettingsUntilGranted() {
        assertEquals(label, launcherEntry().loadLabel(activity.getPackageManager()).toString());
        // The view for the highest slot number must exist, matching the slot count given for the
        // screen.
        assertNotNull(view("videoView", slots));
        // With write settings granted, launching starts no activity for a result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        // A fresh launch after the grant is withdrawn must ask for it: the settings page for this
        // package, with request code 200.
        AppCompatActivity denied = launch();
        IntentForResult settings = shadowOf(denied).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());
        assertEquals(200, settings.requestCode);
    }

    @Test
    public void loadsThePickedVideoIntoItsSlot() {
        for (int slot = 1; slot <= slots; slot++) {
            // The mute icon stays hidden until a video is loaded into the slot.
            assertEquals(View.INVISIBLE, view("imageViewMute", slot).getVisibility());
            VideoView video = load(slot);
            assertEquals(View.VISIBLE, video.getVisibility());
            assertEquals(ALPHA, source(video));
            // Loading also starts playback straight away.
            assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
            assertEquals(View.VISIBLE, view("imageViewMute", slot).getVisibility());
            assertEquals(View.VISIBLE, view("imageViewFullScrn", slot).getVisibility());
        }
    }

    @Test
    public void removeStopsAndHidesTheSlot() {
        for (int slot = 1; slot <= slots; slot++) {
            VideoView video = load(slot);
            view("imageViewRemove", slot).performClick();
            // Remove stops the video rather than only hiding it, and hides every control tied to
            // the slot.
            assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
            for (String name : new String[]{"videoView", "play_video", "imageViewMute", "imageViewFullScrn"})
                assertEquals(name + slot, View.INVISIBLE, view(name, slot).getVisibility());
        }
    }

    @Test
    public void muteSilencesThePreparedSlotAndUnmuteRestoresIt() {
        for (int slot = 1; slot <= slots; slot++) {
            MediaPlayer player = new MediaPlayer();
            // The slot's prepared listener receives this player, so its left volume shows what
            // mute does: 1 before, 0 while muted, 1 again after.
            shadowOf(load(slot)).getOnPreparedListener().onPrepared(player);
            assertEquals(1f, shadowOf(player).getLeftVolume(), 0);

            ImageView mute = view("imageViewMute", slot);
            mute.performClick();
            assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
            // The icon's drawable follows the state: mute while silenced, unmute once sound is
            // back.
            assertEquals(R.drawable.mute, shadowOf(mute.getDrawable()).getCreatedFromResId());
            mute.performClick();
            assertEquals(1f, shadowOf(player).getLeftVolume(), 0);
            assertEquals(R.drawable.unmute, shadowOf(mute.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void fullScreenOpensTheSlotsVideoOrAsksForOne() {
        for (int slot = 1; slot <= slots; slot++) {
            view("imageViewLoad", slot).performClick();
            IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
            // A cancelled pick with no data leaves the slot empty, so full screen must only show
            // the toast and start nothing.
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
            view("imageViewFullScrn", slot).performClick();
            assertEquals("Plz Add Video", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivityForResult());

            // With alpha.mp4 loaded and seeked to 1500 ms, full screen must carry that path and
            // position, under the same 100-plus-slot code used for loading.
            load(slot).seekTo(1500);
            view("imageViewFullScrn", slot).performClick();
            IntentForResult full = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(FullScreen.class.getName(), full.intent.getComponent().getClassName());
            assertEquals(ALPHA, full.intent.getStringExtra("Url"));
            assertEquals(1500, full.intent.getIntExtra("currenttime", -1));
            assertEquals(100 + slot, full.requestCode);
            // A new task would answer the request at once with RESULT_CANCELED.
            assertEquals(0, full.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    @Test
    public void playOverlayReplaysTheSlotAfterItsEnd() {
        for (int slot = 1; slot <= slots; slot++) {
            VideoView video = load(slot);
            ImageView overlay = view("play_video", slot);
            // The overlay stays GONE while the slot plays.
            assertEquals(View.GONE, overlay.getVisibility());
            // Pausing first means START after the tap proves that the overlay restarted the video.
            video.pause();
            shadowOf(video).getOnCompletionListener().onCompletion(new MediaPlayer());
            assertEquals(View.VISIBLE, overlay.getVisibility());
            overlay.performClick();
            assertEquals(View.INVISIBLE, overlay.getVisibility());
            assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        }
    }
}
