/*
 * Checks FullScreen as a player slot opens it, with Url and a currenttime of 4000 in the intent. A
 * loading dialog shows until the VideoView is prepared or fails, and playback then resumes at the
 * given position. On exit the screen returns that position. Its volume and brightness bars drive
 * AudioManager and Settings.System, a touch shows the controls for three seconds, and a play icon
 * restarts the video after completion. Preparation, errors and completion are fired by hand
 * through the listeners that the shadow VideoView keeps.
 */
package sr.developer.multiplevideoplaypro;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FullScreenTest {
    private static final String URL = "/storage/emulated/0/DCIM/Camera/alpha.mp4";
    private final Application app = RuntimeEnvironment.getApplication();

    /** FullScreen as a player slot starts it, with its video prepared unless said otherwise. */
    private FullScreen open(boolean prepare) {
        // 4000 ms is the position a slot passes in; the load and exit tests expect exactly this
        // value back.
        Intent intent = new Intent(app, FullScreen.class).putExtra("Url", URL).putExtra("currenttime", 4000);
        FullScreen screen = Robolectric.buildActivity(FullScreen.class, intent).setup().get();
        // Firing the stored prepared listener runs the screen's own onPrepared code, as a finished
        // load would.
        if (prepare)
            shadowOf(video(screen)).getOnPreparedListener().onPrepared(new MediaPlayer());
        return screen;
    }

    private static VideoView video(FullScreen screen) {
        return screen.findViewById(R.id.VideoViewfull);
    }

    private void denyWriteSettings() {
        // MODE_ERRORED for OPSTR_WRITE_SETTINGS makes the app's own uid and package look as if the
        // write-settings grant had been withdrawn.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
    }

    @Test
    public void playsTheUrlFromTheGivenPositionOnceLoaded() {
        FullScreen screen = open(false);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("Loading...", shadowOf((ProgressDialog) loading).getMessage().toString());
        // The VideoView already has the URL as its source before preparation, while the dialog is
        // still up.
        assertEquals(URL, shadowOf(video(screen)).getVideoURIString());

        shadowOf(video(screen)).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertFalse(loading.isShowing());
        assertEquals(ShadowVideoView.START, shadowOf(video(screen)).getCurrentVideoState());
        // The shadow does not advance time, so the current position is the seek to the 4000 ms
        // that was passed in.
        assertEquals(4000, video(screen).getCurrentPosition());
    }

    @Test
    public void loadingDialogClosesWhenTheVideoFails() {
        FullScreen screen = open(false);
        Dialog loading = ShadowDialog.getLatestDialog();
        // An error in place of preparation must also dismiss the dialog, or it would stay over a
        // video that never starts.
        shadowOf(video(screen)).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(loading.isShowing());
    }

    @Test
    public void backIconAndBackReturnThePosition() {
        FullScreen byIcon = open(true);
        // The back icon must end the screen the same way the back key path does.
        byIcon.findViewById(R.id.back).performClick();
        // Back ends in Activity.finish() on a device; Robolectric's onBackPressed skips the override.
        FullScreen byBack = open(true);
        byBack.finish();
        // Both exits must report RESULT_OK with currenttime, here still 4000 ms, so the calling
        // slot can resume there.
        for (FullScreen screen : new FullScreen[]{byIcon, byBack}) {
            assertTrue(screen.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            assertEquals(4000, shadowOf(screen).getResultIntent().getIntExtra("currenttime", -1));
        }
    }

    @Test
    public void volumeBarSetsTheMusicVolume() {
        SeekBar volume = open(true).findViewById(R.id.seekBar2);
        AudioManager audio = app.getSystemService(AudioManager.class);
        // The bar's maximum equals the music stream's maximum, so each unit of progress is one
        // volume step.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
        volume.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void brightnessBarWritesTheBrightnessOrAsksForTheGrant() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        // Brightness 128 under automatic mode lets the test see whether opening the screen changes
        // either setting.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 128);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        // Opening maps 128 of 255 onto the 0 to 100 bar: 128 * 100 / 255 is about 50.2, shown as
        // 50.
        SeekBar brightness = open(true).findViewById(R.id.seekBar1);
        // Opening only reads the brightness: the value and the automatic mode stay as they were.
        assertEquals(50, brightness.getProgress());
        assertEquals(128, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));

        brightness.setProgress(40);
        // Progress 40 writes 40 * 255 / 100 = 102 and switches the mode to manual.
        assertEquals(102, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));

        denyWriteSettings();
        // Once the grant is gone, the value stays at 102 and the system page for granting write
        // settings is started instead.
        brightness.setProgress(60);
        assertEquals(102, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void touchShowsTheBarsForThreeSeconds() {
        FullScreen screen = open(true);
        // Both bars and both icons must show and hide together.
        int[] controls = {R.id.seekBar1, R.id.seekBar2, R.id.brightness, R.id.volume};
        for (int id : controls)
            assertEquals(View.INVISIBLE, screen.findViewById(id).getVisibility());

        video(screen).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The controls are still up 2900 ms after the touch; the next 100 ms reaches 3000 ms, when
        // they must hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        for (int id : controls)
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int id : controls)
            assertEquals(View.INVISIBLE, screen.findViewById(id).getVisibility());
    }

    @Test
    public void playIconReplaysAfterTheEnd() {
        FullScreen screen = open(true);
        ImageView play = screen.findViewById(R.id.play_video);
        assertEquals(View.GONE, play.getVisibility());
        // Pausing first moves the shadow state away from START, so START after the tap proves that
        // the icon restarted playback.
        video(screen).pause();
        shadowOf(video(screen)).getOnCompletionListener().onCompletion(new MediaPlayer());
        // Completion brings up the icon, which stays GONE while the video plays.
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        // The tap hides the icon as INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, play.getVisibility());
        assertEquals(ShadowVideoView.START, shadowOf(video(screen)).getCurrentVideoState());
    }
}
