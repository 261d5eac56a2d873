package app.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public final SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, "todolist.db", null, 1);
        // Opening here runs onCreate on a fresh file, so task_list exists before anyone uses
        // database. A failure to open throws from this constructor.
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // MainActivity reads the columns by position: the key, then taskCheck, Tittle, Time, Date.
        db.execSQL("CREATE TABLE task_list (id INTEGER PRIMARY KEY AUTOINCREMENT, taskCheck TEXT,"
                + " Tittle TEXT, Time TEXT, Date TEXT, Position INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // The row at index (0-based, in query order) is the one at Position index + 1.
    public void setTaskCheck(int index, String state) {
        database.execSQL("UPDATE task_list SET taskCheck = ? WHERE Position = ?",
                new Object[]{state, index + 1});
    }
}
