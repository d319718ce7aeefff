/*
 * Inflates activity_settings, titles its toolbar from the settings string and installs that
 * toolbar as the support action bar, so the toolbar takes the place of a default action bar.
 */
package com.ixdevex.orhoduomusic;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/** The settings screen of the menus: a toolbar with its title. */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.settings));
        getDelegate().setSupportActionBar(toolbar);
    }
}
