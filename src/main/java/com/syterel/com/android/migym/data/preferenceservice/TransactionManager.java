/*
 * Keeps a list of purchase transactions in one private file by serializing the whole list with
 * Java object streams. Each public method loads the full list, works on it in memory and, when it
 * changes something, writes the whole list back, so nothing is cached between calls.
 * loadTransactionList returns null when the file does not exist yet, an empty list when the file
 * exists but cannot be read, and the stored list otherwise. Each public method's behaviour depends
 * on which of those three results it gets.
 */
package com.syterel.com.android.migym.data.preferenceservice;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.data.datamodels.PurchaseState;
import com.syterel.com.android.migym.data.datamodels.PurchaseType;
import com.syterel.com.android.migym.data.datamodels.Transaction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class TransactionManager {

    final static String PREFERENCES_PURCHASE = "migymPurchases";

    final static String PREFERENCES_DIRECTORY = "data";

    public static void storeTransaction(Context context, String transactionId, String email,PurchaseState state,PurchaseType type) {
        storeTransaction(context,new Transaction(transactionId,state,type,email));
    }

    /**
     * Saves only when loading returned a list; while the file does not exist, loading gives null
     * and nothing is written.
     */
    public static void storeTransaction(Context context, Transaction transaction) {
        List<Transaction> transactionList = loadTransactionList(context);
        if(transactionList != null) {
            transactionList.add(transaction);
            storeTransactionList(context, transactionList);
        }
    }

    /**
     * Returns the first entry in stored order whose type matches and whose state is Processing,
     * Success, Failed or Expired. Entries in any other state are skipped, and the result is null
     * when there is no file or no match.
     */
    public static Transaction getTransactionForProcessingSuccessfulFailedOrExpiredState(Context context,PurchaseType type) {
        List<Transaction> transactionList = loadTransactionList(context);
        if(transactionList != null) {
            for(Transaction transaction: transactionList) {
                if(transaction.getType() == type){
                    PurchaseState state = transaction.getState();
                    if(state == PurchaseState.Processing || state == PurchaseState.Success || state == PurchaseState.Failed || state == PurchaseState.Expired) {
                        return transaction;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Rebuilds the list without every entry whose id equals transactionId, so duplicates of that
     * id are all removed, and then rewrites the file.
     */
    public static void deleteTransaction(Context context,String transactionId) {
        List<Transaction> transactionList = loadTransactionList(context);

        List<Transaction> filteredTransactionList = new ArrayList<>();
        for(Transaction transaction: transactionList) {
            if(!transaction.getTransactionId().equals(transactionId)) {
                filteredTransactionList.add(transaction);
            }
        }
        storeTransactionList(context,filteredTransactionList);
    }

    /**
     * Sets the new state on every entry with a matching id, not only the first, and rewrites the
     * file even when no entry matched.
     */
    public static void updateTransaction(Context context,String transactionId,PurchaseState state) {
        List<Transaction> transactionList = loadTransactionList(context);
        for(Transaction transaction:transactionList) {
            if(transaction.getTransactionId().equals(transactionId)) {
                transaction.setState(state);
            }
        }
        storeTransactionList(context,transactionList);
    }

    private static void storeTransactionList(Context context, List<Transaction> transactionList) {
        Log.d("TransactionManager","Stored Transactions Count: "+transactionList.size());
        // Create the file
        File mydir = context.getDir(PREFERENCES_DIRECTORY, Context.MODE_PRIVATE);
        File destination = new File(mydir, PREFERENCES_PURCHASE);
        try {
            // Opening the FileOutputStream truncates the old file, so the list passed in becomes
            // the whole saved state. Write errors are only printed, and the caller is not told.
            ObjectOutputStream outputStream =
                    new ObjectOutputStream(new FileOutputStream(destination));
            outputStream.writeObject(transactionList);
            outputStream.flush();
            outputStream.close();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The cast is unchecked because readObject returns Object; the file is expected to hold the
     * List<Transaction> written by storeTransactionList.
     */
    @SuppressWarnings("unchecked")
    private static List<Transaction> loadTransactionList(Context context) {
        // Create the file
        File mydir = context.getDir(PREFERENCES_DIRECTORY, Context.MODE_PRIVATE);
        File destination = new File(mydir, PREFERENCES_PURCHASE);

        List<Transaction> transactionList = null;
        // A missing file skips this block and returns null rather than an empty list.
        if(destination.exists()) {
            try {
                ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(destination));
                transactionList = (List<Transaction>) inputStream.readObject();
                inputStream.close();
            } catch (StreamCorruptedException ex) {
                ex.printStackTrace();
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (ClassNotFoundException ex) {
                ex.printStackTrace();
            }

            // Any read or class error leaves the list null, so a file that exists but cannot be
            // read is treated as holding no transactions.
            if(transactionList == null)
                return new ArrayList<>();
            Log.d("TransactionManager","Loaded Transactions Count: "+transactionList.size());
        }
        return transactionList;
    }

}
