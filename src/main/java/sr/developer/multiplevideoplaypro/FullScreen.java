/*
 * Plays one video full screen, starting at the offset in the currenttime extra. A loading dialog
 * stays up until the player is prepared or fails. Touching the video shows brightness and volume
 * bars, which the shared hideControls runnable hides again three seconds later. The volume bar
 * sets the music stream through AudioManager, and the brightness bar writes the system brightness
 * when the app may change settings. On finishing, the playback position goes back to the caller as
 * the currenttime result extra.
 */
package sr.developer.multiplevideoplaypro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.VideoView;

public class FullScreen extends Activity {
    VideoView videoView = null;
    /**
     * Start offset in milliseconds from the currenttime extra, applied with seekTo once the player
     * is prepared; it stays 0 when no extras arrive.
     */
    int currentTime = 0;
    Uri videoUri;
    String url;
    LinearLayout rowLayout;
    int index = 1;
    /**
     * This is the same view as volumeBar, since both are looked up as seekBar2; this reference
     * gets the listener, and volumeBar is only shown and hidden.
     */
    SeekBar volumeSeekBar = null;
    AudioManager audioManager;
    private SeekBar brightnessBar;
    private SeekBar volumeBar;
    ImageView brightnessIcon;
    ImageView volumeIcon;
    ImageView backIcon;
    ImageView playIcon;
    /**
     * Hides both bars and both icons together. The touch listener posts it and cancels it again on
     * the next touch, so the controls vanish three seconds after the last touch.
     */
    private final Runnable hideControls = new Runnable() {
        public void run() {
            brightnessBar.setVisibility(View.INVISIBLE);
            volumeBar.setVisibility(View.INVISIBLE);

            brightnessIcon.setVisibility(View.INVISIBLE);
            volumeIcon.setVisibility(View.INVISIBLE);
        }
    };
    private ProgressDialog progressDialog;
    int volumeLevel;
    Button button;

    /**
     * Sets the bar's maximum to the music stream's maximum and its progress to the current level
     * before the listener is attached, so opening the screen changes no volume. Any exception here
     * is printed and the screen runs on without volume control.
     */
    private void setupVolumeControl() {

        try {
            volumeSeekBar = (SeekBar) findViewById(R.id.seekBar2);
            audioManager = (AudioManager) getSystemService(
                    Context.AUDIO_SERVICE);
            volumeSeekBar.setMax(audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setProgress(audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStopTrackingTouch(SeekBar arg0) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar arg0) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar arg0, int progress,
                                                      boolean arg2) {
                            // Progress maps one to one onto stream volume steps because the bar's
                            // maximum equals the stream maximum; FLAG_PLAY_SOUND plays a feedback
                            // sound for each change.
                            audioManager.setStreamVolume(
                                    AudioManager.STREAM_MUSIC, progress,
                                    AudioManager.FLAG_PLAY_SOUND);
                            // Every volume change also starts playback, even if the video was
                            // paused or had finished.
                            videoView.start();

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs for the back key as well as the back icon, so each way out reports the current position
     * in milliseconds to the caller.
     */
    public void finish() {
        Intent data = new Intent();
        data.putExtra("currenttime", videoView.getCurrentPosition());
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_full_screen);

        // Hardware volume keys act on the music stream, the same stream the volume bar controls.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        volumeBar = (SeekBar) findViewById(R.id.seekBar2);

        brightnessIcon = (ImageView) findViewById(R.id.brightness);
        volumeIcon = (ImageView) findViewById(R.id.volume);

        backIcon = (ImageView) findViewById(R.id.back);

        playIcon = (ImageView) findViewById(R.id.play_video);


        // Stays hidden until playback completes; the completion listener shows it.
        playIcon.setVisibility(View.GONE);

        backIcon.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // finish() then sets its own result with the same extra, and that result replaces
                // this one.
                Intent data = new Intent();
                data.putExtra("currenttime", videoView.getCurrentPosition());
                data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                setResult(RESULT_OK, data);
                finish();

            }
        });


        setupVolumeControl();

        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            currentTime = extras.getInt("currenttime", 0);
            url = getIntent().getExtras().getString("Url");

        }

        // This four-argument show makes an indeterminate dialog that the user cannot cancel, so it
        // stays up until the prepared or error listener dismisses it.
        progressDialog = ProgressDialog.show(FullScreen.this, "", "Loading...", true);
        videoView = (VideoView) findViewById(R.id.VideoViewfull);
         rowLayout=(LinearLayout) findViewById(R.id.layout_row1);

        // Create media controller
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);

        videoUri = Uri.parse(url);
        // Set media controller
        videoView.setMediaController(mediaController);

        videoView.setVideoURI(videoUri);


        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

                // The dialog goes first, so the screen is usable as soon as the video is ready.
                progressDialog.dismiss();
                videoView.start();
                // Seeks right after starting; with no currenttime extra the offset is 0 and
                // playback begins at the start.
                videoView.seekTo(currentTime);
                // Sets full left and right gain and unmutes the music stream, so the video can be
                // heard even if that stream was muted.
                mediaPlayer.setVolume(1f, 1f);
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);


            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false keeps VideoView's own error message.
                progressDialog.dismiss();
                return false;
            }
        });

        // Each touch shows both bars and both icons and moves the hide three seconds later.
        // Returning false lets VideoView's own touch handling still toggle the media controller.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Drops the hide that an earlier touch queued on any of the four views.
                videoView.removeCallbacks(hideControls);
                brightnessBar.setVisibility(View.VISIBLE);
                // Every post queues the same runnable, so all four views hide together three
                // seconds after this touch.
                brightnessBar.postDelayed(hideControls, 3000);
                brightnessIcon.setVisibility(View.VISIBLE);
                brightnessIcon.postDelayed(hideControls, 3000);

                volumeBar.setVisibility(View.VISIBLE);
                volumeBar.postDelayed(hideControls, 3000);
                volumeIcon.setVisibility(View.VISIBLE);
                volumeIcon.postDelayed(hideControls, 3000);


                return false;
            }
        });


        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {

                // After completion the play icon appears; tapping it calls start, which plays the
                // video again from the beginning, and hides the icon.
                playIcon.setVisibility(View.VISIBLE);
                playIcon.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        videoView.start();
                        playIcon.setVisibility(View.INVISIBLE);
                    }
                });


            }
        });


        // Looked up only here, after the touch listener that uses it was registered; this works
        // because touches arrive only after onCreate returns.
        brightnessBar = (SeekBar) findViewById(R.id.seekBar1);
        // Starts from the current system brightness (0 to 255, or 0 if the setting is absent) on
        // the bar's 0 to 100 scale. Set before the listener is attached, so opening writes nothing.
        int brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        // For example, a system value of 128 gives 128 * 100 / 255 = 50 in integer division.
        brightnessBar.setProgress(brightness * 100 / 255);
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @RequiresApi(api = 27)
            @Override
            public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {


                Context context = getApplicationContext();
                // Checked on every change; without permission, each movement of the bar opens the
                // system write-settings screen instead of writing.
                if (Settings.System.canWrite(context)) {

                    // Scales back to the 0 to 255 range; progress 50 gives 50 * 255 / 100 = 127,
                    // one below the 128 it came from, because both divisions truncate.
                    int brightness = progress * 255 / 100;

                    // Manual mode is set first so that the written level takes effect instead of
                    // adaptive brightness.
                    Settings.System.putInt(context.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    // NEW_TASK is needed because the application context starts the settings
                    // screen, not this activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }


            }
        });


    }
}
