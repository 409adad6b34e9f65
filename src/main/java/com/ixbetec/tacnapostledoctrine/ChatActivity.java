/*
 * Runs a per-lesson chat room on the Firebase Realtime Database for a signed-in Firebase user.
 * Without a user, it hands off to SignInActivity, passes on the lesson number and closes.
 * Otherwise it builds a query on "messages" filtered to children whose "lessonNumber" equals
 * lessonPath (the year plus the lesson number). Each matching child that arrives is converted to a
 * ChatMessage and appended to the list shared with the adapter. Sending writes a new ChatMessage
 * under a fresh push key with the same lessonPath, so a sent message reaches the screen through
 * that same query rather than being added locally.
 */
package com.ixbetec.tacnapostledoctrine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.internal.DefaultFirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.SetValueRunnable;
import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.ValidationPath;
import com.google.firebase.database.core.utilities.Pair;
import com.google.firebase.database.core.utilities.PushIdGenerator;
import com.google.firebase.database.core.utilities.Utilities;
import com.google.firebase.database.core.utilities.Validation;
import com.google.firebase.database.core.utilities.encoding.CustomClassMapper;
import com.google.firebase.database.core.view.QueryParams;
import com.google.firebase.database.snapshot.ChildKey;
import com.google.firebase.database.snapshot.Node;
import com.google.firebase.database.snapshot.NodeUtilities;
import com.google.firebase.database.snapshot.PathIndex;
import com.google.firebase.database.snapshot.PriorityUtilities;

import app.chat.ChatMessage;
import app.chat.MessageAdapter;
import app.common.core.helpers.ManualYearStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ChatActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener  {
    private static final String TAG = "TACSS";
    /**
     * Built with enableAutoManage, so its connection follows this activity's lifecycle and
     * failures reach onConnectionFailed.
     */
    public GoogleApiClient googleApiClient;
    /**
     * The same list instance is handed to MessageAdapter, so appending here and notifying the
     * adapter keeps the view in step.
     */
    public List<ChatMessage> messages;
    public MessageAdapter chatAdapter;
    public RecyclerView messageList;
    public ImageView sendIcon;
    public String photoUrl; public FirebaseUser currentUser;
    public FirebaseAuth auth;
    /**
     * Used both as the query filter and as the stored lessonNumber of sent messages, which is what
     * makes sent messages match this query.
     */
    public String lessonPath;
    public DatabaseReference dbRef;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        //Set up navigation bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Configure Google Sign In
        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        gsoBuilder.requestIdToken(getString(R.string.default_web_client_id));
        gsoBuilder.requestEmail();
        GoogleSignInOptions gso = gsoBuilder.build();

        GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(this);
        clientBuilder.enableAutoManage(this, this);
        clientBuilder.addApi(Auth.GOOGLE_SIGN_IN_API, gso);
        // Kept so the sign-out menu item can also sign out of Google.
        googleApiClient = clientBuilder.build();
        auth = FirebaseAuth.getInstance();
        currentUser = auth.getCurrentUser();
        ManualYearStore appConfig = ManualYearStore.instance;
        appConfig.init(getApplicationContext());
        // Joins the year and the lesson extra into one string. For example, year "A" and lesson
        // "12" give "A12"; a missing extra is concatenated as "null".
        lessonPath = appConfig.getYear() + getIntent().getStringExtra("lesson_no");
        if (currentUser == null) {
            //send user to the SignInActivity if he's not already signed in
            Intent signInActivity = new Intent(this, SignInActivity.class);
            // Passes on the lesson number so the sign-in screen receives the same extra this one
            // got.
            signInActivity.putExtra("lesson_no", getIntent().getStringExtra("lesson_no"));
            startActivity(signInActivity);
            finish();
            // The return stops everything below from running with a null user.
            return;
        }

        if (currentUser.getPhotoUrl() != null) {
            photoUrl = currentUser.getPhotoUrl().toString();
        }
        //Setup adapter for chat view
        messages = new ArrayList<>();
        messageList = findViewById(R.id.messageList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Stacking from the end keeps the newest messages at the bottom of the screen.
        layoutManager.setStackFromEnd(true);

        //Set Topic according to Lesson Number
        String topic = "Lesson " + getIntent().getStringExtra("lesson_no");
        setTitle(topic);

        //Listen to changes from Firebase database
        FirebaseDatabase mFirebaseDatabase = FirebaseDatabase.getInstance();
        // Ensures the repo exists before its field is read on the next line.
        mFirebaseDatabase.ensureRepo();
        // A reference at the database root, from which "messages" is taken.
        dbRef = new DatabaseReference(mFirebaseDatabase.repo, Path.EMPTY_PATH);
        Query messagesQuery = dbRef.child("messages");

        // Order the messages by lesson number and keep only this lesson's
        Validation.validatePathString("lessonNumber");
        if (messagesQuery.orderByCalled) {
            throw new IllegalArgumentException("You can't combine multiple orderBy calls!");
        }
        Path orderPath = new Path("lessonNumber");
        if (orderPath.size() == 0) {
            throw new IllegalArgumentException("Can't use empty path, use orderByValue() instead!");
        }
        PathIndex pathIndex = new PathIndex(orderPath);
        // Copies the params so messagesQuery's own params are untouched when the index is set.
        QueryParams queryParams = messagesQuery.params.copy();
        queryParams.index = pathIndex;
        // The new query carries the lessonNumber path index, and equalTo keeps only children whose
        // lessonNumber equals lessonPath.
        Query lessonQuery = new Query(messagesQuery.repo, messagesQuery.path, queryParams, true).equalTo(lessonPath);
        lessonQuery.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                if (dataSnapshot != null) {
                    // Children with no value are skipped instead of being mapped.
                    if (dataSnapshot.node.node.getValue() == null) {
                        return;
                    }
                    try {
                        // A child that cannot be mapped to ChatMessage is logged and skipped, and
                        // the list is left as it was.
                        ChatMessage chat_msg = CustomClassMapper.convertToCustomClass(dataSnapshot.node.node.getValue(), ChatMessage.class);
                        messages.add(chat_msg);
                        messageList.scrollToPosition(messages.size() - 1);
                        // The new item's index is size minus one after the add. For example, with
                        // 3 messages the add makes 4 and the insert is reported at index 3 with a
                        // count of 1.
                        chatAdapter.notifyItemRangeInserted(messages.size() - 1, 1);
                    } catch (Exception ex) {
                        Log.e("TACSS", ex.getMessage());
                    }
                }
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {

            }
        });


        // Receives the same messages list and the current uid, which the adapter is given so it
        // can tell this user's messages apart.
        chatAdapter = new MessageAdapter(messages, currentUser.getUid());
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(chatAdapter);

        // Find the editing view and send icon in the layout
        final EditText editor = findViewById(R.id.editorView);
        sendIcon = findViewById(R.id.sendIcon);


        sendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Handles the click event for the send icon. checks if message isn't empty, sets all necessary parameters
                //of the message (sender, text, timestamp) and sends to firebase.

                if (!TextUtils.isEmpty(editor.getText())){

                    //Timezone date format
                    Calendar cal = Calendar.getInstance();
                    // The UK locale fixes month abbreviations and the zone name. The result is
                    // stored as text, for example day-Mon-year hour:minute:second:millis zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS z", Locale.UK);
                    String now_date = sdf.format(cal.getTime());

                    ChatMessage msg = new ChatMessage();
                    // The display name is read through DefaultFirebaseUser's auth info rather than
                    // the FirebaseUser interface.
                    msg.sender = ((DefaultFirebaseUser) currentUser).defaultAuthUserInfo.displayName;
                    msg.senderId = currentUser.getUid();
                    msg.text = editor.getText().toString();
                    msg.timestamp = now_date;
                    // This lets the message pass this screen's equalTo filter, so onChildAdded
                    // displays it.
                    msg.lessonNumber = lessonPath;

                    //Put message into database under a newly generated push key
                    Query chatRef = dbRef.child("messages");
                    // The push name is generated from the server-adjusted clock, so keys sort in
                    // the order they were created.
                    ChildKey pushKey = ChildKey.fromString(PushIdGenerator.generatePushChildName(chatRef.repo.serverClock.millis()));
                    DatabaseReference newRef = new DatabaseReference(chatRef.repo, chatRef.path.child(pushKey));
                    Node priority = PriorityUtilities.parsePriority(newRef.path, null);
                    // Checks the target path and then the mapped object before anything is
                    // converted into a Node.
                    Validation.validateWritablePath(newRef.path);
                    new ValidationPath(newRef.path).withObject(msg);
                    Object node = CustomClassMapper.convertToPlainJavaTypes(msg);
                    Validation.validateWritableObject(node);
                    Node newNode = NodeUtilities.NodeFromJSON(node, priority);

                    // Passing null means no completion callback, so a failed write is not reported
                    // here.
                    Pair wrappedCompletion = Utilities.wrapOnComplete(null);
                    // The write runs on the repo's scheduler, off this click handler.
                    newRef.repo.scheduleNow(new SetValueRunnable(newRef, newNode, wrappedCompletion));
                    // The editor is cleared right away, before the write has completed.
                    editor.setText("");
                }
            }
        });

    }


    /**
     * Required by enableAutoManage. It logs the result and tells the user with a short toast.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        //This is to handle Google Play Services connection errors

        Log.d(TAG, "onConnectionFailed:" + connectionResult);
        Toast.makeText(this, "Google Play Services error.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            // Signs out of both Firebase and the Google client. It then opens SignInActivity
            // without a lesson extra and closes this screen.
            case R.id.action_sign_out:
                auth.signOut();
                Auth.GoogleSignInApi.signOut(googleApiClient);

                startActivity(new Intent(this, SignInActivity.class));
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
