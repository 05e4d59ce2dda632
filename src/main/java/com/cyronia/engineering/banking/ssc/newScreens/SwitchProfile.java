/*
 * Reads the stored sibling array once, in onCreate, and hands it whole to SwitchprofilesAdapter,
 * which does the switching. This activity only supplies the toolbar and the Up button that closes
 * it.
 */
package com.cyronia.engineering.banking.ssc.newScreens;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyronia.engineering.banking.ssc.R;
import com.cyronia.engineering.banking.ssc.newScreens.adapters.SwitchprofilesAdapter;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists the student profiles that the login stored (its "sibling" array). Tapping one makes it the
 * active student and closes this screen (SwitchprofilesAdapter).
 */
public class SwitchProfile extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar has run, so these
        // calls must stay after it.
        getSupportActionBar().setTitle("Switch Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        JSONArray profiles;
        try {
            // Read straight from the myref preferences file; the default [] gives an empty list
            // when nothing was stored.
            profiles = new JSONArray(getSharedPreferences("myref", Context.MODE_PRIVATE).getString("sibling", "[]"));
        } catch (JSONException e) {
            // Text that is not a JSON array also falls back to an empty list instead of failing
            // the screen.
            profiles = new JSONArray();
        }
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new SwitchprofilesAdapter(this, profiles));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
