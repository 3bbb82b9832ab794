/*
 * Shows one picture full screen. The file path comes in the "pathUrl" extra, and Glide loads it
 * into the layout's single ImageView.
 */
package requestpermission.com.filetransfer_manager;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Full-screen viewer for the image file whose path comes in the "pathUrl" extra.
 */
public class ActivityView_Picture extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_picture);
        ImageView imageView = (ImageView) findViewById(R.id.imgPicture);
        // Glide decodes the file off the main thread and ties the request to this activity, so the
        // load is dropped when the screen closes.
        Glide.with(this).load(getIntent().getStringExtra("pathUrl")).into(imageView);
    }
}
