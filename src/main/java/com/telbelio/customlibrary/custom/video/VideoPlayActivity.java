/*
 * Plays a network video full screen, with a back button and a loading spinner. onCreate inflates
 * the layout, finds the views and attaches the listeners; onStart then sets the URI and starts
 * playback each time the activity becomes visible; onDestroy stops a video that is still playing.
 * The spinner and the black background stay until the player reports that the first frame is
 * rendering. The info listener can only be attached to the MediaPlayer handed to onPrepared, so it
 * is registered there.
 */
package com.telbelio.customlibrary.custom.video;

import android.app.AlertDialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;

import com.telbelio.customlibrary.R;
import com.telbelio.customlibrary.custom.widget.FullScreenVideoView;

public class VideoPlayActivity extends AppCompatActivity {
    /**
     * Read by onStart; onCreate assigns the address before the empty check.
     */
    private String videoUrl = "";
    FullScreenVideoView videoView = null;
    ProgressBar progressBar = null;
    private ImageView backButton = null;

    @Override
    public void onCreate(Bundle sis) {
        super.onCreate(sis);
        // Window features must be requested before setContentView adds content, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_play);

        videoUrl = "https://video.pc6.com/v/1807/hsxspzmpxinxg.mp4";
        if (videoUrl == null || videoUrl.equals("")) {
            // The dialog does not stop onCreate, so the views and listeners are still set up.
            new AlertDialog.Builder(VideoPlayActivity.this).setMessage("视频路径不正确").setTitle("提示").show();
        }

        videoView = (FullScreenVideoView) findViewById(R.id.video_view);
        progressBar = (ProgressBar) findViewById(R.id.pro_bar);
        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A black background covers the video surface until the first frame renders, when the info
        // listener makes it transparent.
        videoView.setBackgroundColor(Color.BLACK);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            videoView.setBackgroundColor(Color.TRANSPARENT);
                            progressBar.setVisibility(View.GONE);// 这时候已经开始渲染第一帧了，可以去掉加载的图标了。
                            // True marks the rendering-start event as handled; every other info
                            // event returns false.
                            return true;
                        } else {
                            // Buffering start shows the spinner; any other info code, including
                            // buffering end, hides it.
                            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                                progressBar.setVisibility(View.VISIBLE);
                            } else {
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                        return false;
                    }
                });
            }
        });
        videoView.setMediaController(new MediaController(this));
    }

    @Override
    public void onStart() {
        try {
            // 网络视频
            Uri uri = Uri.parse(videoUrl);
            // onStart runs on every return to the foreground, so the video is loaded again each
            // time.
            videoView.setVideoURI(uri);

            videoView.start();
        } catch (Exception e) {
            // Failures are only logged and the activity stays open.
            e.printStackTrace();
        }

        super.onStart();
    }

    @Override
    public void onDestroy() {
        // 释放视频资源
        if (videoView.isPlaying()) {
            // This block runs only while the video is playing; a paused or finished video skips
            // it.
            videoView.pause();
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
