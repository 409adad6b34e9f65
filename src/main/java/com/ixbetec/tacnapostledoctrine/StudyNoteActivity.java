/*
 * Shows the study note for one lesson: it reads lesson_no from the launching intent, puts it in
 * the title, and on first creation only adds a StudyNoteViewFragment for that lesson to
 * frame_container.
 */
package com.ixbetec.tacnapostledoctrine;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.fragment.StudyNoteViewFragment;

public class StudyNoteActivity extends AppCompatActivity {

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_study_note);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // A missing extra is null, so the title reads "Lesson null Study Note".
        String lessonNo = getIntent().getStringExtra("lesson_no");

        setTitle("Lesson " + lessonNo + " Study Note");

        // A recreated screen gets its fragment back from the fragment manager.
        if (savedInstanceState != null) {
            return;
        }

        Fragment fragment = StudyNoteViewFragment.newInstance(this.getIntent().getStringExtra("lesson_no"));

        // Insert the fragment into the container
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.frame_container, fragment);
        // The fragment gets the same lesson_no extra that was used for the title.
        ft.commit();

    }
}
