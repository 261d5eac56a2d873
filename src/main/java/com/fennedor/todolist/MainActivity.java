/*
 * Shows a to-do list stored in the SQLite table task_list, with a banner ad and a one-time
 * tutorial hint. onCreate loads the ad, opens the database, builds the insert dialog and its date
 * and time pickers, then fills the table through refreshTable. Choosing a menu item opens that
 * dialog, whose button adds a row at the end of the list. Each shown row has a checkbox and a
 * delete button that write to the database, and deleting triggers another refreshTable. Rows are
 * tied to the screen by a 1-based Position column that matches each row's 0-based index in the
 * table.
 */
package com.fennedor.todolist;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;

import app.data.local.DatabaseHelper;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * Every query here goes through this helper's database object, so it must be set before
     * refreshTable first runs.
     */
    public DatabaseHelper dbHelper;
    public Dialog insertDialog;
    /**
     * Both fields live inside insertDialog, not in the activity layout, so they are found on the
     * dialog's view tree.
     */
    public EditText timeInput, dateInput;


    @SuppressLint("DefaultLocale")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // An int flag of 1 means the tutorial has been dismissed, and 0 (the default when the key
        // is absent) means it is still shown.
        final SharedPreferences tutorial = getSharedPreferences("tutorial", Context.MODE_PRIVATE);

        if (tutorial.getInt("tutorial", 0) == 1)
            findViewById(R.id.tutorial).setVisibility(View.GONE);

        // The completion listener is left empty, so the banner request below is sent without
        // waiting for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        final AdView adView = findViewById(R.id.adView);
        Bundle extras = new Bundle();
        // The extras bundle asks AdMob to limit the banner to content rated G.
        extras.putString("max_ad_content_rating", "G");
        AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        adView.loadAd(request);


        dbHelper = new DatabaseHelper(this);
        // The dialog's layout is set once here and reused for every insert, so its fields keep
        // their views between openings.
        insertDialog = new Dialog(this);
        insertDialog.setContentView(R.layout.insert_foodstuff_into_database);
        refreshTable();

        // Shared by the date listener and the click handler, so each new date picker opens on the
        // last date chosen rather than today.
        final Calendar myCalendar = Calendar.getInstance();

        dateInput = insertDialog.findViewById(R.id.calendar);
        final DatePickerDialog.OnDateSetListener date = ((view, year, month, dayOfMonth) -> {
            String myFormat = "dd.MM.yyyy";
            // For example, 5 March 2024 is written as "05.03.2024", and that exact text is what
            // gets stored in the Date column.
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);

            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            dateInput.setText(sdf.format(myCalendar.getTime()));
        });

        dateInput.setOnClickListener((v) ->
                new DatePickerDialog(MainActivity.this, date,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show());

        timeInput = this.insertDialog.findViewById(R.id.timerPicker);

        // Unlike the date picker, the time picker always opens at the current time in 24-hour
        // mode.
        timeInput.setOnClickListener((View v) -> {
            Calendar mcurrentTime = Calendar.getInstance();
            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            int minute = mcurrentTime.get(Calendar.MINUTE);
            TimePickerDialog mTimePicker;
            mTimePicker = new TimePickerDialog(MainActivity.this, (timePicker, selectedHour, selectedMinute) -> {

                // Pads both parts to two digits, so hour 9 and minute 5 become "09:05".
                timeInput.setText(String.format("%02d:%02d", selectedHour, selectedMinute));
            }, hour, minute, true);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item opens the insert dialog, and the button listener is set again each time,
        // replacing the previous one.
        this.insertDialog.show();
        Button insertDataIntoTable = this.insertDialog.findViewById(R.id.insertIntoDatabaseButton);
        insertDataIntoTable.setOnClickListener(v -> {
            // This local timeInput hides the field of the same name, but both point to the same
            // dialog view, so later clearing it through this.timeInput affects the same widget.
            final EditText todoList = this.insertDialog.findViewById(R.id.todo),
                    timeInput = this.insertDialog.findViewById(R.id.timerPicker),
                    date = this.insertDialog.findViewById(R.id.calendar);

            final String _todoList = todoList.getText().toString();
            final String _time = timeInput.getText().toString();
            final String _date = date.getText().toString();

            // The query is used only for its row count, which becomes the new row's Position. For
            // example, three existing rows give Position 4, so the new task goes last.
            final Cursor cursor = dbHelper.database.rawQuery("SELECT * FROM task_list", null);

            ContentValues values = new ContentValues();

            // An empty string marks a task as unchecked, and refreshTable treats only "true" as
            // checked.
            values.put("taskCheck", "");
            values.put("Tittle", _todoList);
            values.put("Time", _time);
            values.put("Date", _date);
            values.put("Position", cursor.getCount() + 1);
            cursor.close();
            dbHelper.database.insert("task_list", null, values);
            todoList.setText("");
            this.timeInput.setText("");
            this.dateInput.setText("");
            refreshTable();
            this.insertDialog.hide();

        });

        // Opening the dialog once counts as finishing the tutorial, so the hint stays hidden on
        // later launches.
        SharedPreferences tutorial = getSharedPreferences("tutorial", Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = tutorial.edit();
        edit.putInt("tutorial", 1);
        edit.apply();
        findViewById(R.id.tutorial).setVisibility(View.GONE);

        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("InflateParams")
    public final void refreshTable() {
        // Rows are read in the order this query returns them, and that order decides each row's
        // on-screen index i.
        final Cursor cursor = dbHelper.database.rawQuery("SELECT * FROM task_list", null);
        final HashMap<String, ArrayList<String>> map = new HashMap<>();
        final ArrayList<String>
                taskChecked = new ArrayList<>(),
                todoList = new ArrayList<>(),
                todoTime = new ArrayList<>(),
                todoDate = new ArrayList<>();

        int column;

        if (cursor.moveToFirst()) {
            final String[] names = cursor.getColumnNames();
            do {
                // Columns are read by position, not by name. Column 0 is skipped, and columns 1 to
                // 4 are taken as check state, title, time and date, so the table's column order
                // must stay the same.
                column = 0;

                for (final String name : names) {
                    if (column == 1)
                        taskChecked.add(cursor.getString(cursor.getColumnIndex(name)));
                    else if (column == 2)
                        todoList.add(cursor.getString(cursor.getColumnIndex(name)));
                    else if (column == 3)
                        todoTime.add(cursor.getString(cursor.getColumnIndex(name)));
                    else if (column == 4)
                        todoDate.add(cursor.getString(cursor.getColumnIndex(name)));

                    column++;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        map.put("taskCheck", taskChecked);
        map.put("Tittle", todoList);
        map.put("Time", todoTime);
        map.put("Date", todoDate);

        final ArrayList<String>
                _taskChecked = map.get("taskCheck"),
                _todoList = map.get("Tittle"),
                _todoTime = map.get("Time"),
                _todoDate = map.get("Date");


        TableLayout table = findViewById(R.id.tabela);
        table.removeAllViews();

        if (_todoList == null)
            return;

        // All four lists are filled together for each row, so they share the same length and
        // index.
        for (int i = 0; i < _todoList.size(); i++) {
            // A divider view is added before every row, including the first.
            table.addView(getLayoutInflater().inflate(R.layout.horizontal_line, null));
            final View todoView = getLayoutInflater().inflate(R.layout.inflate_table_for_calculation, null);
            table.addView(todoView);

            final EditText _todoListField = todoView.findViewById(R.id.naziv);
            _todoListField.setText(_todoList.get(i));
            TextView _todoTimeField = todoView.findViewById(R.id.TODOTime);
            _todoTimeField.setText(_todoTime.get(i));
            TextView _todoDateField = todoView.findViewById(R.id.datePicker);
            _todoDateField.setText(_todoDate.get(i));

            // If a task has neither time nor date, the whole time and date block is hidden instead
            // of showing empty fields.
            if (_todoTime.get(i).equals("") && _todoDate.get(i).equals("")) {
                TableLayout timeAndDateForTODO = todoView.findViewById(R.id.timeAndDateTable);
                timeAndDateForTODO.setVisibility(View.GONE);
            }

            final CheckBox taskCheck = todoView.findViewById(R.id.taskCheck);
            // The tag holds the row's screen index, which the listener passes on as the row's
            // identity.
            taskCheck.setTag(i);


            taskCheck.setOnClickListener(view -> {

                    String itm_state = "";
                    final int index = (int) taskCheck.getTag();

                    if (taskCheck.isChecked()) {
                        // The stored values are "true" and "", matching what the insert path
                        // writes.
                        itm_state = "true";
                        _todoListField.setPaintFlags(_todoListField.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        itm_state = "";
                        _todoListField.setPaintFlags(_todoListField.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    }

                    dbHelper.setTaskCheck(index, itm_state);
                });

            // This restores saved state when the table is rebuilt. Calling setChecked here does
            // not run the click listener above, so nothing is written back.
            if (_taskChecked.get(i).equals("true")) {
                taskCheck.setChecked(true);
                _todoListField.setPaintFlags(_todoListField.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            final ImageButton deleteRowBtn = todoView.findViewById(R.id.removeRowButton);

            deleteRowBtn.setTag(i);
            deleteRowBtn.setOnClickListener(v -> {
                int index = (int) deleteRowBtn.getTag();
                // A screen index of i matches Position i+1, so tapping the second row (tag 1)
                // deletes Position 2.
                dbHelper.database.delete("task_list", "Position=" + (index + 1), null);
                Cursor rowsLeft = dbHelper.database.rawQuery("SELECT * FROM task_list", null);

                // shift the positions of the following rows down by one
                while (index <= rowsLeft.getCount()) {
                    ContentValues values = new ContentValues();
                    values.put("Position", index);
                    dbHelper.database.update("task_list", values, "Position=" + (index + 1), null);
                    index += 1;
                }
                rowsLeft.close();

                // Rebuilding the table resets every tag to match the renumbered positions.
                refreshTable();
            });
        }
    }

}
