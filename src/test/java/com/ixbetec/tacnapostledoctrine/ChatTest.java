/*
 * Drives the chat and Google sign-in screens under Robolectric with the stored year 2026. setUp
 * gives each test a fresh Firebase Repo and no signed-in user, so messages and sign-ins do not
 * leak between tests. The helpers sign in by credential, open a chat for one lesson number, and
 * type and send; shown lays out the list and reads each row back as "name: text". The tests follow
 * a sign-in started from a refused chat, swap users to check names and per-lesson separation, and
 * cover empty messages, sign-out and a cancelled sign-in.
 */
package com.ixbetec.tacnapostledoctrine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.core.Repo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Google sign-in, a lesson's chat messages, sending, and sign-out. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() {
        TestSupport.setYear(2026);
        FirebaseDatabase.getInstance().ensureRepo();
        // Replacing the repo after ensureRepo drops every message written by earlier tests.
        FirebaseDatabase.getInstance().repo = new Repo();
        FirebaseAuth.getInstance().signOut();
    }

    static void signInAs(String email) throws Exception {
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(GoogleSignInAccount.forEmail(email).getIdToken(), null));
        // The condition already holds, so any settling comes from waitFor itself, not from a
        // checked state.
        TestSupport.waitFor(() -> true);
    }

    static ChatActivity openChat(String lessonNo) throws Exception {
        Intent intent = new Intent(TestSupport.context(), ChatActivity.class).putExtra("lesson_no", lessonNo);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> true);
        return chat;
    }

    static void send(ChatActivity chat, String text) throws Exception {
        ((EditText) chat.findViewById(R.id.editorView)).setText(text);
        chat.findViewById(R.id.sendIcon).performClick();
        TestSupport.waitFor(() -> true);
    }

    /** Each shown message as "name: text". */
    private static List<String> shown(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.messageList);
        // Laying out first makes the RecyclerView attach its rows; only attached children are
        // counted and read.
        TestSupport.layout(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.MessengerNameView);
            TextView text = list.getChildAt(i).findViewById(R.id.MessageView);
            out.add(name.getText() + ": " + text.getText());
        }
        return out;
    }

    @Test
    public void signInThenChatInTheLessonsDiscussion() throws Exception {
        // Without a user, the chat starts SignInActivity and finishes itself.
        ChatActivity notSignedIn = openChat("3");
        Intent signInIntent = TestSupport.nextStarted();
        assertEquals(SignInActivity.class.getName(), signInIntent.getComponent().getClassName());
        assertTrue(notSignedIn.isFinishing());

        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, signInIntent).setup().get();
        signIn.findViewById(R.id.GoogleSignInButton).performClick();
        // The button starts the account chooser for a result, and the test answers it with the
        // chosen account name.
        ShadowActivity.IntentForResult chooser = shadowOf(signIn).getNextStartedActivityForResult();
        shadowOf(signIn).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ada@example.org"));
        TestSupport.waitFor(() -> signIn.isFinishing());
        // After signing in, the lesson number is carried through, so the user returns to the same
        // discussion.
        Intent chatIntent = TestSupport.nextStarted();
        assertEquals("3", chatIntent.getStringExtra("lesson_no"));

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        send(chat, "Hello");
        // Sending clears the editor, and the sender's own message is labelled "Me".
        assertEquals("", ((EditText) chat.findViewById(R.id.editorView)).getText().toString());
        assertEquals(List.of("Me: Hello"), shown(chat));

        // A second user posts to lessons 3 and 4, each opened as a new chat screen.
        signInAs("bola@example.org");
        send(openChat("3"), "Welcome");
        send(openChat("4"), "Other lesson");

        signInAs("ada@example.org");
        // Signed back in as the first user, their own message still reads "Me" while the other's
        // shows the part of the email before "@"; messages appear in the order sent, and lesson 4
        // holds only its own message.
        assertEquals(List.of("Me: Hello", "bola: Welcome"), shown(openChat("3")));
        assertEquals(List.of("bola: Other lesson"), shown(openChat("4")));
    }

    @Test
    public void emptyMessagesAreIgnoredAndSignOutLeadsToSignIn() throws Exception {
        signInAs("ada@example.org");
        ChatActivity chat = openChat("5");
        send(chat, "");
        // A newly opened chat for the same lesson is checked, so an empty send is shown to have
        // stored nothing.
        assertEquals(0, shown(openChat("5")).size());

        // Sign-out clears the Firebase user and sends the user to SignInActivity.
        shadowOf(chat).clickMenuItem(R.id.action_sign_out);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(SignInActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aCancelledSignInFails() throws Exception {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.findViewById(R.id.GoogleSignInButton).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(signIn).getNextStartedActivityForResult();
        // A cancelled chooser with no data shows the failure text and signs no one in.
        shadowOf(signIn).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        TestSupport.waitFor(() -> TestSupport.texts(signIn.getWindow().getDecorView()).contains("Google Sign In failed."));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
