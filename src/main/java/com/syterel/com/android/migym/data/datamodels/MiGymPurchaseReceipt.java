package com.syterel.com.android.migym.data.datamodels;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Result of a purchase. Java-serializing a receipt also serializes purchaseObject and validUntil.
 */
public class MiGymPurchaseReceipt implements Serializable {

    private static final long serialVersionUID = 4382775243482965000L;
    private PurchaseType type;
    /**
     * Typed as Object. Whatever it holds must itself be Serializable when the receipt is
     * serialized, or NotSerializableException is thrown.
     */
    private Object purchaseObject;
    private String message;
    private String redemptionCode;
    private String cardToken;
    private String transactionId;
    private Calendar validUntil;
    private PurchaseState state;
    private String optionalText;

    /**
     * @return the PurchaseType
     */
    public PurchaseType getType() {
        return type;
    }

    /**
     * @param type the PurchaseType to set
     */
    public void setType(final PurchaseType type) {
        this.type = type;
    }

    /**
     * @return the purchaseObject
     */
    public Object getPurchaseObject() {
        return purchaseObject;
    }

    /**
     * @param purchaseObject the purchaseObject to set
     */
    public void setPurchaseObject(final Object purchaseObject) {
        this.purchaseObject = purchaseObject;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message the message to set
     */
    public void setMessage(final String message) {
        this.message = message;
    }

    /**
     * @return the redemptionCode
     */
    public String getRedemptionCode() {
        return redemptionCode;
    }

    /**
     * @param redemptionCode the redemptionCode to set
     */
    public void setRedemptionCode(final String redemptionCode) {
        this.redemptionCode = redemptionCode;
    }

    /**
     * @return the cardToken
     */
    public String getCardToken() {
        return cardToken;
    }

    /**
     * @param cardToken the cardToken to set
     */
    public void setCardToken(final String cardToken) {
        this.cardToken = cardToken;
    }

    /**
     * @return the transactionId
     */
    public String getTransactionId() {
        return transactionId;
    }

    /**
     * @param transactionId the transactionId to set
     */
    public void setTransactionId(final String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * @return the validUntil
     */
    public Calendar getValidUntil() {
        return validUntil;
    }

    /**
     * @param validUntil the validUntil to set
     */
    public void setValidUntil(final Calendar validUntil) {
        this.validUntil = validUntil;
    }

    /**
     * Set valid to expiration time as in millis since 1970
     *
     * @param millis - time in millis since 1970 expiration
     */
    public void setValidUntil(final Long millis) {
        // A null millis throws NullPointerException on unboxing. A literal null argument does not
        // compile, because both setValidUntil overloads accept it.
        final Calendar validUntil = Calendar.getInstance();
        validUntil.setTimeInMillis(millis);

        this.validUntil = validUntil;
    }

    /**
     * @return the state
     */
    public PurchaseState getState() {
        return state;
    }

    /**
     * @param state the state to set
     */
    public void setState(final PurchaseState state) {
        this.state = state;
    }

    /**
     * @return the optional text to show
     *
     */
    public String getOptionalText() {
        // Never returns null, so callers can show the text directly.
        if(optionalText == null){
            return "";
        }
        else {
            return optionalText;
        }
    }

    /**
     * @param optionalText the optional text to show
     */
    public void setOptionalText(final String optionalText) {
        this.optionalText = optionalText;
    }

    /**
     * Set the purchase state given a state and a validUntil in millis
     *
     * @param stateString - the state as a string
     * @param millis      - valid millis from 1970
     */
    public void setState(final String stateString, final long millis) {
        // Matching ignores case, so "success" and "Success" both give Success. A null stateString
        // throws NullPointerException.
        final String upperCaseStateString = stateString.toUpperCase();

        // "FAILURE" leaves state unchanged, so state stays null if it was never set.
        if (upperCaseStateString.equals("FAILURE")) {
            // current state is kept
        }
        else if (upperCaseStateString.equals("SUCCESS")) {
            state = PurchaseState.Success;
        }
        else if (upperCaseStateString.equals("REDEEMED")) {
            state = PurchaseState.Redeemed;
        }
        else if (upperCaseStateString.equals("PROCESSING")) {
            state = PurchaseState.Processing;
        }
        else if (upperCaseStateString.equals("EXPIRED")) {
            state = PurchaseState.Expired;
        }
        else {
            // Any unrecognised string, including "", becomes Failed, unlike "FAILURE".
            state = PurchaseState.Failed;
        }

        final Calendar calendar = Calendar.getInstance();
        // The expiry check runs last and overrides every branch above, including "FAILURE". The
        // comparison is strict: millis equal to the current time is not expired, while millis 0
        // always gives Expired.
        if (calendar.getTimeInMillis() > millis) // if over millis expired
        {
            state = PurchaseState.Expired;
        }
    }
}
