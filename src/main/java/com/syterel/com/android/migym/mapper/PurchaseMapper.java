/*
 * Parses JSON strings from the purchase API into app models: gym location lists, purchase
 * receipts, a newly created account and a logged-in account. Gym locations go through a Jackson
 * bean mapping, while the other three read values by key from a generic map built by
 * mapForJsonString. Every public method returns null when the JSON cannot be parsed, and logs the
 * cause, so callers must check for null.
 */
package com.syterel.com.android.migym.mapper;

import android.util.Log;

import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.MiGymPurchaseReceipt;
import com.syterel.com.android.migym.data.datamodels.PurchaseAccount;
import com.syterel.com.android.migym.data.datamodels.PurchaseGymLocationArray;
import com.syterel.com.android.migym.data.datamodels.PurchaseType;
import com.syterel.com.android.migym.data.datamodels.ValidatedAccount;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class PurchaseMapper {

    private static final String TAG = PurchaseMapper.class.getName();

    private static final String PARAM_NAME = "name";
    private static final String PARAM_PROMOTION_TEXT = "promotion_text";
    private static final String PARAM_CARD_TOKEN = "card_token";
    private static final String PARAM_VALID_UNTIL = "valid_until";
    private static final String PARAM_MESSAGE = "message";
    private static final String PARAM_REDEMPTION_CODE = "redemption_code";
    private static final String PARAM_TRANSACTION_ID = "transaction_id";
    private static final String PARAM_TRANSACTION_STATE = "transaction_state";
    private static final String PARAM_EXP_MONTH = "expiration_month";
    private static final String PARAM_EXP_YEAR = "expiration_year";
    private static final String PARAM_REDACTED_CARD = "redacted_cc_num";
    private static final String PARAM_BILLING_ZIP = "billing_zip";
    private static final String PARAM_EMAIL = "email";



    /**
     * Turning off FAIL_ON_UNKNOWN_PROPERTIES lets the response carry fields that
     * PurchaseGymLocationArray has no property for; they are ignored instead of raising
     * JsonMappingException.
     */
    private ObjectMapper getObjectMapper() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper;
    }

    /**
     * Returns the parsed locations array, or null after logging if the JSON is malformed, doesn't
     * fit the model or can't be read.
     */
    public Gym[] gymListForPurchaseLocations(String purchaseLocationJsonData) {
        ObjectMapper objectMapper = getObjectMapper();

        try {
            PurchaseGymLocationArray gymLocationArray = objectMapper.readValue(purchaseLocationJsonData, PurchaseGymLocationArray.class);

            return gymLocationArray.getLocations();

        } catch (JsonParseException e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();

        } catch (JsonMappingException e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();

        } catch (IOException e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds a receipt from a parsed key map; the purchase type comes from the caller, not from
     * the JSON. Returns null if the string cannot be parsed.
     */
    public MiGymPurchaseReceipt receiptForPurchase(String purchaseReceiptJsonString, PurchaseType type) {
        Map<String, Object> map = mapForJsonString(purchaseReceiptJsonString);

        if (map != null) {
            MiGymPurchaseReceipt receipt = new MiGymPurchaseReceipt();

            // Optional text is only set when the key is present, so the receipt's own default
            // stays in place otherwise; the other fields are set even when their keys are absent,
            // in which case null is passed.
            if (map.containsKey(PARAM_PROMOTION_TEXT)) {
                receipt.setOptionalText((String) map.get(PARAM_PROMOTION_TEXT));
            }

            receipt.setCardToken((String) map.get(PARAM_CARD_TOKEN));
            receipt.setType(type);
            receipt.setMessage((String) map.get(PARAM_MESSAGE));
            receipt.setRedemptionCode((String) map.get(PARAM_REDEMPTION_CODE));
            receipt.setTransactionId((String) map.get(PARAM_TRANSACTION_ID));
            // The valid_until value is handed both to the state setter and to its own setter, so
            // the state can be worked out together with the expiry.
            receipt.setState((String) map.get(PARAM_TRANSACTION_STATE), (Long) map.get(PARAM_VALID_UNTIL));
            receipt.setValidUntil((Long) map.get(PARAM_VALID_UNTIL));
            
            return receipt;
        }

        return null;
    }

    /**
     * The email is taken from the caller, and only card_token is read from the response; returns
     * null if the response cannot be parsed.
     */
    public PurchaseAccount accountForCreation(String purchaseLoginJsonString, String email) {
        Map<String, Object> map = mapForJsonString(purchaseLoginJsonString);

        if (map != null) {
            PurchaseAccount account = new PurchaseAccount();
            account.setEmail(email);
            account.setToken((String) map.get(PARAM_CARD_TOKEN));
            return account;
        }

        return null;
    }

    /**
     * Copies the login response's email, name, redacted card number, token, billing zip and expiry
     * month and year into a ValidatedAccount, or returns null when parsing fails.
     */
    public ValidatedAccount accountForLogin(String purchaseLoginJsonString) {
        Map<String, Object> map = mapForJsonString(purchaseLoginJsonString);

        if (map != null) {
            ValidatedAccount account = new ValidatedAccount();
            account.setEmail((String) map.get(PARAM_EMAIL));
            account.setName((String) map.get(PARAM_NAME));
            account.setLast4Digits((String) map.get(PARAM_REDACTED_CARD));
            account.setToken((String) map.get(PARAM_CARD_TOKEN));
            account.setZip((String) map.get(PARAM_BILLING_ZIP));
            account.setExpirationMonth((Integer) map.get(PARAM_EXP_MONTH));
            account.setExpirationYear((Integer) map.get(PARAM_EXP_YEAR));
            return account;
        }

        return null;
    }

    /**
     * Shared parser for the key-based mappers; a null result is how they detect failure.
     */
    protected Map<String, Object> mapForJsonString(String jsonString) {
        try {
            JsonFactory jsonFactory = new JsonFactory();
            // A Map target accepts every key, so the unknown-property setting from getObjectMapper
            // is not needed here.
            ObjectMapper mapper = new ObjectMapper(jsonFactory);
            TypeReference<HashMap<String, Object>> typeRef = new TypeReference<HashMap<String, Object>>() {
            };

            // The string is encoded as UTF-8 bytes and read as a stream into a HashMap; nested
            // objects and numbers keep Jackson's default untyped forms.
            HashMap<String, Object> result = mapper.readValue(new ByteArrayInputStream(jsonString.getBytes("UTF-8")), typeRef);

            return result;

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        return null;
    }
}
