/*
 * Collects card details and an email, then runs a two-step payment for the current year's licence.
 * The pay button validates the fields, requires READ_PHONE_STATE, and then POSTs a check keyed by
 * the device id plus the year. If the server reports an earlier payment, the returned key and
 * reference are stored and a notice is shown. Otherwise the card is charged through z.a, a PIN is
 * derived from the transaction reference, and a second POST registers the licence before it is
 * stored in LessonDatabase. One shared text watcher formats the fields and moves focus, and the
 * progress dialog spans the whole flow.
 */
package com.ixbetec.tacnapostledoctrine;

import android.Manifest;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import b.s.z;

import co.paystack.android.e_2;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixbetec.tacnapostledoctrine.apis.CreditCardView;
import com.ixbetec.tacnapostledoctrine.app.AppController;

import app.common.core.card.CardInfo;
import app.chat.CardType;
import app.common.core.helpers.ActivationManager;
import app.common.core.helpers.LessonDatabase;
import app.common.core.helpers.ManualYearStore;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends AppCompatActivity {

    /**
     * Supplies the year used in the title, the serial and the stored licence row; onCreate calls
     * init on it before any getYear call.
     */
    public ManualYearStore appInfo;
    /**
     * Used for the online check, the device id, the phone number and user messages; the device id
     * plus the year forms the serial sent in both POST requests.
     */
    public ActivationManager connectivity;
    public LessonDatabase database;
    public ProgressDialog progressDialog;
    public EditText cardNumberField, expiryField, cvvField, emailField;
    public CreditCardView cardView;
    public View paymentView, successView;
    public TextView titleView, messageView;
    /**
     * activationKey is set only in the charge success callback and read later by licenceListener;
     * email is captured when validation passes, so chargeCard and insertLicence use the value that
     * matched the email pattern.
     */
    public String activationKey, email;
    /**
     * Built on each pay click once the number is non-empty, and checked again with card.d() in
     * checkPaymentListener before charging; it stays null until then.
     */
    public c.a.a.j.a_2 card;
    /**
     * Starts at 3 and is replaced by the CardInfo length once a full card number is typed; the CVV
     * branch of the watcher moves focus to email when the CVV reaches this length.
     */
    public int cvvLength = 3;
    public c.a.a.j.b_2 chargeRequest;
    /**
     * Cleared at the start of performCharge and set on success; licenceListener reads its b field
     * as the payment reference to store.
     */
    public e_2 charge;
    /**
     * Turned off after the account chooser returns a cancel or an empty name, so later taps on the
     * email field no longer reopen it.
     */
    public boolean accountPickerEnabled = true;
    public Button payButton;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before the findViewById calls, and appInfo.init must run before
        // getYear is used in the title.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        connectivity = new ActivationManager(this);
        appInfo = ManualYearStore.instance;
        appInfo.init(getApplicationContext());
        database = new LessonDatabase(PaymentActivity.this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        titleView = findViewById(R.id.TitleView);
        // payment_amount is parsed as an int and printed with UK grouping, so a value of 5000
        // becomes "5,000"; a non-numeric resource value would throw NumberFormatException here.
        String title = new StringBuilder("Payment for the Year ").append(appInfo.getYear())
                .append(" (").append(getString(R.string.naira_symbol))
                .append(String.format(Locale.UK, "%,d", Integer.valueOf(getResources().getString(R.string.payment_amount)))).append(")")
                .toString();
        titleView.setText(title);
        cardView = findViewById(R.id.credit_card_view);
        cardNumberField = findViewById(R.id.CardNumberView);
        expiryField = findViewById(R.id.CardExpiryView);
        cvvField = findViewById(R.id.CardCvvView);
        emailField = findViewById(R.id.EmailView);
        payButton = findViewById(R.id.PayButton);

        successView = findViewById(R.id.SuccessView);
        paymentView = findViewById(R.id.PaymentView);
        Button okButton = findViewById(R.id.OKButton);
        messageView = findViewById(R.id.MessageTextView);
        progressDialog = new ProgressDialog(this);
        // Called once with the application context, before the listeners that can lead to
        // performCharge are attached.
        z.a(getApplicationContext());

        payButton.setOnClickListener(buttonClickListener);
        okButton.setOnClickListener(buttonClickListener);

        // Opens the account chooser on a tap of the empty email field; action 1 is
        // MotionEvent.ACTION_UP, and the chooser is filtered to Google accounts with request code
        // 1, which onActivityResult handles.
        emailField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!accountPickerEnabled) {
                    return false;
                }
                if ((1 == event.getAction()) && (emailField.getText().toString().trim().equals(""))) {
                    try {
                        Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                                false, null, null, null, null);
                        startActivityForResult(intent, 1);
                    } catch (ActivityNotFoundException e) {
                        // Consumes the touch when no activity can show the chooser; otherwise
                        // false is returned so normal focus and keyboard handling still run.
                        return true;
                    }
                }
                return false;
            }
        });

        cardNumberField.addTextChangedListener(cardTextWatcher);
        expiryField.addTextChangedListener(cardTextWatcher);
        cvvField.addTextChangedListener(cardTextWatcher);

        cardNumberField.setOnFocusChangeListener(focusListener);
        expiryField.setOnFocusChangeListener(focusListener);
        cvvField.setOnFocusChangeListener(focusListener);
        emailField.setOnFocusChangeListener(focusListener);

        String payText = getResources().getString(R.string.payment_text) + " "
                + getString(R.string.naira_symbol) + String.format(Locale.UK, "%,d", Integer.valueOf(getResources().getString(R.string.payment_amount)));
        payButton.setText(payText);

        // Must run in onCreate because encodeSerial looks up letterValues, which stays null until
        // this call.
        initLetterValues();
    }

    /**
     * Null and "" count as empty, but a string of spaces does not.
     */
    public final boolean isEmpty(String str) {
        return str == null || str.length() < 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the account chooser. A success with a non-empty name fills the
        // email field and returns; any other outcome disables the picker.
        if (requestCode == 1) {
            if ((resultCode == RESULT_OK)) {
                String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                if (!accountName.isEmpty()) {
                    emailField.setText(accountName);
                    return;
                }
            }
            accountPickerEnabled = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so it does not outlive the activity window, and clears the
        // keep-screen-on flag set by showProgress.
        dismissProgress();
    }

    /**
     * Shared by the OK and Pay buttons; the soft keyboard is hidden first so error markers and
     * messages are not covered.
     */
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            int id = v.getId();
            switch (id) {
                case R.id.OKButton: {
                    // Closes this screen and opens HomeActivity, leaving no payment screen to
                    // return to.
                    finish();
                    Intent intent = new Intent(PaymentActivity.this, HomeActivity.class);
                    PaymentActivity.this.startActivity(intent);
                }
                break;
                case R.id.PayButton: {
                    // Do validation here
                    boolean canContinue = false;
                    // Validation runs as a chain: online, non-empty number, card.d(), non-empty
                    // CVV, card.b() after the CVV is set, card.c() after the expiry is set, then a
                    // non-empty email that matches the pattern. The first failing step marks its
                    // field, and canContinue stays false.
                    if (!connectivity.isOnline()) {
                        ActivationManager.showMessage(cardNumberField,
                                getResources().getString(R.string.error_no_internet));
                    } else if (isEmpty(cardView.getCardNumber())) {
                        cardNumberField.setError("Empty Card Number");
                    } else {
                        // Spaces inserted by the formatting watcher are removed before the card is
                        // built; the CVV and expiry are set on it later through the card.a and
                        // card.b calls.
                        card = new c.a.a.j.a_2.c_2(cardView.getCardNumber().replace(" ", ""), 0, 0, "").a();
                        if (!card.d()) {
                            cardNumberField.setError("Invalid Card Number");
                        } else if (isEmpty(cardView.getCVV())) {
                            cvvField.setError("Empty CVV");
                        } else {
                            card.a(cardView.getCVV());
                            if (!card.b()) {
                                cvvField.setError("Invalid CVV");
                            } else {
                                // Expects the card view's expiry as MM/YY, so "08/27" gives month
                                // 8 and year 27 as the two values passed to card.a and card.b.
                                card.a(Integer.valueOf(Integer.parseInt(cardView.getExpiry().split("/")[0])));
                                card.b(Integer.valueOf(Integer.parseInt(cardView.getExpiry().split("/")[1])));
                                if (!card.c()) {
                                    ActivationManager.showMessage(expiryField, "Invalid Expiry Date");
                                    // An expiry rejected by card.c() returns at once with a
                                    // message instead of a field error, so canContinue is never
                                    // checked.
                                    return;
                                }
                                email = emailField.getText().toString().trim();
                                if (isEmpty(email)) {
                                    emailField.setError("Empty Email");
                                } else if (!Patterns.EMAIL_ADDRESS.matcher(email)
                                        .matches()) {
                                    emailField.setError("Invalid email");
                                } else {
                                    canContinue = true;
                                }
                            }
                        }
                    }
                    if (canContinue) {

                        String permission = Manifest.permission.READ_PHONE_STATE;

                        // Without READ_PHONE_STATE, permission is requested with code 1 and the
                        // flow resumes in onRequestPermissionsResult. With it, the check starts at
                        // once using the serial, which is the device id followed by the year, so
                        // each year gets its own serial.
                        int res = ContextCompat.checkSelfPermission(PaymentActivity.this, permission);
                        if (res != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PaymentActivity.this, new String[]{permission}, 1);
                        } else {
                            progressDialog.setMessage("Performing Transaction ... Please Wait");
                            showProgress();
                            checkPayment(connectivity.getDeviceId() + appInfo.getYear());
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * POSTs the licence details as form fields, which Volley reads from getParams when it builds
     * the body. The reply goes to licenceListener or licenceErrorListener, and the tag names the
     * request in the AppController queue.
     */
    public void insertLicence(final String activationKey, final String paymentRef,
                              final String email, final String phone, final String device,
                              final String username, final String address, final String serial) {
        String tag_string_req = "insertLicenceForPayStack";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://api.licensing.example/index.php", licenceListener, licenceErrorListener) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("tag", "insertLicenceForPayStack");
                params.put("akey", activationKey);
                params.put("payment_ref", paymentRef);
                params.put("software", "TACNAPOSTLEDOCTRINEMOBILE");
                params.put("email", email);
                params.put("phone", phone);
                params.put("device", device);
                params.put("username", username);
                params.put("address", address);
                params.put("serial", serial);
                return params;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Handles the licence registration reply and dismisses the dialog on every path. Only error
     * false with response_msg "Success" or "User Existed" stores the licence and shows the PIN.
     * Any other response_msg changes nothing visible, error true shows error_msg in a toast, and
     * unparsable JSON is only logged.
     */
    public Response.Listener<String> licenceListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            try {
                JSONObject jObj = new JSONObject(response);
                boolean error = jObj.getBoolean("error");

                // Check for error node in json
                if (!error) {
                    String success = jObj.optString("response_msg");
                    if (success.equals("Success") || success.equals("User Existed")) {
                        // The database is opened before the insert and closed through its database
                        // field after it, the same sequence saveLicence uses.
                        database.open();
                        // Stores the PIN derived in performCharge and the transaction reference,
                        // under the current year.
                        database.insertLicence(appInfo.getYear(), activationKey, charge.b);
                        database.database.close();
                        paymentView.setVisibility(View.GONE);
                        titleView.setText(getResources().getString(R.string.payment_successful_text));
                        successView.setVisibility(View.VISIBLE);
                        String message = "Thank you. Your Payment has successfully being made and a PIN generated. Your PIN is "
                                + activationKey + ". Please note and keep this PIN should you reinstall this App. An e-mail containing this information has been sent to the e-mail address you provided. Thanks";
                        messageView.setText(message);
                    }
                } else {
                    // Get the error message
                    String errorMsg = jObj.getString("error_msg");
                    Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dismissProgress();
        }
    };

    /**
     * Covers network and server failures of the licence POST; by then the card has already been
     * charged.
     */
    public Response.ErrorListener licenceErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            dismissProgress();
            ActivationManager.showMessage(cardNumberField, "Oops! Something went wrong. Try Again Later");
        }
    };

    /**
     * First request of the flow. It sends only the software name, the platform and the serial, so
     * the server can tell whether this device already paid for the year.
     */
    public void checkPayment(final String serial) {
        String tag_string_req = "checkPayStackPayment";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://api.licensing.example/index.php", checkPaymentListener, checkErrorListener) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("tag", "checkPayStackPayment");
                params.put("software", "TACNAPOSTLEDOCTRINEMOBILE");
                params.put("device", "Android");
                params.put("serial", serial);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * When UserExisted is true, the returned key and reference are saved and a double-payment
     * notice replaces the form. Otherwise the card is charged, and the dialog stays up because the
     * charge callbacks or licenceListener dismiss it later.
     */
    public Response.Listener<String> checkPaymentListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            try {
                JSONObject jObj = new JSONObject(response);
                boolean error = jObj.getBoolean("error");

                // Check for error node in json
                if (!error) {
                    JSONObject object = jObj.optJSONObject("response_msg");
                    // optBoolean gives false when the key is missing, so a reply without
                    // UserExisted leads to a charge.
                    if (object.optBoolean("UserExisted")) {
                        saveLicence(object.optString("ActivationKey"), object.optString("PaymentRef"));
                        paymentView.setVisibility(View.GONE);
                        titleView.setText(getResources().getString(R.string.payment_double_text));
                        successView.setVisibility(View.VISIBLE);
                        String msg = "We noticed you had earlier made payment for this App on "
                                + object.optString("ActivationDate")
                                + ". Your Payment was not made, to avoid double payment. Click OK to continue using the App";
                        messageView.setText(msg);
                        dismissProgress();
                    } else {
                        // The card is checked again because this reply arrives asynchronously
                        // after the click that built it.
                        if (card != null && card.d()) {
                            chargeCard();
                        }
                    }
                } else {
                    // Get the error message
                    String errorMsg = jObj.getString("error_msg");
                    Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
                    dismissProgress();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                dismissProgress();
            }
        }
    };

    public Response.ErrorListener checkErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            dismissProgress();
            ActivationManager.showMessage(cardNumberField, "Oops! Something went wrong. Try Again Later");
            // Logs the Volley message under the app tag after the user has been told to try again.
            Log.e("TAC Apostle Doctrine", error.getMessage() + " from PayMySQL");
        }
    };

    /**
     * Records a licence returned by the payment check without charging; the row is keyed by the
     * current year.
     */
    public void saveLicence(String activationKey, String paymentRef) {
        database.open();
        database.insertLicence(appInfo.getYear(), activationKey, paymentRef);
        database.database.close();
    }

    /**
     * Shows the back of the card preview only while the CVV field has focus. selectAll makes new
     * typing replace the field's existing content.
     */
    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.CardNumberView:
                    showFrontSide(true);
                    cardNumberField.selectAll();
                    break;
                case R.id.CardExpiryView:
                    showFrontSide(true);
                    expiryField.selectAll();
                    break;
                case R.id.CardCvvView:
                    showFrontSide(false);
                    cvvField.selectAll();
                    break;
                case R.id.EmailView:
                    showFrontSide(true);
                    emailField.selectAll();
                    break;
                default:
                    break;
            }
        }
    };

    // AMEX cards keep the CVV on the front, so they are never flipped
    public void showFrontSide(boolean front) {
        // isFlipped is checked before each flip so the card is only turned when it is on the wrong
        // side.
        if (cardView.getCardType() != CardType.AMEX_CARD) {
            if (front) {
                if (cardView.isFlipped())
                    cardView.showFront();
            } else if (!cardView.isFlipped())
                cardView.showBack();
        }
    }

    /**
     * One watcher serves three fields. afterTextChanged finds the source field by comparing the
     * hashCode of each field's text with s, and only the three branches below act.
     */
    public TextWatcher cardTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Number branch. The digits are re-spaced into groups, with a 4-6-5 pattern when z.k
            // reports AMEX_CARD and 4-4-4-4 otherwise.
            if (cardNumberField.getText().hashCode() == s.hashCode()) {
                int initialCursorPosition = cardNumberField.getSelectionEnd();
                int initialLength = cardNumberField.getText().length();
                String pCardNo = s.toString();
                String procCardNo = pCardNo.replace(" ", "");
                String pattern = z.k(pCardNo) == CardType.AMEX_CARD ? "XXXX XXXXXX XXXXX" : "XXXX XXXX XXXX XXXX";
                StringBuilder builder = new StringBuilder();
                // k walks the pattern and j walks the digits, and the loop stops when the digits
                // run out. So "411111" becomes "4111 11" with no trailing space, and digits beyond
                // the pattern's X count are dropped.
                for (int k = 0, j = 0; k < pattern.length() && procCardNo.length() > j; k++) {
                    if (pattern.charAt(k) == 'X'){
                        builder.append(procCardNo.charAt(j++));
                    }
                    else{
                        builder.append(pattern.charAt(k));
                    }
                }
                String s1 = builder.toString();
                int afterLength = s1.length();
                // The watcher is detached while the text is replaced so setText does not re-enter
                // afterTextChanged, and it is attached again straight after.
                cardNumberField.removeTextChangedListener(this);
                cardNumberField.setText(s1);
                // takes care of cursor position when paste or delete operations are carried out
                int cardLength = z.k(s1.replace(" ", "")) == CardType.AMEX_CARD ? 17 : 19;
                cardNumberField.setSelection(s1.length() <= cardLength ? s1.length() : cardLength);
                cardNumberField.addTextChangedListener(this);
                // When the text did not grow and the old cursor lies inside it, the old position
                // is restored, so an edit in the middle does not jump the cursor to the end.
                if (afterLength <= initialLength && initialCursorPosition < afterLength)
                    cardNumberField.setSelection(initialCursorPosition);

                cardView.setCardNumber(s1);
                // The rest runs only when the number is complete: 15 digits for AMEX_CARD, 16
                // otherwise.
                if (s1.replace(" ", "").length() != (z.k(s1.replace(" ", "")) == CardType.AMEX_CARD ? 15 : 16)) return;
                // The CVV length from CardInfo trims any longer CVV already entered, sets the
                // length filter and the hint, so a length of 4 gives hint "XXXX". Focus then moves
                // to the expiry field.
                int cvvLen = CardInfo.forNumber(s1).cvvLength;
                if (cvvField != null && cvvField.getText().toString().length() > cvvLen)
                    cvvField.setText(cvvField.getText().toString().substring(0, cvvLen));
                cvvField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(cvvLen)});
                cvvLength = cvvLen;
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < cvvLen; i++) {
                    sb.append("X");
                }
                cvvField.setHint(sb.toString());
                expiryField.requestFocus();
            } else if (expiryField.getText().hashCode() == s.hashCode()) {
                String str = s.toString().replace("/", "");
                String month, year;

                if (str.length() >= 2) {
                    month = str.substring(0, 2);
                    year = (str.length() > 2) ? str.substring(2) : "";
                    int _month = Integer.parseInt(month);
                    if (_month <= 0 || _month >= 13) {
                        expiryField.setError(getString(R.string.error_invalid_month));
                        return;
                    }
                    if (str.length() >= 4) {
                        int _year = Integer.parseInt(year);
                        Calendar calendar = Calendar.getInstance();
                        int currentYear = calendar.get(Calendar.YEAR);
                        int currentMonth = calendar.get(Calendar.MONTH) + 1;

                        // The current year with its last three digits zeroed is the base, so a
                        // two-digit year is read within the current millennium. The card counts as
                        // expired when that year is past, or when it is the current year and the
                        // month is before the current month.
                        int difference = (currentYear / 1000) * 1000;
                        int processedYear = difference + _year;
                        if (processedYear < currentYear) {
                            expiryField.setError(getString(R.string.error_card_expired));
                            return;
                        } else if (processedYear == currentYear) {
                            if (_month < currentMonth) {
                                expiryField.setError(getString(R.string.error_card_expired));
                                return;
                            }
                        }
                    }
                } else {
                    month = str;
                    year = "";
                }
                int iniLen = expiryField.getText().length();
                int iniCursorPos = expiryField.getSelectionEnd();
                // z.f builds the displayed text from the month and year digits. It is written back
                // with the watcher detached, and the cursor is restored the same way as in the
                // number branch.
                String s1 = z.f(month + year);
                expiryField.removeTextChangedListener(this);
                expiryField.setText(s1);
                expiryField.setSelection(s1.length());
                expiryField.addTextChangedListener(this);
                int afterLen = s1.length();
                if (afterLen <= iniLen && iniCursorPos < afterLen)
                    expiryField.setSelection(iniCursorPos);
                cardView.setCardExpiry(s1);
                // Focus moves to the CVV field only once the formatted expiry is five characters
                // long.
                if (s1.length() != 5) return;
                cvvField.requestFocus();
            } else if (cvvField.getText().hashCode() == s.hashCode()) {
                // Each CVV change is mirrored on the card preview; focus moves to email once the
                // length recorded in cvvLength is reached.
                cardView.setCVV(s.toString());
                if (s.length() != cvvLength) return;
                emailField.requestFocus();
            }
        }
    };

    /**
     * Maps lowercase letters to their alphabet positions as strings; encodeSerial lowercases each
     * character before the lookup, so only these keys are needed.
     */
    public void initLetterValues() {
        letterValues = new HashMap<>();
        letterValues.put("a", "1");
        letterValues.put("b", "2");
        letterValues.put("c", "3");
        letterValues.put("d", "4");
        letterValues.put("e", "5");
        letterValues.put("f", "6");
        letterValues.put("g", "7");
        letterValues.put("h", "8");
        letterValues.put("i", "9");
        letterValues.put("j", "10");
        letterValues.put("k", "11");
        letterValues.put("l", "12");
        letterValues.put("m", "13");
        letterValues.put("n", "14");
        letterValues.put("o", "15");
        letterValues.put("p", "16");
        letterValues.put("q", "17");
        letterValues.put("r", "18");
        letterValues.put("s", "19");
        letterValues.put("t", "20");
        letterValues.put("u", "21");
        letterValues.put("v", "22");
        letterValues.put("w", "23");
        letterValues.put("x", "24");
        letterValues.put("y", "25");
        letterValues.put("z", "26");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 1 is the READ_PHONE_STATE request from the pay click. A grant starts the same
            // payment check as the direct path, and a denial or an empty result only shows a
            // message.
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    progressDialog.setMessage("Performing Transaction ... Please Wait");
                    showProgress();
                    checkPayment(connectivity.getDeviceId() + appInfo.getYear());
                } else {
                    ActivationManager.showMessage(cardNumberField, "This permission is needed to perform this transaction! Cannot perform Transaction");
                }
                break;
            }
        }
    }

    /**
     * A fresh request is built on every call, so a retry from performCharge does not reuse the one
     * that failed. It takes the validated card, the email captured at validation and the amount
     * passed to chargeRequest.a.
     */
    public final void chargeCard() {
        chargeRequest = new c.a.a.j.b_2();
        chargeRequest.b = card;
        chargeRequest.a(email);
        chargeRequest.a(20000);
        performCharge();
    }

    // Builds the PIN from the part of the reference after "_": letters become their alphabet position
    public String encodeSerial(String ref) {
        StringBuilder encoded = new StringBuilder();
        String[] sub = ref.split("_");
        String referenceValue = sub[1].trim();
        for (int i = 0; i < referenceValue.length(); i++) {
            char c = referenceValue.charAt(i);
            if (!Character.isDigit(c)) {
                char upper = c;
                encoded.append(letterValues.get(String.valueOf(upper).toLowerCase(Locale.UK)));
            } else {
                encoded.append(c);
            }
        }
        return encoded.toString();
    }

    public void performCharge() {
        // Cleared so the error callback can tell whether a transaction was recorded during this
        // attempt.
        charge = null;
        z.a(this, chargeRequest, new c.a.a.a_2.b_2() {
            @Override
            public void a(Throwable error, e_2 transaction) {
                // An error of type c.a.a.i.d_2 starts a new charge through chargeCard. Any other
                // error closes the dialog and shows the error message.
                if (error instanceof c.a.a.i.d_2) {
                    chargeCard();
                } else {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (charge == null) {
                        ActivationManager.showMessage(cardNumberField, error.getMessage());
                    } else {
                        ActivationManager.showMessage(cardNumberField, transaction.b + " concluded with error: " + error.getMessage());
                    }
                }
            }

            @Override
            public void a(e_2 transaction) {
                Log.e("TAC Apostle Doctrine", "I have charged card");
                // On success, the PIN is derived from the transaction reference and the phone
                // number falls back to "No Number". The serial is built exactly as in the payment
                // check so both requests refer to the same device and year, and insertLicence then
                // registers it while the dialog stays open.
                charge = transaction;
                activationKey = encodeSerial(charge.b);
                String number = connectivity.getPhoneNumber();
                if (number == null || number.equals("")) number = "No Number";
                String serial = connectivity.getDeviceId() + appInfo.getYear();
                insertLicence(activationKey, charge.b, email, number, "Android", "User", "Address", serial);
            }
        });
    }

    /**
     * Filled by initLetterValues in onCreate and read only by encodeSerial.
     */
    public HashMap<String, String> letterValues;

    /**
     * The dialog cannot be cancelled, so back cannot hide it mid-transaction, and the screen is
     * kept on until dismissProgress. The isShowing check prevents a second show.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Does nothing when the dialog is not showing, so each exit path can call it without tracking
     * whether it already ran.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
