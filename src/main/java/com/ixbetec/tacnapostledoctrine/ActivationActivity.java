/*
 * Activation screen that unlocks the app with a PIN checked by a remote licensing service. An
 * already activated session skips straight to HomeActivity. Otherwise the Activate button
 * validates the PIN and checks connectivity. It then makes sure READ_PHONE_STATE is granted and
 * posts a Volley form request built from the PIN and device identifiers. The PIN is held in a
 * field because the flow can pause for the permission dialog and resume in
 * onRequestPermissionsResult. The JSON reply decides the outcome: on "Valid" the PIN is written to
 * the licence table under the configured year and the home screen opens.
 */
package com.ixbetec.tacnapostledoctrine;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.common.core.helpers.ActivationManager;
import app.common.core.helpers.LessonDatabase;
import app.common.core.helpers.ManualYearStore;

import com.ixbetec.tacnapostledoctrine.app.AppController;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationActivity extends AppCompatActivity {


    /**
     * Supplies the activation state, the connectivity check, the phone and device identifiers, and
     * the preference listener registered in onResume.
     */
    public ActivationManager session;
    public ProgressDialog progressDialog;
    /**
     * Opened and closed around each single insert in responseListener rather than held open.
     */
    public LessonDatabase licenceDb;
    /**
     * Singleton that must be init-ed before getYear is read. The year shows in the welcome text,
     * is appended to the serial, and keys the stored licence.
     */
    public ManualYearStore appConfig;
    /**
     * Set by attemptActivation and read later by the permission callback and responseListener. It
     * always holds the trimmed, upper-cased PIN from the last attempt.
     */
    public String activationPin;
    public TextView welcomeText;

    /**
     * Handles a successful HTTP reply. The body must be JSON with a boolean "error". When it is
     * false, "response_msg" picks the outcome; when it is true, "error_msg" is shown.
     */
    public Response.Listener<String> responseListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // Runs first so the dialog closes whatever the body holds, even if parsing fails
            // below.
            hideProgress();
            String error_msg;
            String errorMessage = null;
            try {
                JSONObject jsonObj = new JSONObject(response);
                // A missing or non-boolean "error" key throws JSONException, which the catch below
                // only prints.
                boolean error = jsonObj.getBoolean("error");
                if (!error) {
                    // optString gives an empty string for an absent key, which falls to the
                    // default branch.
                    String response_msg = jsonObj.optString("response_msg");
                    switch (response_msg) {
                        case "Valid":
                            licenceDb.open();
                            // Stores the licence under the current year with the PIN exactly as it
                            // was sent, with an empty third value.
                            licenceDb.insertLicence(appConfig.getYear(),activationPin,"");
                            licenceDb.database.close();
                            // openHome also finishes this activity, so Back cannot return to
                            // activation.
                            openHome();
                            break;
                        case "Invalid":
                            errorMessage = "Invalid PIN";
                            ActivationManager.showMessage(welcomeText, errorMessage);
                            break;
                        case "Limit Reached":
                            errorMessage = "This PIN had already been used";
                            ActivationManager.showMessage(welcomeText, errorMessage);
                            break;
                        // Any other message, including an empty one, leaves the screen unchanged.
                        default:
                            break;
                    }

                } else {
                    error_msg = jsonObj.getString("error_msg");
                    ActivationManager.showMessage(welcomeText, error_msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Called for network and HTTP failures. It shows a generic toast, closes the dialog and logs
     * the Volley message, which is printed as "null" when absent.
     */
    public Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(getApplicationContext(),
                    "Oops! Something went wrong. Try Again Later", Toast.LENGTH_LONG).show();
            hideProgress();
            Log.e("TAC Apostle Doctrine", error.getMessage() + " from checking PIN");
        }
    };



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation);
        appConfig = ManualYearStore.instance;
        // Must run before any getYear call below.
        appConfig.init(getApplicationContext());
        // Created before anything can call hideProgress, which dereferences it without a null
        // check.
        progressDialog = new ProgressDialog(this);
        session = new ActivationManager(this);
        licenceDb = new LessonDatabase(this);
        welcomeText = (TextView) findViewById(R.id.txtWelcome);
        Button bttnActivate = (Button) findViewById(R.id.bttnActivate);
        // Both buttons share clickListener, which dispatches on the view id.
        bttnActivate.setOnClickListener(clickListener);
        String welcome = "Welcome to " + appConfig.getYear();
        welcomeText.setText(welcome);
        int currentapiVersion = Build.VERSION.SDK_INT;
        Button bttnPayCard = (Button) findViewById(R.id.bttnPayWithCard);
        bttnPayCard.setOnClickListener(clickListener);
        // Checked after the views are wired. When already activated, openHome finishes the
        // activity, so the screen is never used.
        if (session.isActivated()) {
            openHome();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing when the activity goes away.
        hideProgress();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            InputMethodManager inputManager =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard before either action so messages and the payment screen are
            // not covered.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            switch (view.getId()) {


                case R.id.bttnActivate:
                    attemptActivation();
                    break;
                case R.id.bttnPayWithCard:
                    openPayment();
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Continues attemptActivation after the permission prompt. Request code 1 matches the one
     * passed to requestPermissions there.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The phone-number value is sent as "phone". The device id plus the year is
                    // sent as "serial"; for example, id "abc" and year "Y1" give "abcY1".
                    String deviceModel = session.getPhoneNumber();
                    String name = session.getDeviceId() + appConfig.getYear();
                    String username = "";
                    String address = "";
                    String email = "";
                    // Sends the same request as the already-granted branch in attemptActivation,
                    // using the PIN stored before the prompt.
                    activate(activationPin, email, deviceModel, username, address, name);

                } else {
                    // A denial stops the attempt and shows the message instead of sending
                    // anything.
                    ActivationManager.showMessage(welcomeText, "This permission is needed to perform this transaction! Cannot perform Transaction");
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //Set a listener that will listen for preference changes
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(session.preferenceListener);
    }

    /**
     * Runs its checks in order: connectivity, an empty PIN, a short PIN, then the permission. Each
     * failure returns early with a message, so no request is sent.
     */
    public void attemptActivation() {
        if (!session.isOnline()) {
            ActivationManager.showMessage(welcomeText, "It seems you don't have Internet connection");
            return;
        }

        EditText pinText = (EditText) findViewById(R.id.txtPIN);

        // Reset errors.
        pinText.setError(null);

        // Store values at the time of the activation attempt.
        activationPin = pinText.getText().toString().trim().toUpperCase(Locale.US);

        if (TextUtils.isEmpty(activationPin)) {
            ActivationManager.showMessage(welcomeText, "Please Enter Activation PIN!");
            return;
        }
        // A short PIN is flagged on the field itself and focused, while an empty PIN uses the
        // banner text.
        if (activationPin.length() < 6) {
            pinText.setError(getString(R.string.error_short_pin));
            pinText.requestFocus();
            return;
        }

        int permCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        // When not yet granted, this method ends after the request. The flow resumes in
        // onRequestPermissionsResult with request code 1.
        if (permCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    1);
        } else {
            String deviceModel = session.getPhoneNumber();
            String name = session.getDeviceId() + appConfig.getYear();
            String username = "";
            String address = "";
            String email = "";
            activate(activationPin, email, deviceModel, username, address, name);
        }


    }

    /**
     * Acts only while the dialog is showing. It also clears the keep-screen-on flag that activate
     * sets with it, so the two stay paired.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    public void openHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Does not finish, so Back from the payment screen returns here.
     */
    public void openPayment() {
        Intent intent = new Intent(this, PaymentActivity.class);
        startActivity(intent);
    }



    /**
     * Shows the progress dialog, keeping the screen on while it shows, and queues a POST to the
     * licensing service. A repeat call while the dialog is up only updates its message.
     */
    public final void activate(final String pin, final String email, final String phone, final String username, final String address, final String name) {
        progressDialog.setMessage("Activating ...");

        if (!progressDialog.isShowing()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            progressDialog.show();
        }
        String licenceUrl = "https://apis.licensing.example/index.php";
        // Request a string response from the provided URL.
        StringRequest strReq = new StringRequest(
                1, licenceUrl, responseListener, errorListener) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The "checkLicence" tag matches the tag the request is queued under below.
                params.put("tag", "checkLicence");
                params.put("akey", pin);
                params.put("software", "TACNAPOSTLEDOCTRINEMOBILE");
                params.put("email", email);
                params.put("phone", phone);
                params.put("device", "Android");
                params.put("username", username);
                params.put("address", address);
                params.put("serial", name);
                // Both flags are sent as the literal string "true" on every request.
                params.put("old_pin", "true");
                params.put("paystack_pin", "true");

                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "checkLicence");
    }
}
