/*
 * Plays a video handed to the app by a view intent. onCreate takes the data string of a content or
 * file URI from an ACTION_VIEW intent and passes it to the full-screen player view. Back presses
 * go to the player first, then restart the main screen as a fresh task. Pausing releases every
 * video.
 */
package requestpermission.com.filetransfer_manager.intentlauncher;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import requestpermission.com.filetransfer_manager.MainActivity;
import requestpermission.com.filetransfer_manager.R;

public class PlayVideoIntentActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video_intent);

        JZVideoPlayerStandard jzVideoPlayerStandard = (JZVideoPlayerStandard) this.findViewById(R.id.videoplayer);

        Intent intent = this.getIntent();

        String intentAction = intent.getAction();
        String videoUrl = "";
        // Only ACTION_VIEW intents set a URL. For any other action videoUrl stays empty, and the
        // player is still set up with it.
        if (intentAction.compareTo(Intent.ACTION_VIEW) == 0) {
            String scheme = intent.getScheme();
            ContentResolver resolver = this.getContentResolver();

            // Both content and file schemes pass the full data string to the player unchanged. Any
            // other scheme leaves videoUrl empty.
            if (scheme.compareTo(ContentResolver.SCHEME_CONTENT) == 0) {
                Uri uri = intent.getData();
                videoUrl = intent.getDataString();
                Log.v("tag" , "Content intent detected: " + intentAction + " : " + intent.getDataString() + " : " +
                        intent.getType());
            } else if (scheme.compareTo(ContentResolver.SCHEME_FILE) == 0) {
                Uri uri = intent.getData();
                // The last path segment is used only in the log message below.
                String name = uri.getLastPathSegment();
                videoUrl = intent.getDataString();

                Log.v("tag" , "File intent detected: " + intentAction + " : " + intent.getDataString() + " : " + intent.getType() +
                        " : " + name);
            }
        }

        // The player is set up in full-screen mode, and its UI is then switched to the playing
        // state right away.
        jzVideoPlayerStandard.setUp(videoUrl
                , JZVideoPlayerStandard.SCREEN_WINDOW_FULLSCREEN, "PlayVideo");
        jzVideoPlayerStandard.changeUiToPlayingShow();
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, such as by leaving full screen, the
        // activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
        Intent iMain = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK drops the current task, so MainActivity starts as the
        // only activity instead of going back to whatever launched this screen.
        iMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK );
        startActivity(iMain);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frees the player whenever the activity leaves the foreground, so playback does not go on
        // in the background.
        JZVideoPlayer.releaseAllVideos();
    }
}
