/*
 * Reads the whole file line by line into one string and shows it under the title, with a back
 * button that closes the screen.
 */
package requestpermission.com.filetransfer_manager.storagefile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import requestpermission.com.filetransfer_manager.R;

/**
 * Shows the text of the file at the "path" extra under the title given in the "name" extra.
 */
public class ViewTextActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_text);
        ((TextView) findViewById(R.id.txtTitle)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The callers open only files of 500 KB or less here, so the file is read at once.
        StringBuilder text = new StringBuilder();
        try {
            // An unreadable or absent file ends in the catch below, and the screen shows whatever
            // was read, possibly nothing.
            BufferedReader reader = new BufferedReader(new FileReader(getIntent().getStringExtra("path")));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line endings, so each is put back as '\n', including after
                    // the last line.
                    text.append(line).append('\n');
                }
            } finally {
                // Closed in finally so the reader is released even when a read fails.
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.txtContent)).setText(text);
    }
}
