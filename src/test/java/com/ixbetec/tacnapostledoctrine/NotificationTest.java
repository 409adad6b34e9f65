/*
 * Checks the two notification paths with Robolectric's NotificationManager shadow. In the first,
 * ChatService is started by HomeActivity and listens on lesson chats. In the second,
 * ChatMessagingService turns a messaging Intent into a notification that opens ChatActivity. setUp
 * stores and activates a year, gives FirebaseDatabase a new Repo and signs out, so each test
 * starts with no chat data and no user. The ChatTest helpers then sign in, open a lesson's chat
 * and send messages.
 */
package com.ixbetec.tacnapostledoctrine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.core.Repo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.ixbetec.tacnapostledoctrine.alarm.ChatInstanceIdService;
import com.ixbetec.tacnapostledoctrine.alarm.ChatMessagingService;
import com.ixbetec.tacnapostledoctrine.alarm.ChatService;

/** Notifications: a lesson's new chat message (ChatService) and a push message (ChatMessagingService). */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setYear(2026);
        TestSupport.storeManual(2026);
        TestSupport.activate(2026, "ABC1234");
        FirebaseDatabase.getInstance().ensureRepo();
        FirebaseDatabase.getInstance().repo = new Repo();
        FirebaseAuth.getInstance().signOut();
    }

    private static List<Notification> posted() {
        // Returns every notification the shadow has recorded. Counts build up over the course of a
        // test.
        return shadowOf((NotificationManager) TestSupport.context().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aNewMessageInALessonPostsOneNotification() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Building HomeActivity starts ChatService. The recorded Intent is reused below to run the
        // service by hand.
        Intent started = shadowOf((android.app.Application) TestSupport.context()).getNextStartedService();
        assertEquals(ChatService.class.getName(), started.getComponent().getClassName());

        ChatTest.signInAs("ada@example.org");
        ChatActivity chat = ChatTest.openChat("3");
        ChatTest.send(chat, "Earlier message");
        // Lesson 3 in two parts: its chat still gets one listener, which the earlier message only arms.
        app.common.core.helpers.LessonDatabase db = new app.common.core.helpers.LessonDatabase(TestSupport.context());
        db.open();
        // Adds a second row for lesson 3, part B, with id 20266, before the service starts. The
        // service must still post only once for lesson 3.
        db.database.execSQL("INSERT INTO lessons (_id, manual_year, intyear, lesson_no, part) VALUES (?, ?, ?, ?, ?)", new Object[]{20266, 2026, 2026, 3, "B"});
        db.database.close();
        // startCommand with start id 1 runs the service once the extra row exists.
        Robolectric.buildService(ChatService.class, started).create().startCommand(0, 1);
        TestSupport.waitFor(() -> true);
        // Zero notifications here shows that a message already present when the service started is
        // not reported.
        assertEquals(0, posted().size());

        ChatTest.send(chat, "Hello");
        ChatTest.send(ChatTest.openChat("4"), "Lesson four only arms its listener");
        // Only one notification in total: lesson 3's new message posts once despite having two
        // rows, and lesson 4's first message posts nothing.
        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        // The title joins "Lesson" to the lesson number with no space, so lesson 3 gives
        // "Lesson3".
        assertEquals("Lesson3", shadowOf(notification).getContentTitle().toString());
        assertEquals("Hello", shadowOf(notification).getContentText().toString());
    }

    @Test
    public void aPushMessageOpensTheChatAndANewTokenIsTaken() {
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("google.message_id", "m1")
                .putExtra("gcm.notification.body", "Lesson 3 has a new answer")
                .putExtra("title", "Discussion");
        // A message id with a notification body posts one notification, and tapping it opens
        // ChatActivity.
        Robolectric.buildService(ChatMessagingService.class, push).create().startCommand(0, 1);
        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals("Lesson 3 has a new answer", shadowOf(notification).getContentText().toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), opens.getComponent().getClassName());

        Intent dataOnly = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("title", "Discussion").putExtra("content", "Lesson 4 has a new answer");
        // Without a notification body, the text comes from the content extra. The first listed
        // notification now holds that text.
        Robolectric.buildService(ChatMessagingService.class, dataOnly).create().startCommand(0, 3);
        assertEquals("Lesson 4 has a new answer", shadowOf(posted().get(0)).getContentText().toString());

        Intent token = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-1");
        // A NEW_TOKEN Intent reaches ChatInstanceIdService, which logs the token under the
        // ChatIIDService tag.
        Robolectric.buildService(ChatInstanceIdService.class, token).create().startCommand(0, 2);
        assertEquals("FCM Token: token-1", ShadowLog.getLogsForTag("ChatIIDService").get(0).msg);
    }
}
