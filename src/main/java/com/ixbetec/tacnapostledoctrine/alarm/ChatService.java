/*
 * Watches the Firebase Realtime Database for new chat messages in each lesson of the year kept by
 * ManualYearStore. onCreate reads lesson numbers from the local lessons table and, for each
 * distinct number, builds a query on messages whose lessonNumber equals year plus lesson number,
 * keeping only the last match. It then attaches a listener that posts a notification. The maps
 * notifyEnabled, queries, listeners and groupIcons are all keyed by lesson number. onDestroy walks
 * lessonIds to detach each listener.
 */
package com.ixbetec.tacnapostledoctrine.alarm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ixbetec.tacnapostledoctrine.HomeActivity;
import com.ixbetec.tacnapostledoctrine.R;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.Repo;
import com.google.firebase.database.core.view.QueryParams;
import com.google.firebase.database.snapshot.PathIndex;

import app.common.core.helpers.LessonDatabase;
import app.common.core.helpers.ManualYearStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Sticky service that holds one query and one listener per lesson number of the stored year. The
 * listener's onChildAdded callback posts a notification for that lesson.
 */
public class ChatService extends Service {

    /**
     * onBind hands this LocalBinder to clients; it exposes no methods.
     */
    public final IBinder binder = new LocalBinder();
    public Map<String, Query> queries;
    public Map<String, ChildEventListener> listeners;
    /**
     * Null or false means the listener's first onChildAdded has not run yet for that lesson.
     */
    public Map<String, Boolean> notifyEnabled;
    /**
     * May hold the same lesson number more than once; lessonIds keeps each number once, in
     * first-seen order.
     */
    public ArrayList<String> lessons;
    public ArrayList<String> lessonIds;
    /**
     * Bitmaps are decoded on a lesson's first notification and reused after that.
     */
    public Map<String, Bitmap> groupIcons;
    public CountDownTimer timer;

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("FriendChatService", "OnBindService");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notifyEnabled = new HashMap<>();
        queries = new HashMap<>();
        listeners = new HashMap<>();
        final LessonDatabase lesDb = new LessonDatabase(this);
        ArrayList<String> lesGroup = new ArrayList<String>();

        ManualYearStore yearStore = ManualYearStore.instance;
        yearStore.init(getApplicationContext());
        lesDb.open();
        // Only lessons of the year from ManualYearStore are read, so init must run before getYear.
        // Rows come back in _id order.
        Cursor cursor = lesDb.database.query("lessons", LessonDatabase.ALL_COLUMNS,
                "intyear=" + yearStore.getYear(), null, null, null, "_id");

        int idx;
        String lessonNumber;

        // With a null cursor, lessons stays empty and no query or listener is attached.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                idx = cursor.getColumnIndex("lesson_no");
                lessonNumber = cursor.getString(idx);
                lesGroup.add(lessonNumber);
            }
            cursor.close();
        }

        lessons = lesGroup;
        lessonIds = new ArrayList<String>();
        groupIcons = new HashMap<>();

        for (final String lessonNo : lessons) {
            // A repeated lesson number (a lesson in parts) reuses the query and listener already
            // stored for it, attached once.
            if(!lessonIds.contains(lessonNo)){
                // Listen only to the last message of the lesson's chat
                FirebaseDatabase database = FirebaseDatabase.getInstance();
                // The repo field is read directly on the next line, so ensureRepo runs first to
                // have it set up.
                database.ensureRepo();
                Repo repo = database.repo;
                Query messagesQuery = new DatabaseReference(repo, Path.EMPTY_PATH).child("messages");
                QueryParams orderParams = messagesQuery.params.copy();
                // The params are copied so messagesQuery keeps its own; ordering on the
                // lessonNumber child is what lets equalTo match on that value.
                orderParams.index = new PathIndex(new Path("lessonNumber"));
                // The match value is the year followed directly by the lesson number, e.g. year 3
                // and lesson "12" give "312".
                Query lessonQuery = new Query(repo, messagesQuery.path, orderParams, true).equalTo(yearStore.getYear() + lessonNo);
                // Stops here if the equalTo query already carries a limit, since the limit set
                // below would take its place.
                if (lessonQuery.params.hasLimit()) {
                    throw new IllegalArgumentException("Can't call limitToLast on query with previously set limit!");
                }
                QueryParams params = lessonQuery.params.copy();
                // The new Query keeps lessonQuery's repo, path and orderBy flag, and changes only
                // these two params.
                params.limit = 1;
                // RIGHT anchors the limit of 1 at the end of the ordered matches, so the single
                // child kept is the last message.
                params.viewFrom = QueryParams.ViewFrom.RIGHT;
                queries.put(lessonNo, new Query(lessonQuery.repo, lessonQuery.path, params, lessonQuery.orderByCalled));
                listeners.put(lessonNo, new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        // Both null and false fall to the else branch, which records that the
                        // first callback has been seen.
                        if (notifyEnabled.get(lessonNo) != null &&
                                notifyEnabled.get(lessonNo)) {
                            if (groupIcons.get(lessonNo) == null) {
                                groupIcons.put(lessonNo, BitmapFactory.decodeResource(getResources(), R.drawable.ic_notify_group));
                            }
                            // The title has no space, e.g. "Lesson12". The body is the message's
                            // text entry. The id is the lesson number's hash, so each lesson keeps
                            // one notification that its own newer messages replace.
                            showNotification("Lesson" + lessonNo,
                                    (String) ((HashMap) dataSnapshot.node.node.getValue()).get("text"),
                                    lessonNo.hashCode(), groupIcons.get(lessonNo));
                        } else {
                            // Attaching the listener reports the lesson's current last message as
                            // added. Flipping the flag here skips that message, so only later ones
                            // notify.
                            notifyEnabled.put(lessonNo, true);
                        }
                    }

                    // Removed, changed, moved and cancelled events are ignored.
                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {

                    }

                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                    }
                });
                // Recorded before attaching, so onDestroy finds the query and listener for every
                // number in lessonIds.
                lessonIds.add(lessonNo);
                queries.get(lessonNo).addChildEventListener(listeners.get(lessonNo));
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("FriendChatService", "OnStartService");

        // START_STICKY asks the system to recreate the service after killing it, which runs
        // onCreate again and rebuilds every query.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each key in lessonIds has entries in both queries and listeners, so neither lookup
        // returns null here.
        for (String key : lessonIds) {
            queries.get(key).removeEventListener(listeners.get(key));
        }

        queries.clear();
        listeners.clear();
        groupIcons.clear();
        // Cancelled only if something has assigned the timer.
        if (timer != null) {
            timer.cancel();
        }
        Log.d("FriendChatService", "OnDestroyService");
    }

    public void showNotification(String title, String msg, int id, Bitmap notificationLargeIconRes) {
        Intent intent = new Intent(this, HomeActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, null);

        mBuilder.setLargeIcon(notificationLargeIconRes); /*Notification icon image*/
        mBuilder.setContentTitle(title); /*Notification title*/
        mBuilder.setContentText(msg); /*Notification body message*/
        mBuilder.setContentIntent(pendingIntent);
        // The first value is a 1000 ms delay and the second a 1000 ms vibration.
        mBuilder.setVibrate(new long[]{1000, 1000});
        mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        mBuilder.setAutoCancel(true);
        mBuilder.setSmallIcon(R.drawable.ic_tab_person);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Any notification already shown under this id is removed first, so the new one is posted
        // fresh.
        mNotificationManager.cancel(id);
        mNotificationManager.notify(id, mBuilder.build());
    }


    public class LocalBinder extends Binder {

    }
}
