package com.syterel.com.android.migym.data.SQLiteDAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.syterel.com.android.migym.DatabaseHandler;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Base helper for the DAOs sharing one SQLite file under the app database path. The file is copied
 * from assets on first use, so onCreate and onUpgrade only log.
 */
public class AbstractSqlDAO extends SQLiteOpenHelper {

    private static int DATABASE_VERSION = Utilities.DATABASE_VERSION;
    /**
     * Static, so every DAO instance shares the last handle opened by openDataBase. When the file
     * is missing, the previous value, initially null, is returned instead.
     */
    private static SQLiteDatabase myDataBase = null;

    protected final Context myContext;
    /**
     * Constructor Takes and keeps a reference of the passed context in order to
     * access to the application assets and resources.
     *
     * @param context
     */
    public AbstractSqlDAO(Context context) {
        // The name passed is the full path (database dir plus DATABASE_NAME), so the helper works
        // on the same file that openDBIfNot reopens.
        super(context, Utilities.getDataBasePath(context)+Utilities.DATABASE_NAME, null,
                DATABASE_VERSION);
        this.myContext = context;
    }

    /**
     * Only logs the call; the database itself is copied from the assets.
     * */
    public void onCreate(SQLiteDatabase db) {
        Log.d("ONCreate AbstractSqlDAO","oncreate");
    }

    /**
     * Open the database, so we can query it
     * @param destPath
     * @param dbName
     * @return SQLiteDatabase
     * @throws android.database.SQLException
     */
    public SQLiteDatabase openDataBase(String destPath, String dbName)
            throws SQLException {
        try{
            // Opens only when the file already exists; no empty database is created here.
            if (checkLocalDataBase(destPath, dbName)) {
                // NO_LOCALIZED_COLLATORS skips the android_metadata locale setup, so a bundled
                // file without that table still opens.
                myDataBase = SQLiteDatabase.openDatabase(destPath + dbName, null,
                        SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            }
        }
        catch (Exception e){
            Crashlytics.log(Log.ERROR, "Exception AbstractSqlDAO openDataBase", e.getMessage());
        }
        // Can be null when the file is missing; callers must handle that.
        return myDataBase;
    }

    /**
     * Creates a empty database on the system and rewrites it with your own
     * database.
     * @param destPath
     * @param dbName
     * */
    public void createDataBase(String destPath, String dbName) throws IOException
    {
        boolean dbExist = checkLocalDataBase(destPath, dbName);
        if (dbExist) {
            Log.d("Dtabase","Exist");
        } else {
            Log.d("Dtabase","Create");
            try {
                // By calling this method and empty database will be created into
                // the default system path of your application so we are gonna be able
                // to overwrite that database with our database.
                try {
                    // Lets the helper create the directory and an empty file before the copy
                    // overwrites it. A failure is only logged so the copy is still attempted.
                    this.getReadableDatabase();
                } catch ( Exception e ) {
                    Crashlytics.log(Log.ERROR, "getReadableDatabase AbstractSqlDAO createDataBase", e.getMessage());
                }


                copyDataBase(destPath, dbName);

            } catch (IOException e) {
                Crashlytics.log(Log.ERROR, " AbstractSqlDAO createDataBase", e.getMessage());
                throw new Error("Error copying database");
            }
        }

    }

    /**
     * Check if the database already exist to avoid re-copying the file each time
     * you open the application.
     * @param dbPath
     * @param dbName
     * @return true if exists, false otherwise
     */
    private boolean checkLocalDataBase(String dbPath, String dbName) {
        File dbFile = null;

        try {
            String myPath = dbPath + dbName;
            dbFile = new File(myPath);

        } catch (SQLiteException e) {
            Crashlytics.log(Log.ERROR, " AbstractSqlDAO checkLocalDataBase", e.getMessage());
        }
        // Only existence is checked; any file at the path counts as present and is not copied
        // again.
        return dbFile.exists();
    }

    /**
     * Copies your database from your local assets-folder to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled. This is done by transfering byte stream.
     * @param destPath
     * @param dbName
     * */
    public void copyDataBase(String destPath, String dbName) throws IOException{
        Log.d("#####################","ASSETS&&&&&&&");
        OutputStream myOutput = null;
        InputStream myInput = null;
        // Path to the just created empty db
        String outFileName = destPath + dbName;
        //Open your local db as the input stream
        try {
            // The asset is looked up by dbName, so the bundled file must have the same name as the
            // destination file.
            myInput = myContext.getAssets().open(dbName);
            //Open the empty db as the output stream
            myOutput = new FileOutputStream(outFileName);

            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream; the loop stops on any value of 0 or less.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            //Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (IOException ioe) {
            Crashlytics.log(Log.ERROR, " AbstractSqlDAO copyDataBase", ioe.getMessage());
            new File(outFileName).delete();
            throw ioe;
        } finally {
            try {
                if (myOutput != null) {
                    myOutput.close();
                }
            } finally {
                if (myInput != null) {
                    myInput.close();
                }
            }
        }
    }

    /**
     * Close the database
     * @param  mDataBase
     */
    public void closeDataBase(SQLiteDatabase mDataBase) {
        // Null or already closed handles are ignored.
        if (mDataBase != null && mDataBase.isOpen()) {
            mDataBase.close();
        }
    }

    /**
     * Get data for the query passed in as parameter from the database
     * @param query
     * @param mDataBase
     * @return Cursor
     */
    public Cursor readDataFromDatabase(String query,SQLiteDatabase mDataBase) {
        // Placeholder with one _id column and no rows. It is returned when mDataBase is null, and
        // returned closed when opening or the query fails.
        Cursor cursor =  new MatrixCursor(new String[] { "_id"});
        if(mDataBase != null){
            try{
                if (!mDataBase.isOpen()) {
                    // A closed handle is replaced by a fresh one from openDBIfNot. The caller's
                    // reference is not updated, and the new handle is not closed here.
                    mDataBase = openDBIfNot();
                }
                // No selection args are bound, so the query must arrive as complete SQL text.
                cursor = mDataBase.rawQuery(query, null);
            } catch (Exception e) {
                cursor.close();
                Crashlytics.log(Log.ERROR, " AbstractSqlDAO readDataFromDatabase", e.getMessage());
            }
        }

        return cursor;
    }

    /**
     * Insert the given values into the table
     * @param nv
     * @param mDataBase
     * @param tableName
     */
    public void insertToDataBase(ContentValues nv,SQLiteDatabase mDataBase,String tableName) {
        // Unlike the readers, a null handle is also replaced with a fresh one.
        if (mDataBase==null || !mDataBase.isOpen()) {
            mDataBase = openDBIfNot();
        }
        // insert reports failure by returning -1 rather than throwing; the result is dropped here.
        mDataBase.insert(tableName, null, nv);
    }


    /**
     * Check the table is exist or not for the given name
     * @param table
     * @param mDataBase
     * @return
     */
    public boolean isTableExists(SQLiteDatabase mDataBase,String table) {

        // Null returns false without opening the file.
        if(mDataBase == null) {
            return false;
        }

        if (mDataBase!=null && !mDataBase.isOpen()) {
            mDataBase = openDBIfNot();
        }

        // checking table Exist
        synchronized (DatabaseHandler.lockObject) {

            Cursor cursor =  mDataBase.rawQuery("SELECT * FROM sqlite_master WHERE type='table' AND name='" + table + "'", null);

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            // Any row means the table exists. Returning here still runs the
                            // finally block, so the cursor is closed.
                            if (cursor.getCount()>0){
                                return true;

                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    Crashlytics.log(Log.ERROR, " AbstractSqlDAO isTableExists", e.getMessage());
                } finally {
                    Log.d("Completed","isTableExists");
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            return false;
        }

    }


    /**
     * Opens the database file directly, creating it if necessary
     */
    private SQLiteDatabase openDBIfNot(){
        // Always opens the Utilities path, not a destPath given to openDataBase.
        // CREATE_IF_NECESSARY makes an empty database if the file is missing.
        SQLiteDatabase mDataBase = SQLiteDatabase.openDatabase(Utilities.getDataBasePath(myContext) + Utilities.DATABASE_NAME,
                null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return mDataBase;
    }

    /**
     * To upgrade the data base
     * @param mDataBase
     * @param oldVersion
     * @param newVersion
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase mDataBase, int oldVersion, int newVersion) {
        Log.d("oldVersion", "" + oldVersion);
        Log.d("newVersion",""+newVersion);
    }

    /**
     * execute sql statement
     * @param SqlStmt
     * @param mDataBase
     */
    public void executeSql(String SqlStmt,SQLiteDatabase mDataBase){
        // mDataBase must be non-null; only a closed handle is reopened.
        if (mDataBase!= null && !mDataBase.isOpen()) {
            mDataBase = openDBIfNot();
        }
        // Runs one statement with no result; an SQLException propagates to the caller.
        mDataBase.execSQL(SqlStmt);
    }

    /**
     * get count for SqlStmt
     * @param SqlStmt
     * @param mDataBase
     */
    public int executeCountSql(String SqlStmt,SQLiteDatabase mDataBase) {
        // Stays 0 when the query gives no row or fails.
        int count = 0;
        synchronized (DatabaseHandler.lockObject) {
            Cursor cursor = readDataFromDatabase(SqlStmt, mDataBase);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // First column of the first row, e.g. a COUNT(*) that yields 3 returns 3.
                        count = cursor.getInt(0);
                    }

                } catch (Exception e) {
                    Crashlytics.log(Log.ERROR, " AbstractSqlDAO executeCountSql", e.getMessage());
                } finally {
                    cursor.close();
                }
            }
        }
        return count;
    }


    /**
     * execute sql query and return the cursor
     * @param sqlStmt
     * @param mDataBase
     */
    public Cursor executeSqlAndMapSingleRow(String sqlStmt, SQLiteDatabase mDataBase){
        return readDataFromDatabase(sqlStmt, mDataBase);
    }

    /**
     * check whether the column exists in the table
     * @param mDataBase
     * @param tableName
     * @param columnName
     */
    public Boolean isTableColumnExist(SQLiteDatabase mDataBase,String tableName, String columnName) {
        Cursor cursor  = null;
        try {
            if ( mDataBase!= null && !mDataBase.isOpen()) {
                mDataBase = openDBIfNot();
            }
            // limit 1 reads at most one row. The column names come from the result shape even when
            // the table is empty.
            cursor   = mDataBase.rawQuery("select * from " + tableName + " limit 1", null);
            ArrayList<String> columnNames = null;
            if (cursor!= null){
                columnNames = new ArrayList<String>(Arrays.asList(cursor.getColumnNames()));
            }
            if ( columnNames != null && columnNames.contains(columnName)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Crashlytics.log(Log.ERROR, "isTableColumnExist AbstractSqlDAO ", e.getMessage());
        } finally {
            if ( cursor != null ) {
                cursor.close();
            }
        }

        // Reached when the query throws, e.g. when the table does not exist.
        return false;
    }

    /**
     * add column
     * @param tableName
     * @param columnName
     */
    public void addColumn(SQLiteDatabase mDataBase, String tableName, String columnName) {
        // The column is added as TEXT. SQLite rejects it if the column already exists; check with
        // isTableColumnExist first.
        mDataBase.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " TEXT");
    }
}
