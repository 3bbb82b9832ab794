/*
 * Shows the static information layout and returns to the previous screen when its back icon is
 * tapped.
 */
package requestpermission.com.filetransfer_manager.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import requestpermission.com.filetransfer_manager.R;

public class ActivityInformation extends AppCompatActivity {
    AppCompatImageView backButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        backButton=(AppCompatImageView)findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the standard back handling, so tapping the icon behaves the same as
                // pressing the system back key.
                onBackPressed();
            }
        });
    }
}
