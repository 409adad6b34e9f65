/*
 * Wraps one SQLite file, whose four tables are created the first time it is opened. A caller calls
 * open() to set database, then uses the insert and query methods, and closes database itself, as
 * ActivationManager.isActivated does. Lessons and year details are keyed by _id and replaced when
 * they arrive again. Study notes are keyed by year and lesson number, and activation rows by year.
 */
package app.common.core.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local store: the downloaded lessons and year details, the study notes and the activation
 * rows, one per year. Queries that hand back a single row return the cursor on that row.
 */
public class LessonDatabase {

    /**
     * Both projections start with the same seven key columns; the Yoruba one keeps the English
     * title next to its y-prefixed columns.
     */
    public static final String[] ENGLISH_COLUMNS = {"_id", "manual_year", "intyear", "intmonth", "intday", "lesson_no", "part",
            "title", "bible_text", "bible_reading", "hymns", "memory_verse", "memory_text", "body", "personal_question"};

    public static final String[] YORUBA_COLUMNS = {"_id", "manual_year", "intyear", "intmonth", "intday", "lesson_no", "part",
            "title", "ytitle", "ybible_text", "ybible_reading", "yhymns", "ymemory_verse", "ymemory_text", "ybody", "ypersonal_question"};

    /**
     * The order must match the values array in insertLesson index for index, 23 entries in all.
     */
    public static final String[] ALL_COLUMNS = {"_id", "manual_year", "intyear", "intmonth", "intday", "lesson_no", "part",
            "title", "bible_text", "bible_reading", "hymns", "memory_verse", "memory_text", "body", "personal_question",
            "ytitle", "ybible_text", "ybible_reading", "yhymns", "ymemory_verse", "ymemory_text", "ybody", "ypersonal_question"};

    /**
     * The helper is built over the application context, so it outlives any one activity.
     */
    public final SQLiteOpenHelper dbHelper;

    /**
     * Null until open() runs; every method below uses it without a check.
     */
    public SQLiteDatabase database;

    public LessonDatabase(Context context) {
        // Version 1 with an empty onUpgrade: the tables come from onCreate on first open only, so
        // a changed schema here reaches only fresh installs.
        dbHelper = new SQLiteOpenHelper(context.getApplicationContext(), "apostle_doctrine.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE lessons (_id INTEGER PRIMARY KEY, manual_year INTEGER, intyear INTEGER, intmonth INTEGER,"
                        + " intday INTEGER, lesson_no INTEGER, part TEXT, title TEXT, bible_text TEXT, bible_reading TEXT, hymns TEXT,"
                        + " memory_verse TEXT, memory_text TEXT, body TEXT, personal_question TEXT, ytitle TEXT, ybible_text TEXT,"
                        + " ybible_reading TEXT, yhymns TEXT, ymemory_verse TEXT, ymemory_text TEXT, ybody TEXT, ypersonal_question TEXT)");
                db.execSQL("CREATE TABLE year_details (_id INTEGER PRIMARY KEY, theme TEXT, bible_text TEXT, ytheme TEXT, ybible_text TEXT)");
                // The composite key allows one note per lesson in each year, and the same lesson
                // number in different years.
                db.execSQL("CREATE TABLE study_notes (year INTEGER, lesson_no TEXT, body TEXT, last_use_date TEXT, PRIMARY KEY (year, lesson_no))");
                // Keyed by year alone, so each year has at most one activation row.
                db.execSQL("CREATE TABLE activation (year INTEGER PRIMARY KEY, pin TEXT, payment_ref TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void open() {
        // getWritableDatabase creates the tables the first time and may touch the disk, so it is
        // called only when a caller opens.
        database = dbHelper.getWritableDatabase();
    }

    public void insertLesson(int id, int manualYear, int intYear, int intMonth, int intDay, int lessonNo, String part, String title,
                             String bibleText, String bibleReading, String hymns, String memoryVerse, String memoryText, String body,
                             String personalQuestion, String yTitle, String yBibleText, String yBibleReading, String yHymns,
                             String yMemoryVerse, String yMemoryText, String yBody, String yPersonalQuestion) {
        Object[] values = {id, manualYear, intYear, intMonth, intDay, lessonNo, part, title, bibleText, bibleReading, hymns,
                memoryVerse, memoryText, body, personalQuestion, yTitle, yBibleText, yBibleReading, yHymns, yMemoryVerse,
                yMemoryText, yBody, yPersonalQuestion};
        ContentValues row = new ContentValues();
        // Walks ALL_COLUMNS and takes the matching slot of values, so adding a column means adding
        // it to both arrays at the same position.
        for (int i = 0; i < ALL_COLUMNS.length; i++) {
            // Every value goes in as text. SQLite's INTEGER affinity turns numeric text such as
            // "2026" back into an integer, so queries like manual_year=2026 still match.
            row.put(ALL_COLUMNS[i], String.valueOf(values[i]));
        }
        // A lesson with an _id already stored is replaced whole, so downloading again refreshes
        // rows instead of duplicating them.
        database.insertWithOnConflict("lessons", null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void insertYearDetail(int id, String theme, String bibleText, String yTheme, String yBibleText) {
        ContentValues row = new ContentValues();
        // _id here is the year, and queryTheme looks the row up by that year.
        row.put("_id", id);
        row.put("theme", theme);
        row.put("bible_text", bibleText);
        row.put("ytheme", yTheme);
        row.put("ybible_text", yBibleText);
        database.insertWithOnConflict("year_details", null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Cursor queryTheme(int year) {
        // The result is either on its only row or empty; callers check getCount before reading.
        return firstRow(database.query("year_details", null, "_id=?", new String[]{String.valueOf(year)}, null, null, null));
    }

    public Cursor getStudyNote(String lessonNo, int year) {
        return firstRow(database.query("study_notes", null, "year=? AND lesson_no=?",
                new String[]{String.valueOf(year), lessonNo}, null, null, null));
    }

    public void insertStudyNote(int year, String lessonNo, String body, String lastUseDate) {
        // Plain insert fails on an existing (year, lesson_no), and SQLiteDatabase.insert reports
        // that by returning -1, not by throwing. Callers look the note up with getStudyNote and
        // choose update instead.
        database.insert("study_notes", null, studyNote(year, lessonNo, body, lastUseDate));
    }

    public void updateStudyNote(int year, String lessonNo, String body, String lastUseDate) {
        // Rewrites year and lesson_no with the same values they are matched on, so only body and
        // last_use_date really change.
        database.update("study_notes", studyNote(year, lessonNo, body, lastUseDate), "year=? AND lesson_no=?",
                new String[]{String.valueOf(year), lessonNo});
    }

    public Cursor getActivation(int year) {
        return firstRow(database.query("activation", null, "year=?", new String[]{String.valueOf(year)}, null, null, null));
    }

    /**
     * Writes the year's activation row unless it already has one.
     */
    public void saveActivation(int year, String pin, String paymentRef) {
        // For example, saving 2026 with pin "A" and then with pin "B" keeps "A"; insertLicence
        // called second would leave "B".
        database.insertWithOnConflict("activation", null, activation(year, pin, paymentRef), SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Writes or replaces the year's activation row.
     */
    public void insertLicence(int year, String pin, String paymentRef) {
        database.insertWithOnConflict("activation", null, activation(year, pin, paymentRef), SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static Cursor firstRow(Cursor cursor) {
        // moveToFirst returns false on an empty cursor and leaves it before the first row; that
        // result is dropped here.
        cursor.moveToFirst();
        return cursor;
    }

    private static ContentValues studyNote(int year, String lessonNo, String body, String lastUseDate) {
        ContentValues row = new ContentValues();
        row.put("year", year);
        row.put("lesson_no", lessonNo);
        row.put("body", body);
        row.put("last_use_date", lastUseDate);
        return row;
    }

    private static ContentValues activation(int year, String pin, String paymentRef) {
        ContentValues row = new ContentValues();
        row.put("year", year);
        row.put("pin", pin);
        row.put("payment_ref", paymentRef);
        return row;
    }
}
