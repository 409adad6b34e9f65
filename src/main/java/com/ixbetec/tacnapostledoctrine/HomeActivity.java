/*
 * Hosts the lesson list screen: two tabs, English and Yoruba, over a ViewPager whose adapter
 * creates one lesson fragment per tab, with tab and page selection kept in step both ways.
 * loadLessons and buildThemeTitle read the lesson database for the year held by ManualYearStore
 * and return list items or a heading string. The chosen tab is saved to the year store's
 * preferences on pause and restored on resume. The activation manager's listener is registered on
 * resume and removed on destroy. The options menu opens settings, once the app is activated, or
 * the about page; onStart and onStop bracket an app-indexing view action with the Google API
 * client.
 */
package com.ixbetec.tacnapostledoctrine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.tabs.TabLayout;

import app.chat.LessonItem;
import app.common.core.helpers.ActivationManager;
import app.common.core.helpers.LessonDatabase;
import app.common.core.helpers.ManualYearStore;
import app.ui.fragment.EnglishLessonFragment;
import app.ui.fragment.YorubaLessonFragment;
import com.ixbetec.tacnapostledoctrine.alarm.ChatService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class HomeActivity extends AppCompatActivity {

    public ViewPager viewPager;

    public EnglishLessonFragment englishFragment;

    public YorubaLessonFragment yorubaFragment;

    public TabLayout tabLayout;

    public ManualYearStore manualYearStore;

    public GoogleApiClient mClient;

    public ActivationManager activationManager;

    public LessonDatabase lessonDatabase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        manualYearStore=ManualYearStore.instance;
        // Must be initialised first, because onPause and onResume read its preferences.
        manualYearStore.init(getApplicationContext());

        activationManager=new ActivationManager(this);
        lessonDatabase=new LessonDatabase(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Get the ViewPager and set it's PagerAdapter so that it can display items
        viewPager = findViewById(R.id.viewpager);

        tabLayout = findViewById(R.id.tabs);


        // Create two tabs with a label each



            TabLayout.Tab englishTab = tabLayout.newTab();
            // Tab order matters: the adapter maps position 0 to the English fragment and any other
            // position to the Yoruba one.
            englishTab.setText("English Version");
            tabLayout.addTab(englishTab);

            TabLayout.Tab YorubaTab = tabLayout.newTab();
            YorubaTab.setText("Yoruba Version");
            tabLayout.addTab(YorubaTab);



        // The page count is taken from the tabs just added, two here.
        viewPager.setAdapter(new LessonPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        // Swiping pages updates the selected tab, and the tab listener below does the reverse.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Show the page of the selected tab
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });


        GoogleApiClient.Builder clientBuilder = new GoogleApiClient.Builder(this);
        clientBuilder.addApi(AppIndex.API);
        mClient = clientBuilder.build();
        // The service is started on every creation of this screen.
        startService(new Intent(this, ChatService.class));
    }



    /**
     * Queries lessons with the caller's raw where and order clauses, using the chosen language's
     * columns. Each row becomes a LessonItem holding its _id, number, part, title and formatted
     * date. Any version other than "ENGLISH" selects Yoruba titles, and no match yields an empty
     * list.
     */
    public List<LessonItem> loadLessons(String whereClause, String sortClause, String version){
        lessonDatabase.open();
        Cursor cursor;
        if (version.equals("ENGLISH")) {
            cursor = lessonDatabase.database.query("lessons", LessonDatabase.ENGLISH_COLUMNS, whereClause, null, null, null, sortClause);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        } else {
            cursor = lessonDatabase.database.query("lessons", LessonDatabase.YORUBA_COLUMNS, whereClause, null, null, null, sortClause);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        }
        lessonDatabase.dbHelper.close();

        List<LessonItem> lessonList=new ArrayList<>();
        SimpleDateFormat lessonDateformatter = new SimpleDateFormat("EEEE, d MMM yyyy", Locale.ENGLISH);

        // The do-while below reads the current row before moving on, so an empty cursor must
        // return here first.
        if(!(cursor.getCount()>0)){
            cursor.close();
            return lessonList;
        }
        do {
            int lessonIndex = cursor.getInt(cursor.getColumnIndex("_id"));
            int lessonNumber = cursor.getInt(cursor.getColumnIndex("lesson_no"));
            String lesson_part=cursor.getString(cursor.getColumnIndex("part"));
            String lessonTitle = version.equals("ENGLISH")?
                    cursor.getString(cursor.getColumnIndex("title"))
                    : cursor.getString(cursor.getColumnIndex("ytitle"));

            Calendar cal = new GregorianCalendar();
            // Months are stored 1-based, while Calendar counts them from 0.
            cal.set(cursor.getInt(cursor.getColumnIndex("intyear")), cursor.getInt(cursor.getColumnIndex("intmonth")) - 1, cursor.getInt(cursor.getColumnIndex("intday")));

            String lessonDate = lessonDateformatter.format(cal.getTime());
            LessonItem lesson = new LessonItem(lessonIndex, lessonNumber, lesson_part, lessonTitle, lessonDate);
            lessonList.add(lesson);
        }while(cursor.moveToNext());
        cursor.close();

        return lessonList;
    }
    @Override
    public void onPause() {
        super.onPause();

        int currentItem = viewPager.getCurrentItem();
        SharedPreferences.Editor editor = manualYearStore.preferences.edit();
        // Saved under "Tab" in the year store's preferences, not the default ones.
        editor.putInt("Tab", currentItem);
        editor.apply();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the tab saved on pause, or page 0, English, when none was saved.
        viewPager.setCurrentItem(manualYearStore.preferences.getInt("Tab", 0));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.registerOnSharedPreferenceChangeListener(activationManager.preferenceListener);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener stays through pauses, so a changed orientation reaches this screen, and goes
        // with the screen.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(activationManager.preferenceListener);
    }

    /**
     * Adapter for the viewpager using FragmentPagerAdapter
     */
    public class LessonPagerAdapter extends FragmentPagerAdapter {
        public int tabCount;
        public LessonPagerAdapter(FragmentManager fm, int totalTabs) {
            super(fm);
            tabCount=totalTabs;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gets the Yoruba fragment.
            return position == 0 ? new EnglishLessonFragment() : new YorubaLessonFragment();
        }

        @Override
        public int getCount() {
            return tabCount;
        }
    }



    /**
     * Returns the year, then " THEME: ", then that year's theme column in English or Yoruba. The
     * cursor is read as queryTheme returns it, without being moved.
     */
    public String buildThemeTitle(String language){
        String title=String.valueOf(manualYearStore.getYear());
        lessonDatabase.open();
        Cursor cursor=lessonDatabase.queryTheme(manualYearStore.getYear());
        lessonDatabase.dbHelper.close();

        if(language.equals("ENGLISH")){
            title= new StringBuilder().append(title).append(" THEME: ")
            .append(cursor.getString(cursor.getColumnIndex("theme")))
            .toString();
        }else{
            title= new StringBuilder().append(title).append(" THEME: ")
            .append(cursor.getString(cursor.getColumnIndex("ytheme")))
            .toString();
        }
        cursor.close();

        return title;
    }




    ///////////MenuBar

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id){
            case R.id.action_settings:
                openSettings();
                return true;

            case R.id.action_about:
                openAbout();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    public void openAbout(){
        Intent intent=new Intent();
        intent.setClass(this, BackHomeActivity.class);
        intent.putExtra("fragment", "about");
        startActivity(intent);

    }

    public void openSettings(){


        // Settings stay closed, with a toast, until the activation manager reports the app
        // activated.
        if(!activationManager.isActivated()){
            Toast.makeText(this, "You need to Activate your App", Toast.LENGTH_LONG).show();
            return;
        }


        Intent intent=new Intent(this, SettingsActivity.class);
        startActivity(intent);

    }


    @Override
    public void onStart() {
        super.onStart();

        // The client is connected before the view action starts, and onStop ends the action before
        // disconnecting.
        mClient.connect();
        Action viewAction=Action.newAction("http://schema.org/ViewAction",
                "Home Page",
                Uri.parse("http://docs.example/app-documentation"),
                Uri.parse("android-app://com.ixbetec.tacnapostledoctrine/http/docs.example/app-documentation"));
        AppIndex.AppIndexApi.start(mClient, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Built the same way as in onStart, so the end call matches the view that was started.
        Action viewAction=Action.newAction("http://schema.org/ViewAction",
                "Home Page",
                Uri.parse("http://docs.example/app-documentation"),
                Uri.parse("android-app://com.ixbetec.tacnapostledoctrine/http/docs.example/app-documentation"));
        AppIndex.AppIndexApi.end(mClient, viewAction);
        mClient.disconnect();
    }
}
