/*
 * Receives the result of a credential sign-in task and either reports the failure on the sign-in
 * screen or moves on to the chat screen.
 */
package app.listeners;

import android.content.Intent;
import android.util.Log;

import com.ixbetec.tacnapostledoctrine.ChatActivity;
import com.ixbetec.tacnapostledoctrine.SignInActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

import app.common.core.helpers.ActivationManager;

/**
 * Handles the sign-in callback by branching on task.isSuccessful().
 */
public class SignInCompleteListener implements OnCompleteListener<AuthResult> {

    public final SignInActivity activity;

    @Override
    public void onComplete(Task<AuthResult> task) {
        Log.e("TACSS", new StringBuilder().append("signInWithCredential:onComplete:").append( task.isSuccessful()).toString());
        // On failure, task.getException() is logged and the message is shown against
        // the sign-in button.
        if (!task.isSuccessful()) {
            Log.w("TACSS", "signInWithCredential", task.getException());
            ActivationManager.showMessage(activity.signInButton, "Authentication failed.");
        } else {
            // On success, the lesson_no extra from the sign-in screen's own intent is forwarded so
            // the chat screen gets the same lesson number. finish removes the sign-in screen from
            // the back stack, so pressing back does not return to it.
            Intent intent = new Intent(activity, ChatActivity.class);
            Log.e("tacss", activity.getIntent().getStringExtra("lesson_no"));
            intent.putExtra("lesson_no", activity.getIntent().getStringExtra("lesson_no"));
            activity.startActivity(intent);
            activity.finish();
        }
    }

    public SignInCompleteListener(SignInActivity activity) {
        this.activity = activity;
    }
}
