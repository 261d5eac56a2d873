/*
 * Robolectric tests drive MainActivity against its SQLite task_list table and check that the
 * on-screen table, the stored rows and the ad request agree. Helpers seed rows through
 * DatabaseHelper before launch, render stored rows as bracketed strings, find a task's views in
 * the table by index, and drive the options menu, insert dialog and date and time pickers. Each
 * test seeds or adds tasks, acts through the views, then compares stored() output with view state.
 * Several tests launch a second activity to show that a change outlives the first instance.
 */
package com.fennedor.todolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.database.Cursor;
import android.graphics.Paint;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TextView;

import app.data.local.DatabaseHelper;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Seeds task_list before launch. Each argument is "check|title|time|date", with empty fields
     * meaning unset, and row i gets Position i + 1 to match the 1-based order that ticks and
     * deletes use.
     */
    private static void store(String... rows) {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Appending "|" + (i + 1) supplies the fifth field, so "|Plain||" at i = 1 becomes the
        // values "", "Plain", "", "", "2" for the five inserted columns.
        for (int i = 0; i < rows.length; i++)
            helper.database.execSQL("INSERT INTO task_list (taskCheck, Tittle, Time, Date, Position)"
                    + " VALUES (?, ?, ?, ?, ?)", (rows[i] + "|" + (i + 1)).split("\\|", -1));
        // Closing releases this helper's connection; the activity opens its own helper on launch.
        helper.close();
    }

    /**
     * Renders every row as [taskCheck|Title|Time|Date|Position], skipping the id column, so an
     * unticked row in position 2 with no time or date reads "[|Call|||2]".
     */
    private static String stored(MainActivity activity) {
        StringBuilder rows = new StringBuilder();
        Cursor cursor = activity.dbHelper.database.rawQuery("SELECT * FROM task_list", null);
        while (cursor.moveToNext())
            rows.append(String.format("[%s|%s|%s|%s|%s]", cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5)));
        return rows.toString();
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static TableLayout table(MainActivity activity) {
        return activity.findViewById(R.id.tabela);
    }

    /**
     * Each task adds two children to the table, and its row sits at child 2 * index + 1, so task 1
     * of 3 is child 3 of 6.
     */
    private static View row(MainActivity activity, int index, int id) {
        return table(activity).getChildAt(2 * index + 1).findViewById(id);
    }

    /**
     * Tests the strike-through bit of the title's paint flags, which the tests expect on ticked
     * tasks only.
     */
    private static boolean struck(MainActivity activity, int index) {
        return (((TextView) row(activity, index, R.id.naziv)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    /**
     * Selecting the first menu item opens the insert dialog; the tutorial tests also rely on it to
     * hide the tutorial.
     */
    private static void useMenu(MainActivity activity) {
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        activity.onOptionsItemSelected(menu.getItem(0));
    }

    /**
     * Date picker months are 0-based, so updateDate(2024, 2, 5) is 5 March and shows as
     * "05.03.2024", while the time shows as "09:05". Idling the main looper runs work that the
     * positive button posts, before the fields are read.
     */
    private static void pick(View field) {
        field.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        if (picker instanceof DatePickerDialog) ((DatePickerDialog) picker).updateDate(2024, 2, 5);
        else ((TimePickerDialog) picker).updateTime(9, 5);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void add(MainActivity activity, String task) {
        ((TextView) activity.insertDialog.findViewById(R.id.todo)).setText(task);
        activity.insertDialog.findViewById(R.id.insertIntoDatabaseButton).performClick();
    }

    @Test
    public void startShowsStoredTasksTutorialAndAd() {
        // The third row has a date but no time, which shows that either value alone keeps the
        // time-and-date block visible.
        store("true|Ticked|09:05|05.03.2024", "|Plain||", "|Dated||05.03.2024");
        MainActivity activity = launch();

        assertNotNull(activity.getSupportActionBar());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tutorial).getVisibility());
        AdView adView = activity.findViewById(R.id.adView);
        assertEquals("G", adView.request.networkExtras.get(AdMobAdapter.class).getString("max_ad_content_rating"));

        assertEquals(6, table(activity).getChildCount());
        assertEquals("Ticked", ((TextView) row(activity, 0, R.id.naziv)).getText().toString());
        assertEquals("09:05", ((TextView) row(activity, 0, R.id.TODOTime)).getText().toString());
        assertTrue(((CheckBox) row(activity, 0, R.id.taskCheck)).isChecked() && struck(activity, 0));
        assertFalse(((CheckBox) row(activity, 1, R.id.taskCheck)).isChecked() || struck(activity, 1));
        assertEquals(View.VISIBLE, row(activity, 0, R.id.timeAndDateTable).getVisibility());
        assertEquals(View.GONE, row(activity, 1, R.id.timeAndDateTable).getVisibility());
        assertEquals(View.VISIBLE, row(activity, 2, R.id.timeAndDateTable).getVisibility());
    }

    @Test
    public void addTaskThroughMenuDialogAndPickers() {
        MainActivity activity = launch();
        useMenu(activity);
        assertTrue(activity.insertDialog.isShowing());
        pick(activity.dateInput);
        pick(activity.timeInput);
        assertEquals("05.03.2024 09:05", activity.dateInput.getText() + " " + activity.timeInput.getText());
        add(activity, "Shop");

        assertFalse(activity.insertDialog.isShowing());
        assertEquals("", activity.dateInput.getText() + "" + activity.timeInput.getText()
                + ((TextView) activity.insertDialog.findViewById(R.id.todo)).getText());
        useMenu(activity);
        add(activity, "Call");

        // The second task skipped the pickers, which proves the fields were cleared after the
        // first insert rather than reused.
        assertEquals("[|Shop|09:05|05.03.2024|1][|Call|||2]", stored(activity));
        assertEquals(4, table(activity).getChildCount());
        assertEquals(View.GONE, row(activity, 1, R.id.timeAndDateTable).getVisibility());
    }

    @Test
    public void tickAndUntickStoreTheStateOfThatRow() {
        store("|A||", "|B||", "|C||");
        MainActivity activity = launch();
        View box = row(activity, 1, R.id.taskCheck);

        box.performClick();
        assertTrue(struck(activity, 1));
        // Only the clicked row's taskCheck changes, and unticking writes back an empty string
        // rather than null.
        assertEquals("[|A|||1][true|B|||2][|C|||3]", stored(activity));
        box.performClick();
        assertFalse(struck(activity, 1));
        assertEquals("[|A|||1][|B|||2][|C|||3]", stored(activity));

        box.performClick();
        // A third tick followed by a fresh launch shows that the state is read back from the
        // database, not kept in the first activity.
        assertTrue(((CheckBox) row(launch(), 1, R.id.taskCheck)).isChecked());
    }

    @Test
    public void deleteMiddleRowClosesThePositionGap() {
        store("|A||", "|B||", "|C||");
        MainActivity activity = launch();
        // Removing position 2 must move C from 3 to 2 so Positions stay 1..n without gaps, which
        // the index + 1 lookup in setTaskCheck relies on.
        row(activity, 1, R.id.removeRowButton).performClick();

        assertEquals("[|A|||1][|C|||2]", stored(activity));
        assertEquals(4, table(activity).getChildCount());
        assertEquals("C", ((TextView) row(activity, 1, R.id.naziv)).getText().toString());
    }

    @Test
    public void usingTheMenuHidesTheTutorialForGood() {
        MainActivity activity = launch();
        useMenu(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.tutorial).getVisibility());
        // A second launch still hides the tutorial, so the choice outlives the first activity.
        assertEquals(View.GONE, launch().findViewById(R.id.tutorial).getVisibility());
    }
}
