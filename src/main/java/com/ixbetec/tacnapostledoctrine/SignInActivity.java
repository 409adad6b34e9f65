/*
 * Signs the user in with a Google account and then signs in to Firebase using that account's ID
 * token. onCreate sets up the sign-in options and an auto-managed GoogleApiClient, and wires the
 * button. A click goes through startSignIn to launchSignInIntent, which opens Google's sign-in
 * screen for a result. onActivityResult picks out that result by RC_SIGN_IN. A success becomes a
 * Firebase credential whose completion is handled by SignInCompleteListener; any other status
 * shows a failure message on the button.
 */
package com.ixbetec.tacnapostledoctrine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import app.listeners.SignInCompleteListener;
import app.common.core.helpers.ActivationManager;

public class SignInActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Passed to startActivityForResult and compared in onActivityResult so that only the sign-in
     * result is processed.
     */
    private static final int RC_SIGN_IN = 9001;


    public FirebaseAuth auth;

    public Button signInButton;

    public GoogleApiClient googleApiClient;


    /**
     * Checks the view id, so it acts only for the Google sign-in button even if shared.
     */
    public View.OnClickListener signInClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.GoogleSignInButton) {
                startSignIn(SignInActivity.this);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The Firebase instance is kept for onActivityResult. The options below request an ID
        // token for the web client id, which onActivityResult turns into the Firebase credential.
        // enableAutoManage ties the client's connect and disconnect to this activity and sends
        // failures to onConnectionFailed.
        auth = FirebaseAuth.getInstance();

        // Views
        signInButton = this.findViewById(R.id.GoogleSignInButton);

        // Click listeners
        signInButton.setOnClickListener(signInClickListener);

        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    public static void startSignIn(SignInActivity signInActivity) {
        signInActivity.launchSignInIntent();
    }

    public final void launchSignInIntent() {


        // The intent is built from the client configured in onCreate, so onCreate must have run
        // first.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
        Log.e("TACSS", "onConnectionFailed:" + connectionResult);
        // Only reports the failure; sign-in stays unavailable and nothing is retried here.
        Toast.makeText(this, "Google Play Services error.", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // Any non-success status, including the user backing out of the chooser, takes the
            // else branch.
            if (result.isSuccess()) {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = result.getSignInAccount();
                Log.e("TACSS", "firebaseAuthWithGooogle:" + account.getId());

                String idToken = account.getIdToken();
                // The null second argument is the access token, which this credential does not
                // need.
                AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);

                // Registering with this activity ties the listener to the activity's lifecycle, so
                // it is removed when the activity stops.
                auth.signInWithCredential(credential)
                        .addOnCompleteListener(this, new SignInCompleteListener(this));

            } else {
                // Google Sign In failed, update UI appropriately

                Log.e("TACSS", "Sign in error: "+result.toString());

                ActivationManager.showMessage(signInButton, "Google Sign In failed.");
            }
        }
    }

}
