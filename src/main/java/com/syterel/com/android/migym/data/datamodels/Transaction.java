/*
 * Holds one stored purchase record: its id, state, kind and email, each changeable through a
 * setter. It is Serializable so that TransactionManager can write whole lists of these records to
 * a file with object streams and read them back.
 */
package com.syterel.com.android.migym.data.datamodels;

import java.io.Serializable;

public class Transaction implements Serializable {

    /**
     * Fixed serial id, so files written earlier still read back after compatible changes to the
     * class; changing this value makes saved lists unreadable.
     */
    private static final long serialVersionUID = -7329330423922985343L;

    private PurchaseState state;

    private PurchaseType type;

    private String email;

    private String transactionId;

    /**
     * Argument order differs from field order: id first, then state, type and email.
     */
    public Transaction(String transactionId, PurchaseState state,PurchaseType type,String email) {
        this.state = state;
        this.type = type;
        this.email = email;
        this.transactionId = transactionId;
    }

    public PurchaseState getState() {
        return state;
    }

    public void setState(PurchaseState state) {
        this.state = state;
    }

    public PurchaseType getType() {
        return type;
    }

    public void setType(PurchaseType type) {
        this.type = type;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
