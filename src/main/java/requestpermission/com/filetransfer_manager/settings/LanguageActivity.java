/*
 * Lists the supported languages and, when one is tapped, switches the app's resource locale to
 * that entry's code and reopens the settings screen. The list built by arrayList() feeds both the
 * adapter and the click handler, so a tapped position indexes the entry that row shows.
 */
package requestpermission.com.filetransfer_manager.settings;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Locale;

import requestpermission.com.filetransfer_manager.R;

public class LanguageActivity extends AppCompatActivity {
    ListView listView;
    AppCompatImageView backButton;
    private ArrayList<ObjectLanguage> arrayList = null;
    AdaptersLanguage adapter=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        listView=(ListView)findViewById(R.id.lvItem);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clicks can only arrive after onCreate has run arrayList(), so the field is
                // filled by then, and position i maps directly to the list index.
                String languageCode = arrayList.get(i).getMlanguage();
                    // The Locale constructor lowercases the language, so the code "DE" from the
                    // Germany row becomes the language "de".
                    Locale locale = new Locale(languageCode);
                    Resources resources = getResources();
                    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                    Configuration configuration = resources.getConfiguration();
                    configuration.locale = locale;
                    // Changes the shared Resources configuration in place, which affects screens
                    // created afterward. The settings screen started next is therefore built with
                    // the new locale, and this screen then finishes.
                    resources.updateConfiguration(configuration,displayMetrics);
                    Intent intent = new Intent(LanguageActivity.this,ActivitySettings.class);
                    startActivity(intent);
                    finish();
            }
        });
        backButton=(AppCompatImageView)findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        adapter = new AdaptersLanguage(this, arrayList());
        listView.setAdapter(adapter);
    }
    /**
     * Fills the field and returns the same list, so the adapter and the click handler share one
     * instance. Calling it again would replace the field with a new list that the adapter does not
     * hold.
     */
    private ArrayList<ObjectLanguage> arrayList() {
        arrayList = new ArrayList<>();
        arrayList.add(new ObjectLanguage("Argentina", "AR"));
        arrayList.add(new ObjectLanguage("Germany", "DE"));
        arrayList.add(new ObjectLanguage("Spain", "ES"));
        arrayList.add(new ObjectLanguage("France", "FR"));
        arrayList.add(new ObjectLanguage("Hindi", "HI"));
        arrayList.add(new ObjectLanguage("Indonesia", "ID"));
        arrayList.add(new ObjectLanguage("Italy", "IT"));
        arrayList.add(new ObjectLanguage("Japan", "JA"));
        arrayList.add(new ObjectLanguage("Korea", "KO"));
        arrayList.add(new ObjectLanguage("Portugal", "PT"));
        arrayList.add(new ObjectLanguage("Russian", "RU"));
        arrayList.add(new ObjectLanguage("Thailand", "TH"));
        arrayList.add(new ObjectLanguage("Turkey", "TR"));
        arrayList.add(new ObjectLanguage("VietNamese", "VI"));
        arrayList.add(new ObjectLanguage("China", "ZH"));
        return arrayList;
    }
   }
