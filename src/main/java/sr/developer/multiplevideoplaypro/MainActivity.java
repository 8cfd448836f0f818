/*
 * Runs a four-slot video wall in which each slot has its own VideoView, MediaController, load,
 * remove, full-screen and mute icons and a replay overlay, all held in parallel numbered fields. A
 * load icon opens FolderActivity under request code 101 to 104, and onActivityResult reads the
 * returned "position" extra under the same code and starts that slot's player with it. The
 * full-screen icon sends the slot's playback position and URI to FullScreen under the same code,
 * so a "position" extra coming back from there reloads the same slot. onCreate wires every view
 * before any player callback can fire, because the prepared and completion listeners use overlay
 * and mute fields that it assigns later in the method.
 */
package sr.developer.multiplevideoplaypro;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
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

public class MainActivity extends AppCompatActivity {


    /**
     * Filled in onCreate from the launching Intent's "currenttime" extra; each stays 0 when the
     * Intent has no extras or lacks that key.
     */
    int startTime1 = 0, startTime2 = 0, startTime3 = 0, startTime4 = 0;
    VideoView videoPlayer1, videoPlayer2, videoPlayer3, videoPlayer4;
    MediaController mediaController1, mediaController2, mediaController3, mediaController4;
    ImageView loadButton1, loadButton2, loadButton3, loadButton4;
    ImageView removeButton1, removeButton2, removeButton3, removeButton4;
    ImageView fullScreenButton1, fullScreenButton2, fullScreenButton3, fullScreenButton4;
    ImageView muteButton1, muteButton2, muteButton3, muteButton4;
    /**
     * Stays null until a picker result with a "position" extra arrives for the slot; the
     * full-screen click handlers test it for null to choose between opening FullScreen and showing
     * a toast.
     */
    Uri videoUri1, videoUri2, videoUri3, videoUri4;
    /**
     * Set in onCreate from the launching Intent's "Url" extra; null when the Intent carries no
     * extras or no such key.
     */
    String videoUrl1, videoUrl2, videoUrl3, videoUrl4;
    ImageView playOverlay1,playOverlay2,playOverlay3,playOverlay4;


    /**
     * One flag per slot, false at start, changed only by that slot's mute click; the onPrepared
     * callbacks set the volume to full without touching these flags.
     */
    Boolean isMuted1 = false,isMuted2 = false,isMuted3 = false,isMuted4 = false;


    @Override
    @RequiresApi(api = Build.VERSION_CODES.O_MR1)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result other than RESULT_OK, such as the user backing out of the picker, returns
        // here before any slot is touched.
        switch (resultCode) {
            case RESULT_OK:
                break;

            default:
                return;
        }

        // Codes 101 to 104 map to slots 1 to 4 and are shared by the load and full-screen
        // launches, so a result from either screen lands in the same slot block.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                // Only a result that carries a "position" extra changes the slot; the same string
                // is kept as the slot's URI and used as the playback source.
                if (data.getExtras().containsKey("position")) {
                    String position = data.getStringExtra("position");
                    videoUri1 = Uri.parse(position);
                    videoPlayer1.setVisibility(View.VISIBLE);
                    // Slot 1 passes the raw string to setVideoPath, while slots 2 to 4 pass the
                    // parsed Uri to setVideoURI.
                    videoPlayer1.setVideoPath(position);
                    // The anchor is set before the controller is attached so that its control bar
                    // is positioned over this slot's view rather than elsewhere on the screen.
                    mediaController1.setAnchorView(videoPlayer1);
                    videoPlayer1.setMediaController(mediaController1);
                    videoPlayer1.requestFocus();
                    // Calling start before preparation has finished only records the intent to
                    // play; onPrepared calls start again once the media is ready.
                    videoPlayer1.start();
                } else if (requestCode == REQUEST_CODE) {
                    Log.d("hello", String.valueOf(Settings.System.canWrite(this)));
                }
            }
        }

        // Same steps as slot 1 for request code 102, keeping the URI in videoUri2 and driving
        // videoPlayer2.
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                if (data.getExtras().containsKey("position")) {
                    String position = data.getStringExtra("position");
                    videoUri2 = Uri.parse(position);
                    videoPlayer2.setVisibility(View.VISIBLE);
                    videoPlayer2.setVideoURI(videoUri2);
                    mediaController2.setAnchorView(videoPlayer2);
                    videoPlayer2.setMediaController(mediaController2);
                    videoPlayer2.requestFocus();
                    videoPlayer2.start();
                } else if (requestCode == REQUEST_CODE) {
                    Log.d("hello", String.valueOf(Settings.System.canWrite(this)));
                }
            }
        }

        // Same steps for slot 3 under request code 103.
        if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                if (data.getExtras().containsKey("position")) {
                    String position = data.getStringExtra("position");
                    videoUri3 = Uri.parse(position);
                    videoPlayer3.setVisibility(View.VISIBLE);
                    videoPlayer3.setVideoURI(videoUri3);
                    mediaController3.setAnchorView(videoPlayer3);
                    videoPlayer3.setMediaController(mediaController3);
                    videoPlayer3.requestFocus();
                    videoPlayer3.start();
                } else if (requestCode == REQUEST_CODE) {
                    Log.d("hello", String.valueOf(Settings.System.canWrite(this)));
                }
            }
        }

        // Same steps for slot 4 under request code 104.
        if (requestCode == 104) {
            if (resultCode == RESULT_OK) {
                if (data.getExtras().containsKey("position")) {
                    String position = data.getStringExtra("position");
                    videoUri4 = Uri.parse(position);
                    videoPlayer4.setVisibility(View.VISIBLE);
                    videoPlayer4.setVideoURI(videoUri4);
                    mediaController4.setAnchorView(videoPlayer4);
                    videoPlayer4.setMediaController(mediaController4);
                    videoPlayer4.requestFocus();
                    videoPlayer4.start();
                } else if (requestCode == REQUEST_CODE) {
                    Log.d("hello", String.valueOf(Settings.System.canWrite(this)));
                }
            }
        }


    }

    /**
     * Only defers to the default behaviour, which finishes this activity; no player is stopped
     * here first.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Hides the status bar so that the four video slots can use the whole screen.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        // On API 23 and above without the permission, this opens the system write-settings screen
        // under code 200; that result matches none of the slot codes 101 to 104, so it changes no
        // slot.
        requestWriteSettingsPermission();

        fullScreenButton1 = (ImageView) findViewById(R.id.imageViewFullScrn1);
        muteButton1 = (ImageView) findViewById(R.id.imageViewMute1);


        fullScreenButton2 = (ImageView) findViewById(R.id.imageViewFullScrn2);
        muteButton2 = (ImageView) findViewById(R.id.imageViewMute2);

        fullScreenButton3 = (ImageView) findViewById(R.id.imageViewFullScrn3);
        muteButton3 = (ImageView) findViewById(R.id.imageViewMute3);

        fullScreenButton4 = (ImageView) findViewById(R.id.imageViewFullScrn4);
        muteButton4 = (ImageView) findViewById(R.id.imageViewMute4);

        mediaController1 = new MediaController(this);
        // All four blocks read the same launch bundle, so every slot receives identical
        // "currenttime" and "Url" values; getInt falls back to 0 when the key is missing.
        Bundle b1 = getIntent().getExtras();
        if (b1 != null) {
            startTime1 = b1.getInt("currenttime", 0);
            videoUrl1 = getIntent().getExtras().getString("Url");
        }

        mediaController2 = new MediaController(this);
        Bundle b2 = getIntent().getExtras();
        if (b2 != null) {
            startTime2 = b2.getInt("currenttime", 0);
            videoUrl2 = getIntent().getExtras().getString("Url");
        }

        mediaController3 = new MediaController(this);
        Bundle b3 = getIntent().getExtras();
        if (b3 != null) {
            startTime3 = b3.getInt("currenttime", 0);
            videoUrl3 = getIntent().getExtras().getString("Url");
        }
        mediaController4 = new MediaController(this);
        Bundle b4 = getIntent().getExtras();
        if (b4 != null) {
            startTime4 = b4.getInt("currenttime", 0);
            videoUrl4 = getIntent().getExtras().getString("Url");
        }


        videoPlayer1 = (VideoView) findViewById(R.id.videoView1);
        // The MediaPlayer exists only inside this callback, so the mute listener is installed here
        // and captures it; each new preparation replaces the listener, so clicks always act on the
        // slot's current player.
        videoPlayer1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(final MediaPlayer mediaPlayer) {

                // Each preparation starts at full volume on both channels, whatever the mute icon
                // showed for the previous video.
                mediaPlayer.setVolume(1, 1);
                muteButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // The flag flips on every click. While it is false (sound on), this click
                        // sets volume 0 and shows the mute icon. While it is true, the click sets
                        // volume 1 and shows the unmute icon.
                        if (!isMuted1) {
                            muteButton1.setImageResource(R.drawable.mute);
                            mediaPlayer.setVolume(0, 0);
                            isMuted1 = true;
                        } else {
                            muteButton1.setImageResource(R.drawable.unmute);
                            mediaPlayer.setVolume(1, 1);
                            isMuted1 = false;
                        }


                    }
                });
                // Starts playback as soon as the media is ready, matching the start call made when
                // the result arrived.
                videoPlayer1.start();


                // Hides the replay overlay in case an earlier completion of this slot had left it
                // showing.
                playOverlay1.setVisibility(View.INVISIBLE);


            }

        });

        // Slot 2 repeats slot 1's prepared handling with muteButton2, isMuted2 and playOverlay2.
        videoPlayer2 = (VideoView) findViewById(R.id.videoView2);
        videoPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(final MediaPlayer mediaPlayer) {

                mediaPlayer.setVolume(1, 1);
                muteButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        if (!isMuted2) {
                            muteButton2.setImageResource(R.drawable.mute);
                            mediaPlayer.setVolume(0, 0);
                            isMuted2 = true;
                        } else {
                            muteButton2.setImageResource(R.drawable.unmute);
                            mediaPlayer.setVolume(1, 1);
                            isMuted2 = false;
                        }


                    }
                });
                videoPlayer2.start();
                playOverlay2.setVisibility(View.INVISIBLE);
            }
        });

        // Slot 3 repeats the same prepared handling with its own mute icon, flag and overlay.
        videoPlayer3 = (VideoView) findViewById(R.id.videoView3);
        videoPlayer3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(final MediaPlayer mediaPlayer) {

                mediaPlayer.setVolume(1, 1);
                muteButton3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        if (!isMuted3) {
                            muteButton3.setImageResource(R.drawable.mute);
                            mediaPlayer.setVolume(0, 0);
                            isMuted3 = true;
                        } else {
                            muteButton3.setImageResource(R.drawable.unmute);
                            mediaPlayer.setVolume(1, 1);
                            isMuted3 = false;
                        }


                    }
                });
                videoPlayer3.start();
                playOverlay3.setVisibility(View.INVISIBLE);

            }

        });

        // Slot 4 repeats the same prepared handling with its own mute icon, flag and overlay.
        videoPlayer4 = (VideoView) findViewById(R.id.videoView4);
        videoPlayer4.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(final MediaPlayer mediaPlayer) {

                mediaPlayer.setVolume(1, 1);
                muteButton4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        if (!isMuted4) {
                            muteButton4.setImageResource(R.drawable.mute);
                            mediaPlayer.setVolume(0, 0);
                            isMuted4 = true;
                        } else {
                            muteButton4.setImageResource(R.drawable.unmute);
                            mediaPlayer.setVolume(1, 1);
                            isMuted4 = false;
                        }


                    }
                });
                videoPlayer4.start();
                playOverlay4.setVisibility(View.INVISIBLE);

            }

        });


        // Opens the picker under code 101 and shows the mute and full-screen icons at once, before
        // any result arrives; if the picker is cancelled, the icons stay visible.
        loadButton1 = (ImageView) findViewById(R.id.imageViewLoad1);
        loadButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, FolderActivity.class);
                startActivityForResult(intent, 101);
                muteButton1.setVisibility(View.VISIBLE);
                fullScreenButton1.setVisibility(View.VISIBLE);

            }
        });

        // Same as load button 1, using code 102 and slot 2's icons.
        loadButton2 = (ImageView) findViewById(R.id.imageViewLoad2);
        loadButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, FolderActivity.class);
                startActivityForResult(intent, 102);
                muteButton2.setVisibility(View.VISIBLE);
                fullScreenButton2.setVisibility(View.VISIBLE);
            }
        });

        // Same as load button 1, using code 103 and slot 3's icons.
        loadButton3 = (ImageView) findViewById(R.id.imageViewLoad3);
        loadButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, FolderActivity.class);
                startActivityForResult(intent, 103);
                muteButton3.setVisibility(View.VISIBLE);
                fullScreenButton3.setVisibility(View.VISIBLE);
            }
        });
        // Same as load button 1, using code 104 and slot 4's icons.
        loadButton4 = (ImageView) findViewById(R.id.imageViewLoad4);
        loadButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, FolderActivity.class);
                startActivityForResult(intent, 104);
                muteButton4.setVisibility(View.VISIBLE);
                fullScreenButton4.setVisibility(View.VISIBLE);
            }
        });

        // stopPlayback stops the player before the view and its icons are hidden; the load icon is
        // left alone, so the slot can be filled again.
        removeButton1 = (ImageView) findViewById(R.id.imageViewRemove1);
        removeButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After this call the slot plays nothing until a new source is set through
                // onActivityResult.
                videoPlayer1.stopPlayback();
                videoPlayer1.setVisibility(View.INVISIBLE);
                playOverlay1.setVisibility(View.INVISIBLE);
                muteButton1.setVisibility(View.INVISIBLE);
                fullScreenButton1.setVisibility(View.INVISIBLE);
            }
        });

        // Clears slot 2 in the same order as slot 1.
        removeButton2 = (ImageView) findViewById(R.id.imageViewRemove2);
        removeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoPlayer2.stopPlayback();
                videoPlayer2.setVisibility(View.INVISIBLE);
                playOverlay2.setVisibility(View.INVISIBLE);
                muteButton2.setVisibility(View.INVISIBLE);
                fullScreenButton2.setVisibility(View.INVISIBLE);
            }
        });

        // Clears slot 3 in the same order as slot 1.
        removeButton3 = (ImageView) findViewById(R.id.imageViewRemove3);
        removeButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoPlayer3.stopPlayback();
                videoPlayer3.setVisibility(View.INVISIBLE);
                playOverlay3.setVisibility(View.INVISIBLE);
                muteButton3.setVisibility(View.INVISIBLE);
                fullScreenButton3.setVisibility(View.INVISIBLE);
            }
        });

        // Clears slot 4 in the same order as slot 1.
        removeButton4 = (ImageView) findViewById(R.id.imageViewRemove4);
        removeButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoPlayer4.stopPlayback();
                videoPlayer4.setVisibility(View.INVISIBLE);
                playOverlay4.setVisibility(View.INVISIBLE);
                muteButton4.setVisibility(View.INVISIBLE);
                fullScreenButton4.setVisibility(View.INVISIBLE);
            }

        });
        // The position passed on is in milliseconds; for example, at 12,500 ms into the video
        // FullScreen receives currenttime 12500 together with the URI string, under the same code
        // 101 that onActivityResult maps back to slot 1.
        fullScreenButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoUri1 != null) {

                    // Launches under the slot's own request code, so a "position" extra returned
                    // by FullScreen restarts this same slot.
                    Intent intent = new Intent(MainActivity.this, FullScreen.class);
                    intent.putExtra("currenttime", videoPlayer1.getCurrentPosition());

                    intent.putExtra("Url", videoUri1.toString());
                    MainActivity.this.startActivityForResult(intent, 101);

                } else {
                    Toast.makeText(MainActivity.this, "Plz Add Video", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same as full-screen button 1, for videoUri2 and code 102.
        fullScreenButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoUri2 != null) {
                    Intent intent = new Intent(MainActivity.this, FullScreen.class);
                    intent.putExtra("currenttime", videoPlayer2.getCurrentPosition());
                    intent.putExtra("Url", videoUri2.toString());
                    MainActivity.this.startActivityForResult(intent, 102);

                } else {
                    Toast.makeText(MainActivity.this, "Plz Add Video", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same as full-screen button 1, for videoUri3 and code 103.
        fullScreenButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoUri3 != null) {
                    Intent intent = new Intent(MainActivity.this, FullScreen.class);
                    intent.putExtra("currenttime", videoPlayer3.getCurrentPosition());
                    intent.putExtra("Url", videoUri3.toString());
                    MainActivity.this.startActivityForResult(intent, 103);

                } else {
                    Toast.makeText(MainActivity.this, "Plz Add Video", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same as full-screen button 1, for videoUri4 and code 104.
        fullScreenButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoUri4 != null) {
                    Intent intent = new Intent(MainActivity.this, FullScreen.class);
                    intent.putExtra("currenttime", videoPlayer4.getCurrentPosition());
                    intent.putExtra("Url", videoUri4.toString());
                    MainActivity.this.startActivityForResult(intent, 104);

                } else {
                    Toast.makeText(MainActivity.this, "Plz Add Video", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //Play Again Button Add After each Video to Play Again
        playOverlay1 = (ImageView) findViewById(R.id.play_video1);
        // GONE keeps the overlay out of the layout until the first completion; later hides use
        // INVISIBLE, which keeps its space reserved.
        playOverlay1.setVisibility(View.GONE);
        // Each completion shows the overlay and installs a fresh click listener on it; start after
        // completion plays the video again from the beginning, and the click hides the overlay.
        videoPlayer1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playOverlay1.setVisibility(View.VISIBLE);
                playOverlay1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        videoPlayer1.start();
                        playOverlay1.setVisibility(View.INVISIBLE);
                    }

                });


            }
        });
        // Slot 2's replay overlay follows the same steps as slot 1.
        playOverlay2 = (ImageView) findViewById(R.id.play_video2);
        playOverlay2.setVisibility(View.GONE);
        videoPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playOverlay2.setVisibility(View.VISIBLE);
                playOverlay2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        videoPlayer2.start();
                        playOverlay2.setVisibility(View.INVISIBLE);
                    }

                });


            }
        });
        // Slot 3's replay overlay follows the same steps as slot 1.
        playOverlay3 = (ImageView) findViewById(R.id.play_video3);
        playOverlay3.setVisibility(View.GONE);
        videoPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playOverlay3.setVisibility(View.VISIBLE);
                playOverlay3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        videoPlayer3.start();
                        playOverlay3.setVisibility(View.INVISIBLE);
                    }

                });


            }
        });
        // Slot 4's replay overlay follows the same steps as slot 1.
        playOverlay4 = (ImageView) findViewById(R.id.play_video4);
        playOverlay4.setVisibility(View.GONE);
        videoPlayer4.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playOverlay4.setVisibility(View.VISIBLE);
                playOverlay4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        videoPlayer4.start();
                        playOverlay4.setVisibility(View.INVISIBLE);
                    }

                });


            }
        });


    }

    /**
     * Only calls the superclass; playback is not resumed here.
     */
    @Override
    public void onStart() {
        super.onStart();


    }


    /**
     * Only calls the superclass; the players are not paused or released here.
     */
    @Override
    public void onStop() {
        super.onStop();


    }


    /**
     * Request code for the write-settings screen, kept apart from the slot codes 101 to 104.
     */
    public static final int REQUEST_CODE = 200;

    /**
     * Does nothing below API 23; above that, the canWrite check keeps the settings screen from
     * opening again once the permission has been granted.
     */
    public void requestWriteSettingsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE);
            }
        }
    }

}
