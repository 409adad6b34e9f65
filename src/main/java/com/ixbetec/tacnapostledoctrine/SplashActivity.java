/*
 * Decides the first screen at start-up and then finishes itself. It initialises ManualYearStore,
 * looks up an activation row for the current year in the local database, and starts
 * ManualDownloadActivity, HomeActivity or ActivationActivity accordingly. It also builds an App
 * Indexing client that onStart connects and onStop disconnects, both using buildViewAction.
 */
package com.ixbetec.tacnapostledoctrine;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import app.common.core.helpers.ActivationManager;
import app.common.core.helpers.LessonDatabase;
import app.common.core.helpers.ManualYearStore;

public class SplashActivity extends AppCompatActivity {
    public LessonDatabase lessonDb;
    public GoogleApiClient googleApiClient;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lessonDb = new LessonDatabase(this);

        ManualYearStore manualsHelper = ManualYearStore.instance;

        // init must run before getYear, which supplies the id for the activation lookup.
        manualsHelper.init(this.getApplicationContext());

        ActivationManager activatationHelper = new ActivationManager(this);

        int _id = manualsHelper.getYear();

        activatationHelper.lessonDb.open();
        Cursor  cursor = activatationHelper.lessonDb.getActivation(_id);
        activatationHelper.lessonDb.database.close();

        // A row for the year counts as downloaded. A null cursor and an empty one both count as
        // not downloaded.
        boolean telephoneActivated = (cursor != null && cursor.getCount() > 0);
        if (cursor != null) {
            cursor.close();
        }

        Intent intent = null;

        // No row sends the user to download the manual. A row with isActivated true saves the
        // activation row again with empty strings and goes home. A row with isActivated false
        // opens activation.
        if(!telephoneActivated)
        {
            intent =  new Intent(this, ManualDownloadActivity.class);
        }
        else if(activatationHelper.isActivated())
        {
            // Add to database

            lessonDb.open();
            lessonDb.saveActivation(manualsHelper.getYear(), "", "");
            lessonDb.database.close();

            intent =  new Intent(this, HomeActivity.class);
        }
        else
        {

            intent =  new Intent(this, ActivationActivity.class);
        }

        startActivity(intent);
        // The client is built before finish, so onStart and onStop find it set.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(AppIndex.API);
        googleApiClient = builder.build();

        finish();
    }


    @Override
    public void onStart() {
        super.onStart();
        googleApiClient.connect();
        AppIndex.AppIndexApi.start(googleApiClient, buildViewAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(googleApiClient, buildViewAction());
        googleApiClient.disconnect();
    }

    /**
     * Describes this screen as a completed view of a page; the same action is passed to both start
     * and end.
     */
    public Action buildViewAction() {
        Thing object = new Thing.Builder()
                .setName("Splash Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder("http://schema.org/ViewAction")
                .setObject(object)
                .setActionStatus("http://schema.org/CompletedActionStatus")
                .build();
    }
}
