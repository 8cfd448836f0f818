/*
 * Runs two independent player slots, each with its own VideoView, MediaController, URI, mute flag
 * and set of icons. Slot 1 uses request code 101 and slot 2 uses 102, both for the FolderActivity
 * picker and for FullScreen, so onActivityResult sends a returned position to the matching slot by
 * code. Both players start at full gain, so both can be heard at once unless one is muted.
 * Permission to write system settings is requested at startup, as in the single-slot screen.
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

public class Main2Activity extends AppCompatActivity {

    /**
     * Fields come in pairs ending in 1 and 2; each listener touches only its own slot's fields.
     */
    VideoView videoView1, videoView2;
    Uri videoUri1, videoUri2;
    MediaController mediaController1, mediaController2;
    ImageView loadButton1, loadButton2, removeButton1, removeButton2, playButton1, playButton2, fullScreenButton1, fullScreenButton2, muteButton1, muteButton2;
    String url1, url2;
    int startTime1 = 0;
    int startTime2 = 0;
    /**
     * Per-slot mute flags, so muting one video leaves the other audible.
     */
    Boolean muted1 = false;
    Boolean muted2 = false;

    /**
     * Dispatches on request code: 101 fills slot 1 and 102 fills slot 2. A FullScreen return under
     * either code carries only currenttime, so it changes neither slot.
     */
    @RequiresApi(api = 27)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            return;

        if (requestCode == 101) {
            if (data.getExtras().containsKey("position")) {
                final String position = data.getStringExtra("position");

                videoUri1 = Uri.parse(position);
                videoView1.setVisibility(View.VISIBLE);
                // Slot 1 uses setVideoPath and slot 2 uses setVideoURI; both end up playing the
                // parsed URI.
                videoView1.setVideoPath(position);
                mediaController1.setAnchorView(videoView1);
                videoView1.setMediaController(mediaController1);
                videoView1.requestFocus();
                // Calling start before preparation makes VideoView begin as soon as the player is
                // ready.
                videoView1.start();


            } else if (requestCode == 200) {
                Log.d("hello", String.valueOf(Settings.System.canWrite(this)));
            }

        }
        // This is checked separately from code 101, so each code reaches only its own slot.
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                if (data.getExtras().containsKey("position")) {
                    final String position = data.getStringExtra("position");
                    videoUri2 = Uri.parse(position);
                    videoView2.setVisibility(View.VISIBLE);
                    // As in slot 1, start before preparation makes playback begin once the player
                    // is ready.
                    videoView2.setVideoURI(videoUri2);
                    mediaController2.setAnchorView(videoView2);
                    videoView2.setMediaController(mediaController2);
                    videoView2.requestFocus();
                    videoView2.start();
                } else if (requestCode == 200) {
                    boolean gotPermission = Settings.System.canWrite(this);
                    Log.d("hello", String.valueOf(gotPermission));

                }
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

        setContentView(R.layout.activity_2_main);


        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runs before any view is wired, so the permission screen may appear on top straight away.
        checkWriteSettingsPermission();


        fullScreenButton1 = (ImageView) findViewById(R.id.imageViewFullScrn1);
        muteButton1 = (ImageView) findViewById(R.id.imageViewMute1);
        fullScreenButton2 = (ImageView) findViewById(R.id.imageViewFullScrn2);
        muteButton2 = (ImageView) findViewById(R.id.imageViewMute2);
        mediaController1 = new MediaController(this);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            startTime1 = extras.getInt("currenttime", 0);
            url1 = getIntent().getExtras().getString("Url");

        }
        mediaController2 = new MediaController(this);

        // Reads the same currenttime and Url extras as slot 1, so both slots receive identical
        // values.
        Bundle extras1 = getIntent().getExtras();

        if (extras1 != null) {

            startTime2 = extras1.getInt("currenttime", 0);
            url2 = getIntent().getExtras().getString("Url");

        }

        videoView1 = (VideoView) findViewById(R.id.videoView1);
        // On each preparation, slot 1 restores full gain, binds muteButton1 to this MediaPlayer,
        // starts playback and hides playButton1.
        videoView1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setVolume(1, 1);

                muteButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first tap sets gain 0 and shows the mute icon; the next sets gain 1
                        // and shows the unmute icon.
                        if (!muted1) {
                            muteButton1.setImageResource(R.drawable.mute);
                            muted1 = true;
                            mediaPlayer.setVolume(0, 0);

                        } else {
                            muteButton1.setImageResource(R.drawable.unmute);
                            muted1 = false;
                            mediaPlayer.setVolume(1, 1);
                        }

                    }
                });
                videoView1.start();
                // playButton1 is assigned later in onCreate. It is set in time, because
                // preparation only happens after a video arrives in onActivityResult.
                playButton1.setVisibility(View.INVISIBLE);
            }
        });


        videoView2 = (VideoView) findViewById(R.id.videoView2);
        // Slot 2 repeats the same steps with its own flag, player and icons.
        videoView2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setVolume(1, 1);

                muteButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!muted2) {
                            muteButton2.setImageResource(R.drawable.mute);
                            muted2 = true;
                            mediaPlayer.setVolume(0, 0);

                        } else {
                            muteButton2.setImageResource(R.drawable.unmute);
                            muted2 = false;
                            mediaPlayer.setVolume(1, 1);
                        }

                    }
                });
                videoView2.start();
                playButton2.setVisibility(View.INVISIBLE);
            }
        });


        loadButton1 = (ImageView) findViewById(R.id.imageViewLoad1);
        loadButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main2Activity.this, FolderActivity.class);
                // Code 101 marks the picked video for slot 1.
                startActivityForResult(intent, 101);
                muteButton1.setVisibility(View.VISIBLE);
                fullScreenButton1.setVisibility(View.VISIBLE);

            }
        });

        loadButton2 = (ImageView) findViewById(R.id.imageViewLoad2);
        loadButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main2Activity.this, FolderActivity.class);
                // Code 102 sends the picked video to slot 2.
                startActivityForResult(intent, 102);
                muteButton2.setVisibility(View.VISIBLE);
                fullScreenButton2.setVisibility(View.VISIBLE);
            }


        });

        removeButton1 = (ImageView) findViewById(R.id.imageViewRemove1);
        removeButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops and releases slot 1 only; slot 2 keeps playing.
                videoView1.stopPlayback();
                videoView1.setVisibility(View.INVISIBLE);
                playButton1.setVisibility(View.INVISIBLE);
                muteButton1.setVisibility(View.INVISIBLE);
                fullScreenButton1.setVisibility(View.INVISIBLE);


            }
        });

        removeButton2 = (ImageView) findViewById(R.id.imageViewRemove2);
        removeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView2.stopPlayback();
                videoView2.setVisibility(View.INVISIBLE);
                playButton2.setVisibility(View.INVISIBLE);
                muteButton2.setVisibility(View.INVISIBLE);
                fullScreenButton2.setVisibility(View.INVISIBLE);


            }
        });

        fullScreenButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoUri1 != null) {
                    Intent intent = new Intent(Main2Activity.this, FullScreen.class);
                    // Slot 1's position in milliseconds becomes FullScreen's starting offset.
                    intent.putExtra("currenttime", videoView1.getCurrentPosition());
                    intent.putExtra("Url", videoUri1.toString());
                    startActivityForResult(intent, 101);
                } else {
                    Toast.makeText(Main2Activity.this, "Plz Add Video", Toast.LENGTH_SHORT).show();
                }

            }
        });

        fullScreenButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoUri2 != null) {
                    Intent intent = new Intent(Main2Activity.this, FullScreen.class);
                    intent.putExtra("currenttime", videoView2.getCurrentPosition());
                    intent.putExtra("Url", videoUri2.toString());
                    // Code 102 keeps the return tied to slot 2.
                    startActivityForResult(intent, 102);
                } else {
                    Toast.makeText(Main2Activity.this, "Plz Add Video", Toast.LENGTH_SHORT).show();
                }

            }
        });

        playButton1 = (ImageView) findViewById(R.id.play_video1);
        // Stays hidden until slot 1's video completes.
        playButton1.setVisibility(View.GONE);


        videoView1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Appears after completion; tapping it plays slot 1 again from the beginning.
                playButton1.setVisibility(View.VISIBLE);
                playButton1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        videoView1.start();
                        playButton1.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
        playButton2 = (ImageView) findViewById(R.id.play_video2);
        playButton2.setVisibility(View.GONE);


        videoView2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Slot 2's icon behaves the same way for its own video.
                playButton2.setVisibility(View.VISIBLE);
                playButton2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        videoView2.start();
                        playButton2.setVisibility(View.INVISIBLE);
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
     * From Android 6.0 on, this opens the app's write-settings page under code 200 when the
     * permission is missing; earlier versions skip the check.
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
