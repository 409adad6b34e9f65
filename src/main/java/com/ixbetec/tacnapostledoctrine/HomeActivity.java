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

import b.b.k.l;
import b.j.a.j_2;
import b.j.a.r;

import com.google.android.material.tabs.TabLayout;

import app.chat.LessonItem;
import app.data.ActivationManager;
import app.data.LessonDatabase;
import app.data.ManualYearStore;
import app.ui.fragment.EnglishLessonFragment;
import app.ui.fragment.YorubaLessonFragment;
import d.e.a.b.c.c_2;
import d.e.a.b.f.m.e_2;
import d.e.a.b.i.i.i_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Home screen with an English and a Yoruba tab of lessons. It remembers the selected tab across
 * pauses and only opens settings once the app is activated.
 */
public class HomeActivity extends l {

    public ViewPager viewPager;

    public EnglishLessonFragment themeStore;

    public YorubaLessonFragment appStatus;

    public TabLayout tabLayout;

    public ManualYearStore manualYearStore;

    public e_2 mClient;

    public ActivationManager activationManager;

    public LessonDatabase lessonDatabase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        manualYearStore=ManualYearStore.INSTANCE;
        manualYearStore.init(getApplicationContext());

        activationManager=new ActivationManager(this);
        lessonDatabase=new LessonDatabase(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);

        // Get the ViewPager and set it's PagerAdapter so that it can display items
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);


        // Create two tabs with a label each



            TabLayout.g_2 englishTab = tabLayout.d();
            // Tabs are added English first, then Yoruba. The tab position is used directly as the
            // pager page, so the two orders must match.
            englishTab.a("English Version");
            tabLayout.a(englishTab);

            TabLayout.g_2 YorubaTab = tabLayout.d();
            YorubaTab.a("Yoruba Version");
            tabLayout.a(YorubaTab);



        // The adapter receives the tab count, which is two here.
        viewPager.setAdapter(new LessonPagerAdapter(g(), tabLayout.getTabCount()));
        viewPager.a(new TabLayout.h_2(tabLayout));
        tabLayout.a(new TabLayout.d_2() {
            @Override
            public void a(TabLayout.g_2 tab) {

            }

            @Override
            public void b(TabLayout.g_2 tab) {
                // Show the page of the selected tab
                viewPager.setCurrentItem(tab.d);
            }

            @Override
            public void c(TabLayout.g_2 tab) {

            }
        });


        e_2.a_2 clientBuilder = new e_2.a_2(this);
        clientBuilder.a(d.e.a.b.c.b_2.a);
        mClient = clientBuilder.a();
    }



    /**
     * Runs a lessons query with the caller's where and sort clauses, passed to the database
     * unchanged, and returns one LessonItem per row in cursor order. Any version other than
     * "ENGLISH" reads the Yoruba title. When there are no rows, the result is an empty list.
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

        if(!(cursor.getCount()>0)){
            return lessonList;
        }
        // This is a do-while because the cursor already sits on the first row; that row is read
        // before advancing.
        do {
            int lessonIndex = cursor.getInt(cursor.getColumnIndex("_id"));
            int lessonNumber = cursor.getInt(cursor.getColumnIndex("lesson_no"));
            String lesson_part=cursor.getString(cursor.getColumnIndex("part"));
            String lessonTitle = version.equals("ENGLISH")?
                    cursor.getString(cursor.getColumnIndex("title"))
                    : cursor.getString(cursor.getColumnIndex("ytitle"));

            Calendar cal = new GregorianCalendar();
            // Months are stored counting from 1, while Calendar counts from 0, hence the minus
            // one.
            cal.set(cursor.getInt(cursor.getColumnIndex("intyear")), cursor.getInt(cursor.getColumnIndex("intmonth")) - 1, cursor.getInt(cursor.getColumnIndex("intday")));

            String lessonDate = lessonDateformatter.format(cal.getTime());
            LessonItem lesson = new LessonItem(lessonIndex, lessonNumber, lesson_part, lessonTitle, lessonDate);
            lessonList.add(lesson);
        }while(cursor.moveToNext());

        return lessonList;
    }
    @Override
    public void onPause() {
        super.onPause();

        // The page is saved under "Tab" in the ManualYearStore preferences. onResume reads it back
        // and defaults to page 0, the English tab.
        int currentItem = viewPager.getCurrentItem();
        SharedPreferences.Editor editor = manualYearStore.preferences.edit();
        editor.putInt("Tab", currentItem);
        editor.apply();

    }

    @Override
    public void onResume() {
        super.onResume();
        viewPager.setCurrentItem(manualYearStore.preferences.getInt("Tab", 0));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // This runs on every resume; registering the same listener object again does not add a
        // second copy.
        preferences.registerOnSharedPreferenceChangeListener(activationManager.preferenceListener);

    }

    /**
     * Adapter for the viewpager using FragmentPagerAdapter
     */
    public class LessonPagerAdapter extends r {
        public int tabCount;
        public LessonPagerAdapter(j_2 fm, int totalTabs) {
            super(fm);
            tabCount=totalTabs;
        }
    }



    /**
     * Example: manual year 2023 gives "2023 THEME: " followed by the theme column, or by ytheme
     * for any language other than "ENGLISH". The " THEME: " label stays English in both cases.
     */
    public String buildThemeTitle(String language){
        String title=String.valueOf(manualYearStore.getManualYear());
        lessonDatabase.open();
        Cursor cursor=lessonDatabase.queryTheme(manualYearStore.getManualYear());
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


        // Without activation only a long toast is shown, and settings do not open.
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

        mClient.a();
        d.e.a.b.c.a_2 viewAction=d.e.a.b.c.a_2.a("http://schema.org/ViewAction",
                "Home Page",
                Uri.parse("http://docs.example/app-documentation"),
                Uri.parse("android-app://com.ixbetec.tacnapostledoctrine/http/docs.example/app-documentation"));
        c_2 appIndexApi = d.e.a.b.c.b_2.b;
        ((i_2) appIndexApi).a(mClient, viewAction, 1);
    }

    @Override
    public void onStop() {
        super.onStop();

        // onStart builds the same action from the same four strings, so keep the two in step.
        d.e.a.b.c.a_2 viewAction=d.e.a.b.c.a_2.a("http://schema.org/ViewAction",
                "Home Page",
                Uri.parse("http://docs.example/app-documentation"),
                Uri.parse("android-app://com.ixbetec.tacnapostledoctrine/http/docs.example/app-documentation"));
        c_2 appIndexApi = d.e.a.b.c.b_2.b;
        ((i_2) appIndexApi).a(mClient, viewAction, 2);
        mClient.b();
    }
}
