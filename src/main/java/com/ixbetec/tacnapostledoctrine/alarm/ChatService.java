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

import app.common.core.helpers.LessonDatabase;
import app.common.core.helpers.ManualYearStore;
import d.e.b.l.a_2;
import d.e.b.l.b_2;
import d.e.b.l.c_2;
import d.e.b.l.f_2;
import d.e.b.l.i_2;
import d.e.b.l.o;
import d.e.b.l.v.m;
import d.e.b.l.v.p;
import d.e.b.l.v.y0.j_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Sticky service that holds one query and one listener per lesson number of the stored year. The
 * listener's b callback posts a notification for that lesson.
 */
public class ChatService extends Service {

    public final IBinder binder = new LocalBinder();
    public Map<String, o> queries;
    public Map<String, a_2> listeners;
    public Map<String, Boolean> notifyEnabled;
    public ArrayList<String> lessons;
    public ArrayList<String> lessonIds;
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

        ManualYearStore year = ManualYearStore.instance;
        year.init(getApplicationContext());
        lesDb.open();
        // Only lessons of the year from ManualYearStore are read, so init must run before getYear.
        // Rows come back in _id order.
        Cursor curgroupcls = lesDb.database.query("lessons", LessonDatabase.ALL_COLUMNS,
                "intyear=" + year.getYear(), null, null, null, "_id");

        int idx;
        String valuex;

        // A null cursor leaves lessons empty, so no listeners are attached.
        if (curgroupcls != null) {
            while (curgroupcls.moveToNext()) {
                idx = curgroupcls.getColumnIndex("lesson_no");
                valuex = curgroupcls.getString(idx);
                lesGroup.add(valuex);
            }
            curgroupcls.close();
        }

        lessons = lesGroup;
        lessonIds = new ArrayList<String>();
        groupIcons = new HashMap<>();

        for (final String lessonNo : lessons) {
            // A repeated lesson number (a lesson in parts) reuses the query and listener already
            // stored for it, attached once.
            if(!lessonIds.contains(lessonNo)){
                // Listen only to the last message of the lesson's chat
                i_2 database = i_2.b();
                database.a();
                p repo = database.c;
                m rootPath = m.g;
                o messagesQuery = new f_2(repo, rootPath).b("messages");
                j_2 orderParams = messagesQuery.c.a();
                orderParams.g = new d.e.b.l.x.o(new m("lessonNumber"));
                o lessonQuery = new o(repo, messagesQuery.b_4, orderParams, true).a(year.getYear() + lessonNo);
                // The exception message names limitToLast, so the query built from "messages" and
                // lessonNo must not already carry a limit.
                if (lessonQuery.c.h()) {
                    throw new IllegalArgumentException("Can't call limitToLast on query with previously set limit!");
                }
                p queryRepo = lessonQuery.a;
                m queryPath = lessonQuery.b_4;
                j_2 params = lessonQuery.c.a();
                // The new o keeps lessonQuery's repo, path and orderBy flag, and changes only
                // these two params.
                params.a = 1;
                params.b = j_2.a_2.RIGHT;
                boolean orderByCalled = lessonQuery.d_4;
                queries.put(lessonNo, new o(queryRepo, queryPath, params, orderByCalled));
                listeners.put(lessonNo, new a_2() {
                    @Override
                    public void b(b_2 dataSnapshot, String s) {
                        // When the flag is null or false, this call only sets it to true and shows
                        // nothing. Every later call for the lesson posts a notification.
                        if (notifyEnabled.get(lessonNo) != null &&
                                notifyEnabled.get(lessonNo)) {
                            // The icon is decoded once per lesson and cached in groupIcons until
                            // onDestroy clears it.
                            if (groupIcons.get(lessonNo) == null) {
                                groupIcons.put(lessonNo, BitmapFactory.decodeResource(getResources(), R.drawable.ic_notify_group));
                            }
                            // The snapshot value must be a HashMap, and its "text" entry may be
                            // null. The id is lessonNo.hashCode(), so each lesson keeps a single
                            // notification that newer messages replace.
                            showNotification("Lesson" + lessonNo,
                                    (String) ((HashMap) dataSnapshot.a.d_4.getValue()).get("text"),
                                    lessonNo.hashCode(), groupIcons.get(lessonNo));
                        } else {
                            notifyEnabled.put(lessonNo, true);
                        }
                    }

                    @Override
                    public void a(b_2 dataSnapshot) {

                    }

                    @Override
                    public void a(b_2 dataSnapshot, String s) {

                    }

                    @Override
                    public void a(c_2 databaseError) {

                    }

                    @Override
                    public void c(b_2 dataSnapshot, String s) {

                    }
                });
                lessonIds.add(lessonNo);
                queries.get(lessonNo).a(listeners.get(lessonNo));
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("FriendChatService", "OnStartService");

        // START_STICKY has the system recreate the service after it is killed, and onCreate then
        // attaches the listeners again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Listeners are detached before the maps are cleared. lessonIds holds each lesson once, so
        // each query is detached once.
        for (String key : lessonIds) {
            queries.get(key).b(listeners.get(key));
        }

        queries.clear();
        listeners.clear();
        groupIcons.clear();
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
        // Wait 1000 ms, then vibrate for 1000 ms.
        mBuilder.setVibrate(new long[]{1000, 1000});
        mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        mBuilder.setAutoCancel(true);
        mBuilder.setSmallIcon(R.drawable.ic_tab_person);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling first makes the same id post again rather than silently update the shown
        // notification.
        mNotificationManager.cancel(id);
        mNotificationManager.notify(id, mBuilder.build());
    }


    public class LocalBinder extends Binder {

    }
}
