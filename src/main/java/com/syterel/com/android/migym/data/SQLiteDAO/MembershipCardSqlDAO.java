/*
 * Keeps membership cards in the MembershipCard table, each row holding a gym result id, a card
 * number and a name. In the aggregate app mode every card is stored and read under
 * GymConstants.chainName rather than the gym passed in; otherwise the gym's own result id is
 * stored and all rows are returned. isNameColumnExist and addNameColumn let a table lacking the
 * name column gain it before reads that select it. All statements run through AbstractSqlDAO
 * helpers on the caller's database handle.
 */
package com.syterel.com.android.migym.data.SQLiteDAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Config.GymDataBaseConstants.MemberShipCardTable;
import com.syterel.com.android.migym.DatabaseHandler;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.MembershipCard;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public class MembershipCardSqlDAO extends AbstractSqlDAO {
    /**
     * Lists the columns in the same order as kReadGymMembershipCardSql, including the name column
     * that addNameColumn adds to tables lacking it.
     */
    static String kMembershipCardTableSchema  = "CREATE TABLE MembershipCard (" +
            MemberShipCardTable.GYM_RESULT_ID+" TEXT,"+
            MemberShipCardTable.MEMBERSHIP_CARD_NUMBER + " TEXT," +
            MemberShipCardTable.NAME + " TEXT)" ;

    static String kMembershipCardTableName = "MembershipCard";

    /**
     * Has no WHERE clause, so it reads every card in the table; filtering by gym happens in Java
     * afterwards.
     */
    static String kReadGymMembershipCardSql = "SELECT " + MemberShipCardTable.GYM_RESULT_ID+","+
            MemberShipCardTable.MEMBERSHIP_CARD_NUMBER + ","+MemberShipCardTable.NAME+
            " FROM "+kMembershipCardTableName+" ";

    /**
     * Counts all rows, whatever gym they were saved under.
     */
    static String kMembershipCardsCount = "SELECT COUNT(*) from "+MembershipCardSqlDAO.kMembershipCardTableName;

    /**
     * Ends at the equals sign; deleteMembershipCard supplies both quotes around the escaped card
     * number.
     */
    static String kMembershipCardsDelete = "DELETE FROM "+MembershipCardSqlDAO.kMembershipCardTableName+" where "+ MemberShipCardTable.MEMBERSHIP_CARD_NUMBER+"=";

    public MembershipCardSqlDAO(Context context) {
        super(context);
    }

    /**
     * to check whether the MembershipCard table is created or not
     * @param mDataBase
     * @return
     */
    public boolean isMembershipTableExist(SQLiteDatabase mDataBase){
        // isTableExists returns false for a null handle without querying, and otherwise looks the
        // name up in sqlite_master.
        return super.isTableExists(mDataBase, kMembershipCardTableName);
    }


    /**
     * readMembershipCardForGym
     * @param aGym
     * @param mDataBase
     * @return
     */
    public ArrayList<MembershipCard> readMembershipCardForGym(Gym aGym, SQLiteDatabase mDataBase){
        // Every row is read; which ones are kept depends on the app mode below rather than on
        // aGym.
        String sqlString = kReadGymMembershipCardSql;
        ArrayList<MembershipCard> cardsArray = new ArrayList<MembershipCard>() ;

        try{
            synchronized (DatabaseHandler.lockObject) {
                Cursor cursor = executeSqlAndMapSingleRow(sqlString, mDataBase);
                if (cursor != null) {
                    if(cursor.moveToFirst()){
                        do{
                            MembershipCard membershipCard = new MembershipCard();
                            // Indexes come from enum ordinals, which match the SELECT order only
                            // while MemberShipCardTable declares these three constants as ordinals
                            // 0 to 2 in this order.
                            membershipCard.setGymResultId(cursor.getString(MemberShipCardTable.GYM_RESULT_ID.ordinal()));
                            membershipCard.setMembershipNumber(cursor.getString(MemberShipCardTable.MEMBERSHIP_CARD_NUMBER.ordinal()));
                            membershipCard.setBarcodeName(cursor.getString(MemberShipCardTable.NAME.ordinal()));

                            // Mirrors insertMembershipCards: in aggregate mode cards are stored
                            // under chainName, so only those rows are kept, and a row stored under
                            // a single gym's id is dropped.
                            if (GymConstants.SELECT_APP.equals(GymConstants.AggregateApp)) {
                                if (membershipCard.getGymResultId().equals(GymConstants.chainName)) {
                                    cardsArray.add(membershipCard);
                                }
                            } else {
                                cardsArray.add(membershipCard);
                            }
                        }while(cursor.moveToNext());
                    }
                    cursor.close();
                }
            }
        }
        catch(Exception ex){
            // Errors are logged, and the list returned holds the cards collected before the
            // failure.
            Crashlytics.log(Log.ERROR, "Exception MembershipCardSqlDAO readMembershipCardForGym", ex.getMessage());
        }
        finally {
            Log.d("Completed", "MembershipCardSqlDAO readMembershipCardForGym");

        }
        return cardsArray;
    }

    /**
     * countOfMembershipCards
     * @param aGym
     * @param mDataBase
     * @return
     */
    public int countOfMembershipCards(Gym aGym,SQLiteDatabase mDataBase){
        // executeCountSql reads column 0 of the first row under the shared lock and returns 0 when
        // there is no row or the query fails.
        return executeCountSql(kMembershipCardsCount, mDataBase);
    }

    /**
     * insertMembershipCards
     * @param aGym
     * @param mDataBase
     */
    public void insertMembershipCards(Gym aGym,SQLiteDatabase mDataBase,String membershipNumber,String name){
        ContentValues nv = new ContentValues();
        // The stored gym id depends on app mode, not only on aGym, so aggregate-mode reads find
        // every card saved in that mode.
        if (GymConstants.SELECT_APP.equals(GymConstants.AggregateApp)) {
            nv.put(MemberShipCardTable.GYM_RESULT_ID.toString(), GymConstants.chainName);
        } else {
            nv.put(MemberShipCardTable.GYM_RESULT_ID.toString(), aGym.getGymResultId());
        }

        nv.put(MemberShipCardTable.MEMBERSHIP_CARD_NUMBER.toString(), membershipNumber);
        nv.put(MemberShipCardTable.NAME.toString(), name);
        insertToDataBase(nv, mDataBase, kMembershipCardTableName);
    }

    /**
     * deleteMembershipCard
     * @param aGym
     * @param mDataBase
     */
    public void deleteMembershipCard(Gym aGym,SQLiteDatabase mDataBase,String membershipNumber){
        // quotes in the user-entered number are doubled so they stay inside the literal
        String sqlString = kMembershipCardsDelete+"'"+String.valueOf(membershipNumber).replace("'", "''")+"'";
        // A number such as 12'3 becomes '12''3'; every row with that number is removed, whichever
        // gym it was saved under.
        executeSql(sqlString, mDataBase);
    }

    public boolean isNameColumnExist(SQLiteDatabase mDataBase) {
        // isTableColumnExist reads one row with select * to get the column names, and reports
        // false if the query fails, for example when the table is absent.
        return super.isTableColumnExist(mDataBase, kMembershipCardTableName, MemberShipCardTable.NAME.toString());
    }

    public void addNameColumn(SQLiteDatabase mDataBase) {
        // Adds the column as TEXT with no default, so existing rows get NULL names; call
        // isNameColumnExist first, since SQLite rejects adding a column that already exists. The
        // handle must be open, because addColumn does not reopen it.
        super.addColumn(mDataBase, kMembershipCardTableName, MemberShipCardTable.NAME.toString());
    }
}
