/*
 * A single-slot player screen. The load icon opens FolderActivity under request code 101, and a
 * returned position string is played in the VideoView. The full-screen icon passes the current
 * position and URI to FullScreen under the same code. The mute icon silences or restores the
 * prepared MediaPlayer, and the remove icon stops playback and hides the slot's controls. At
 * startup the activity asks for permission to write system settings, which FullScreen needs for
 * brightness.
 */
package sr.developer.multiplevideoplaypro;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

public class Main1Activity extends AppCompatActivity {

    VideoView videoView;
    Uri videoUri;
    MediaController mediaController;
    ImageView loadButton, removeButton, playButton, fullScreenButton, muteButton;
    String url;
    int startTime = 0;
    /**
     * The mute listener reads and flips this flag to choose between silencing the player and
     * restoring it.
     */
    Boolean muted = false;



    /**
     * Handles picker results and full-screen returns alike, since both use code 101. Only a result
     * with a position extra changes the view; a FullScreen result carries only currenttime, so
     * returning from full screen leaves the slot as it was.
     */
    @RequiresApi(api = 27)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            return;

        if (requestCode == 101) {
            if (data.getExtras().containsKey("position")) {
                final String position = data.getStringExtra("position");

                videoUri = Uri.parse(position);
                videoView.setVisibility(View.VISIBLE);
                // setVideoPath parses the string as a URI. Calling start before preparation makes
                // VideoView begin once the player is ready, and the prepared listener starts it as
                // well.
                videoView.setVideoPath(position);
                // The controller is anchored again each time a video is chosen.
                mediaController.setAnchorView(videoView);
                videoView.setMediaController(mediaController);

                  videoView.requestFocus();

               videoView.start();


            } else if (requestCode == 200) {
                Log.d("hello", String.valueOf(Settings.System.canWrite(this)));
            }

        }

    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @RequiresApi(api = 23)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_1_main);


        // Hides the status bar for this screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runs before the views are wired, so the system permission screen may open on top right
        // away.
        checkWriteSettingsPermission();


        fullScreenButton = (ImageView) findViewById(R.id.imageViewFullScrn1);
        muteButton = (ImageView) findViewById(R.id.imageViewMute1);
        mediaController = new MediaController(this);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            startTime = extras.getInt("currenttime", 0);
            url = getIntent().getExtras().getString("Url");

        }

        videoView = (VideoView) findViewById(R.id.videoView1);
        // Fires for each newly prepared video. It restores full gain and binds the mute listener
        // again, so the toggle acts on this MediaPlayer.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setVolume(1, 1);

                muteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When unmuted, a tap sets gain 0 and shows the mute icon; when muted, it
                        // sets gain 1 and shows the unmute icon.
                        if (!muted) {
                            muteButton.setImageResource(R.drawable.mute);
                            muted = true;
                            mediaPlayer.setVolume(0, 0);

                        } else {
                            muteButton.setImageResource(R.drawable.unmute);
                            muted = false;
                            mediaPlayer.setVolume(1, 1);
                        }

                    }
                });
                videoView.start();
                // playButton is assigned further down in onCreate. That is early enough, because a
                // video is only set in onActivityResult, after onCreate has returned.
                playButton.setVisibility(View.INVISIBLE);
            }
        });

        loadButton = (ImageView) findViewById(R.id.imageViewLoad1);
        loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main1Activity.this, FolderActivity.class);
                startActivityForResult(intent, 101);
                // The mute and full-screen icons appear as soon as the picker opens, before any
                // video has been chosen.
                muteButton.setVisibility(View.VISIBLE);
                fullScreenButton.setVisibility(View.VISIBLE);

            }
        });

        removeButton = (ImageView) findViewById(R.id.imageViewRemove1);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops and releases the player, then hides the video and the icons that act on
                // it.
                videoView.stopPlayback();
                videoView.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                muteButton.setVisibility(View.INVISIBLE);
                fullScreenButton.setVisibility(View.INVISIBLE);


            }
        });



        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // videoUri is set only after a video has been chosen; until then a tap only shows
                // the toast.
                if (videoUri != null) {
                    Intent intent = new Intent(Main1Activity.this, FullScreen.class);
                    // The position is in milliseconds and becomes FullScreen's seek offset.
                    intent.putExtra("currenttime", videoView.getCurrentPosition());
                    intent.putExtra("Url", videoUri.toString());
                    startActivityForResult(intent, 101);
                } else {
                    Toast.makeText(Main1Activity.this, "Plz Add Video", Toast.LENGTH_SHORT).show();
                }

            }
        });



        playButton = (ImageView) findViewById(R.id.play_video1);
        playButton.setVisibility(View.GONE);


        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The play icon appears only after completion; tapping it plays the video again
                // from the start.
                playButton.setVisibility(View.VISIBLE);
                playButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        videoView.start();
                        playButton.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });


    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * From Android 6.0 on, the user must grant permission to change system settings. If it is
     * missing, this opens the app's own page of that screen under request code 200. Earlier
     * versions skip the check.
     */
    public void checkWriteSettingsPermission() {


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            if (!Settings.System.canWrite(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 200);
            }
        }
    }


}
