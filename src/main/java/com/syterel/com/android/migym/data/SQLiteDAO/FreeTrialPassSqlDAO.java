/*
 * Stores and reads free trial pass requests in the FreeTrialPass table, keyed by a gym's result
 * id. Reads and deletes build SQL text from prefix strings that end with an opening quote, then
 * append the gym id after quoteLiteralBody doubles its single quotes. Inserts go through
 * ContentValues instead. All access runs through AbstractSqlDAO, which reopens the database file
 * when the handle passed in is closed, and reads hold DatabaseHandler.lockObject.
 */
package com.syterel.com.android.migym.data.SQLiteDAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymDataBaseConstants.FreeTrialPassTable;
import com.syterel.com.android.migym.DatabaseHandler;
import com.syterel.com.android.migym.data.datamodels.FreeTrialPass;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

public class FreeTrialPassSqlDAO extends AbstractSqlDAO {

    /**
     * Only insertFreePassData uses this name; the SQL strings below spell the table out
     * themselves, so renaming the table means changing both.
     */
    private String tableName = "FreeTrialPass";
    /**
     * Ends inside an open quote, so callers must append the escaped gym id and a closing quote;
     * for id 42 the clause becomes the id column = '42'.
     */
    private String kReadGymFreeTrialPassSql = "SELECT " + FreeTrialPassTable.GYM_RESULT_ID + ","
            + FreeTrialPassTable.NAME_OF_USER + ","
            + FreeTrialPassTable.PHONENUMBER_OF_USE + ","
            + FreeTrialPassTable.LOCATION_OF_GYM + ","
            + FreeTrialPassTable.EMAIL_OF_USER + ","
            + FreeTrialPassTable.DATE_REQ_BY_USE
            +" FROM FreeTrialPass "
            +"WHERE "+FreeTrialPassTable.GYM_RESULT_ID+" = '";

    private String kRemoveFreeTrialPassSql = "DELETE FROM FreeTrialPass WHERE "+FreeTrialPassTable.GYM_RESULT_ID +" = '";

    private String kTrialPassTableCount = "SELECT COUNT(*) from FreeTrialPass WHERE "+FreeTrialPassTable.GYM_RESULT_ID +" = '%@'";


    public FreeTrialPassSqlDAO(Context context) {
        super(context);
    }

    /**
     * removeAllFreeTrialPassesForGym
     * @param aGym
     * @param mDataBase
     */
    public void removeAllFreeTrialPassesForGym(Gym aGym,SQLiteDatabase mDataBase) {
        // kRemoveFreeTrialPassSql already ends with the opening quote
        String sqlString= new StringBuilder().append(kRemoveFreeTrialPassSql).append(quoteLiteralBody(aGym.getGymResultId())).append("'").toString();
        // Precondition: mDataBase must be non-null, because executeSql reopens it only when it is
        // closed. Every pass row for that gym is removed, not just one.
        executeSql(sqlString, mDataBase);
    }

    /**
     * readFreeTrailPassForGym
     * @param aGym
     * @param mDataBase
     * @return
     */
    public List<FreeTrialPass> readFreeTrailPassForGym(Gym aGym,SQLiteDatabase mDataBase) {
        List<FreeTrialPass> freePasses = new ArrayList<FreeTrialPass>();
        // A null gym skips the query and returns an empty list.
        if (aGym != null) {
            String sqlString= new StringBuilder().append(kReadGymFreeTrialPassSql).append(quoteLiteralBody(aGym.getGymResultId())).append("'").toString();

             try
            {
                // Holds the same lock as the base class's isTableExists and executeCountSql, so
                // this read does not run alongside those.
                synchronized (DatabaseHandler.lockObject) {

                    // When mDataBase is null the base class hands back an empty cursor, so the
                    // loop is skipped and the list stays empty.
                    Cursor cursor = executeSqlAndMapSingleRow(sqlString, mDataBase);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                FreeTrialPass aTrialPass = new FreeTrialPass();
                                // Column indexes are taken from enum ordinals, which match the
                                // SELECT only while FreeTrialPassTable declares these six
                                // constants as ordinals 0 to 5 in this order.
                                aTrialPass.setGymResultId(cursor.getString(FreeTrialPassTable.GYM_RESULT_ID.ordinal()));
                                aTrialPass.setNameOfUser(cursor.getString(FreeTrialPassTable.NAME_OF_USER.ordinal()));
                                aTrialPass.setPhoneNumberOfUser(cursor.getString(FreeTrialPassTable.PHONENUMBER_OF_USE.ordinal()));
                                aTrialPass.setLocationOfGym(cursor.getString(FreeTrialPassTable.LOCATION_OF_GYM.ordinal()));
                                aTrialPass.setEmailOfUser(cursor.getString(FreeTrialPassTable.EMAIL_OF_USER.ordinal()));
                                aTrialPass.setFreePassRequestedDate(cursor.getString(FreeTrialPassTable.DATE_REQ_BY_USE.ordinal()));
                                freePasses.add(aTrialPass);
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                }
            }
          catch(Exception ex)
          {
              // Errors are logged rather than thrown, so the caller receives whatever passes were
              // added before the failure.
              Crashlytics.log(Log.ERROR, "Exception FreeTrialPassSqlDAO readFreeTrailPassForGym", ex.getMessage());
          }
          finally
          {
              Log.d("Completed","FreeTrialPassSqlDAO readFreeTrailPassForGym");
          }
        }


        return freePasses;
    }

    /**
     * insertFreePassData
     * @param aPass
     * @param mDataBase
     */
    public void insertFreePassData(FreeTrialPass aPass,SQLiteDatabase mDataBase) {

        ContentValues nv = new ContentValues();
        // Column names come from each constant's toString(); insertToDataBase opens the database
        // file itself when the handle is null or closed.
        nv.put(FreeTrialPassTable.GYM_RESULT_ID.toString(), aPass.getGymResultId());
        nv.put(FreeTrialPassTable.NAME_OF_USER.toString(),aPass.getNameOfUser());
        nv.put(FreeTrialPassTable.PHONENUMBER_OF_USE.toString(), aPass.getPhoneNumberOfUser());
        nv.put(FreeTrialPassTable.LOCATION_OF_GYM.toString(), aPass.getLocationOfGym());
        nv.put(FreeTrialPassTable.EMAIL_OF_USER.toString(),aPass.getEmailOfUser());
        nv.put(FreeTrialPassTable.DATE_REQ_BY_USE.toString(),aPass.getFreePassRequestedDate());
        insertToDataBase(nv, mDataBase, tableName);
    }

    /**
     * Doubles single quotes so the value stays inside a quoted SQL literal
     * @param value
     * @return
     */
    private static String quoteLiteralBody(Object value) {
        // String.valueOf turns a null id into the text null, and O'Neil becomes O''Neil, which
        // SQLite reads back as one quote inside the literal.
        return String.valueOf(value).replace("'", "''");
    }

}
