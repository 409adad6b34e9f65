/*
 * Downloads the lessons and year details for the current manual year from a server and stores them
 * in the local lesson database, then moves on to ActivationActivity. onCreate wires the views and
 * buttons and calls downloadManual straight away; downloadManual checks connectivity and posts a
 * form request through the app's Volley queue, whose reply goes to responseListener or
 * errorListener. A successful reply for an existing manual is written by the two static savers,
 * lessons first, before the next screen starts. The failure paths end in showStatus, which stops
 * the progress bar and shows Cancel and Retry; Retry runs downloadManual again and Cancel finishes
 * the screen.
 */
package com.ixbetec.tacnapostledoctrine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.ixbetec.tacnapostledoctrine.app.AppController;

import app.common.core.helpers.ActivationManager;
import app.common.core.helpers.LessonDatabase;
import app.common.core.helpers.ManualYearStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManualDownloadActivity extends AppCompatActivity {

    /**
     * Created in onCreate before the first download starts, then passed to both static savers,
     * which open and close it around their inserts.
     */
    public LessonDatabase lessonDb;

    /**
     * Used here only for the isOnline check at the start of each download attempt.
     */
    public ActivationManager connectionHelper;

    public Button cancelButton;

    public Button retryButton;

    /**
     * Indeterminate spinner, shown while a request is in flight and hidden by showStatus.
     */
    public ProgressBar progressBar;

    public TextView progressStatus;
    /**
     * Listener for response
     */
    public Response.Listener<String> responseListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {

            try {
                JSONObject jObj = new JSONObject(response);

                boolean error = jObj.getBoolean("error");

                if (!error) {
                    JSONObject manualInfo = jObj.getJSONObject("manual_info");

                    boolean isManualExist = manualInfo.getBoolean("is_manual_exist");

                    if (isManualExist) {

                        // Each array is turned back into text because the savers take JSON text
                        // and parse it again.
                        saveLessons(manualInfo.getJSONArray("lessons").toString(), lessonDb);
                        saveYearDetails(manualInfo.getJSONArray("year_details").toString(), lessonDb);

                        // This is the only path that leaves the screen on its own. The activity is
                        // not finished, so Back returns here, and the spinner is still showing.
                        Intent intent = new Intent(ManualDownloadActivity.this, ActivationActivity.class);
                        startActivity(intent);

                    } else {
                        showMessage(ManualDownloadActivity.this, "Apostle Doctrine is not yet available for this year");

                    }


                } else {
                    // The server's own message is shown unchanged, with Cancel and Retry.
                    String errorMsg = jObj.getString("error_msg");

                    showMessage(ManualDownloadActivity.this, errorMsg);
                }

            } catch (JSONException e) {
                Log.e("TAC Apostle Doctrine", e.getMessage());
                showMessage(ManualDownloadActivity.this, "An Error Occur");
            }


        }
    };

    /**
     * Listener for error
     */
    public Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e("TAC Apostle Doctrine", "error:" + error.getMessage());
            showMessage(ManualDownloadActivity.this, "An Error Occur");
            Log.e("TAC Apostle Doctrine", "Failed with error msg:" + error.getMessage());
        }
    };


    /**
     * Save lessons to database
     */
    public static void saveLessons(String lessons, LessonDatabase lessonDb) {
        // An empty array writes nothing and never opens the database. Malformed text or an element
        // that is not an object throws JSONException, which is only printed, so any rows inserted
        // before it stay.
        try {
            JSONArray jArray = new JSONArray(lessons);

            if (jArray.length() > 0) {
                lessonDb.open();
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jsonAdapter = jArray.getJSONObject(i);

                    // optInt gives 0 and optString gives "" for absent keys, so a missing field is
                    // stored as zero or empty instead of failing the row.
                    int manualYear = jsonAdapter.optInt("manual_year");
                    int intYear = jsonAdapter.optInt("intyear");
                    int intMonth = jsonAdapter.optInt("intmonth");
                    int intDay = jsonAdapter.optInt("intday");
                    int lessonNo = jsonAdapter.optInt("lesson_no");
                    String part = jsonAdapter.optString("part");
                    String title = jsonAdapter.optString("title");
                    String bibleText = jsonAdapter.optString("bible_text");
                    String bibleReading = jsonAdapter.optString("bible_reading");
                    String hymns = jsonAdapter.optString("hymns");
                    String memoryVerse = jsonAdapter.optString("memory_verse");
                    String memoryText = jsonAdapter.optString("memory_text");
                    String body = jsonAdapter.optString("body");
                    String personalQuestion = jsonAdapter.optString("personal_question");
                    // The keys prefixed with y form a second set of the same lesson fields and are
                    // passed after the first set in the same order.
                    String yTitle = jsonAdapter.optString("ytitle");
                    String yBibleText = jsonAdapter.optString("ybible_text");
                    String yBibleReading = jsonAdapter.optString("ybible_reading");
                    String yHymns = jsonAdapter.optString("yhymns");
                    String yMemoryVerse = jsonAdapter.optString("ymemory_verse");
                    String yMemoryText = jsonAdapter.optString("ymemory_text");
                    String yBody = jsonAdapter.optString("ybody");
                    String yAssignment = jsonAdapter.optString("ypersonal_question");
                    // Id is the manual year followed by the 1-based position in the list
                    int id = Integer.valueOf(manualYear + "" + (i + 1));

                    lessonDb.open();
                    lessonDb.insertLesson(id, manualYear, intYear, intMonth, intDay, lessonNo, part, title, bibleText, bibleReading, hymns, memoryVerse, memoryText, body, personalQuestion, yTitle, yBibleText, yBibleReading, yHymns, yMemoryVerse, yMemoryText, yBody, yAssignment);
                }
                lessonDb.database.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Save year details to database
     */
    public static void saveYearDetails(String yearDetails, LessonDatabase lessonDb) {
        try {
            JSONArray jArray = new JSONArray(yearDetails);

            if (jArray.length() > 0) {
                lessonDb.open();
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jsonAdapter = jArray.getJSONObject(i);

                    // Unlike lessons, the row id comes straight from the "_id" field, so a missing
                    // _id is stored as 0.
                    int id = jsonAdapter.optInt("_id");

                    String theme = jsonAdapter.optString("theme");
                    String bibleText = jsonAdapter.optString("bible_text");
                    String yTheme = jsonAdapter.optString("ytheme");
                    String yBibleText = jsonAdapter.optString("ybible_text");

                    lessonDb.open();
                    lessonDb.insertYearDetail(id, theme, bibleText, yTheme, yBibleText);

                }
                lessonDb.database.close();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * method to send request
     */
    public void downloadManual() {
        ManualYearStore manualsHelper = ManualYearStore.instance;

        // Both buttons stay hidden while an attempt runs and come back only through showStatus.
        cancelButton.setVisibility(View.INVISIBLE);
        retryButton.setVisibility(View.INVISIBLE);


        // When offline, no request is sent; showStatus shows the no-internet text and restores
        // Cancel and Retry.
        if (connectionHelper.isOnline()) {
            progressStatus.setText(getResources().getString(R.string.msg_manual_download));
            progressBar.setVisibility(View.VISIBLE);

            // The year is read once per attempt and captured as text, because getParams runs later
            // on Volley's side.
            final String currentYear = manualsHelper.getYear() + "";


            Request strReq = new StringRequest(Request.Method.POST, "https://apis.lessons.example/index.php",
                    responseListener, errorListener) {

                // Volley form-encodes this map as the POST body. "tag" names the server action,
                // "current_year" carries the year captured above, and "manual_type" is fixed.
                @Override
                public Map<String, String> getParams() {
                    // Posting parameters
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("tag", "loadManuals");
                    params.put("current_year", currentYear);
                    params.put("manual_type", "APOSTLEDOCTRINE");

                    return params;
                }

            };

            // Keeps each attempt, including every Retry, from being answered out of Volley's
            // cache.
            strReq.setShouldCache(false);

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq);
        } else {
            showStatus(getResources().getString(R.string.error_no_internet));
        }
    }


    /**
     * Method to show message to user
     */
    public static void showMessage(ManualDownloadActivity manualDownloadActivity, String message) {
        // Forwards to showStatus on the given activity, so both listeners end in the same result
        // state.
        manualDownloadActivity.showStatus(message);
    }


    /**
     * Method to update status information
     */
    public final void showStatus(String message) {
        // This is the end state of every attempt that does not move on to ActivationActivity.
        progressStatus.setText(message);
        progressBar.setVisibility(View.INVISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_download);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        setTitle(getResources().getString(R.string.title_activity_manual_download));


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Both helpers must exist before downloadManual runs at the end of onCreate.
        lessonDb = new LessonDatabase(this);
        connectionHelper = new ActivationManager(this);

        // Progress bar
        progressBar = findViewById(R.id.downloadProgressBar);
        progressBar.setIndeterminate(true);

        progressStatus = findViewById(R.id.progressStatus);


        // Buttons
        cancelButton = this.findViewById(R.id.CancelButton);
        // Link functionality to cancel button
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        retryButton = this.findViewById(R.id.RetryButton);
        // Link functionality to button
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadManual();

            }
        });


        // The download starts each time the activity is created, including when it is recreated,
        // because onCreate does not check savedInstanceState.
        downloadManual();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {

            openSettings();

            return true;
        }

        if (id == R.id.action_about) {

            openAbout();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Open about screen
     */
    public void openAbout()
    {
        Intent intent = new Intent();

        intent.setClass(this, BackHomeActivity.class);
        // Tags the intent with "about" under the key "fragment" for BackHomeActivity.
        intent.putExtra("fragment", "about");

        startActivity(intent);
    }

    /**
     * Open settings screen
     */
    public void openSettings()
    {
        Intent intent = new Intent(this, SettingsActivity.class);

        startActivity(intent);
    }
}
