/*
 * Hosts one of two fragments, chosen by the "fragment" extra under a toolbar with an Up arrow.
 * "about" shows AboutFragment and "updatedb" shows UpdateDatabaseFragment. Any other value leaves
 * the frame empty. The stored name is later used to decide how the Up button behaves.
 */
package com.ixbetec.tacnapostledoctrine;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.ui.fragment.AboutFragment;
import app.ui.fragment.UpdateDatabaseFragment;

public class BackHomeActivity extends AppCompatActivity {
    public String fragmentName = "";
    public Toolbar toolbar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_home);
        Fragment fragment;
        //Load the toolbar and set its properties
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //instantiate the fragment name from the intent provided
        fragmentName = getIntent().getStringExtra("fragment");

        // Each branch sets the title and the fragment together, so the toolbar always matches the
        // content.
        if (fragmentName.equals("about")) {
            setTitle(getResources().getString(R.string.title_fragment_about));
            fragment = new AboutFragment();
        } else if (fragmentName.equals("updatedb")) {
            setTitle(getResources().getString(R.string.title_update_database));
            fragment = new UpdateDatabaseFragment();
        } else return;

        //Get the fragment manager so as to display the requested fragment
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace swaps whatever is already in the frame instead of stacking another fragment on
        // it.
        fragmentTransaction.replace(R.id.fragment_frame, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up button only closes this screen for the update fragment
        if (id == android.R.id.home) {
            // Only "updatedb" finishes here. For "about", Up falls through to the default handling
            // below.
            if (fragmentName.equals("updatedb")) {
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }


}
