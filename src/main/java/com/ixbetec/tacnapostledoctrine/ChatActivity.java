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
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.internal.DefaultFirebaseUser;

import app.chat.ChatMessage;
import app.chat.MessageAdapter;
import app.common.core.helpers.ManualYearStore;
import d.e.a.c.x.u;
import d.e.b.l.c_2;
import d.e.b.l.f_2;
import d.e.b.l.i_2;
import d.e.b.l.o;
import d.e.b.l.v.m;
import d.e.b.l.v.p0;
import d.e.b.l.v.x0.h_2;
import d.e.b.l.v.x0.k_2;
import d.e.b.l.v.y0.j_2;
import d.e.b.l.x.n;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ChatActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener  {
    private static final String TAG = "TACSS";
    public GoogleApiClient googleApiClient;
    public List<ChatMessage> messages;
    public MessageAdapter chatAdapter;
    public RecyclerView messageList;
    public ImageView sendIcon;
    public String userId; public FirebaseUser currentUser;
    public FirebaseAuth auth;
    public String lessonPath;
    public f_2 dbRef;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        //Set up navigation bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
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
        googleApiClient = clientBuilder.build();
        auth = FirebaseAuth.getInstance();
        currentUser = auth.getCurrentUser();
        ManualYearStore appConfig = ManualYearStore.instance;
        appConfig.init(getApplicationContext());
        lessonPath = appConfig.getYear() + getIntent().getStringExtra("lesson_no");
        if (currentUser == null) {
            //send user to the SignInActivity if he's not already signed in
            Intent signInActivity = new Intent(this, SignInActivity.class);
            signInActivity.putExtra("lesson_no", getIntent().getStringExtra("lesson_no"));
            startActivity(signInActivity);
            finish();
            return;
        }

        if (currentUser.getPhotoUrl() != null) {
            userId = currentUser.getPhotoUrl().toString();
        }
        //Setup adapter for chat view
        messages = new ArrayList<>();
        messageList = (RecyclerView) findViewById(R.id.messageList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setStackFromEnd(true);

        //Set Topic according to Lesson Number
        String topic = "Lesson " + getIntent().getStringExtra("lesson_no");
        setTitle(topic);

        //Listen to changes from Firebase database
        i_2 mFirebaseDatabase = i_2.b();
        mFirebaseDatabase.a();
        dbRef = new f_2(mFirebaseDatabase.c, m.g);
        o messagesQuery = dbRef.b("messages");

        // Order the messages by lesson number and keep only this lesson's
        d.e.b.l.v.x0.o.b("lessonNumber");
        if (messagesQuery.d_4) {
            throw new IllegalArgumentException("You can't combine multiple orderBy calls!");
        }
        m orderPath = new m("lessonNumber");
        if (orderPath.size() == 0) {
            throw new IllegalArgumentException("Can't use empty path, use orderByValue() instead!");
        }
        d.e.b.l.x.o pathIndex = new d.e.b.l.x.o(orderPath);
        j_2 queryParams = messagesQuery.c.a();
        queryParams.g = pathIndex;
        o lessonQuery = new o(messagesQuery.a, messagesQuery.b_4, queryParams, true).a(lessonPath);
        lessonQuery.a(new d.e.b.l.a_2() {
            @Override
            public void a(d.e.b.l.b_2 dataSnapshot) {

            }

            @Override
            public void b(d.e.b.l.b_2 dataSnapshot, String s) {
                if (dataSnapshot != null) {
                    if (dataSnapshot.a.d_4.getValue() == null) {
                        return;
                    }
                    try {
                        ChatMessage chat_msg = d.e.b.l.v.x0.p.a_2.a(dataSnapshot.a.d_4.getValue(), ChatMessage.class);
                        messages.add(chat_msg);
                        messageList.scrollToPosition(messages.size() - 1);
                        chatAdapter.notifyItemRangeInserted(messages.size() - 1, 1);
                    } catch (Exception ex) {
                        Log.e("TACSS", ex.getMessage());
                    }
                }
            }

            @Override
            public void c(d.e.b.l.b_2 dataSnapshot, String s) {

            }

            @Override
            public void a(d.e.b.l.b_2 dataSnapshot, String s) {

            }

            @Override
            public void a(c_2 firebaseError) {

            }
        });


        chatAdapter = new MessageAdapter(messages, currentUser.getUid());
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(chatAdapter);

        // Find the editing view and send icon in the layout
        final EditText editor = (EditText) findViewById(R.id.editorView);
        sendIcon = (ImageView) findViewById(R.id.sendIcon);


        sendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Handles the click event for the send icon. checks if message isn't empty, sets all necessary parameters
                //of the message (sender, text, timestamp) and sends to firebase.

                if (!TextUtils.isEmpty(editor.getText())){

                    //Timezone date format
                    Calendar cal = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS z", Locale.UK);
                    String now_date = sdf.format(cal.getTime());

                    ChatMessage msg = new ChatMessage();
                    String groupKey = lessonPath;

                    FirebaseUser user = currentUser;
                    msg.sender = ((DefaultFirebaseUser) user).defaultAuthUserInfo.displayName;
                    msg.senderId = user.getUid();
                    msg.text = editor.getText().toString();
                    msg.timestamp = now_date;
                    msg.lessonNumber = groupKey;

                    String placeholder = userId;

                    //Put message into database under a newly generated push key
                    o chatRef = dbRef.b("messages");
                    d.e.b.l.x.b_2 pushKey = d.e.b.l.x.b_2.a(k_2.a(chatRef.a.b.a()));
                    f_2 newRef = new f_2(chatRef.a, chatRef.b_4.d(pushKey));
                    n priority = u.a(newRef.b_4, (Object) null);
                    d.e.b.l.v.x0.o.a(newRef.b_4);
                    m path = newRef.b_4;
                    new p0(path).a(msg);
                    Object node = d.e.b.l.v.x0.p.a_2.c(msg);
                    d.e.b.l.v.x0.o.a(node);
                    n leafPriority = u.a(node, priority);

                    h_2 futureDeferredRegistration = d.e.b.l.v.x0.n.a((f_2.a_2) null);
                    newRef.a.b(new d.e.b.l.e_2(newRef, leafPriority, futureDeferredRegistration));
                    Task task = (Task) futureDeferredRegistration.a;
                    editor.setText("");
                }
            }
        });

    }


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
