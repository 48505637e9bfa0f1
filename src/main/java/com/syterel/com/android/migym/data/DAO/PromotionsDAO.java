/*
 * Reads the announcements JSON saved in preferences under an id and turns the entries belonging to
 * one gym into Promotion objects. Entries whose end date has passed are dropped, while entries
 * with no usable end date are treated as never expiring. Any JSON problem ends parsing and returns
 * the promotions built so far.
 */
package com.syterel.com.android.migym.data.DAO;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.syterel.com.android.migym.Utility.datetimeutils.DateTimeUtil;
import com.syterel.com.android.migym.data.SQLiteDAO.AbstractSqlDAO;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.Promotion;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionsDAO extends AbstractSqlDAO{

    /**
     * JSON keys of one announcement object inside the "announcements" array.
     */
    private static final String API_ANNOUNCEMENT_ID = "id";
    private static final String JSON_ARRAY_ANNOUNCEMENTS = "announcements";
    private static final String API_URL = "url";
    private static final String API_TARGET = "target";
    private static final String API_TEXT = "text";
    private static final String API_GYM_RESULT_ID = "gym_id";
    private static final String API_END_DATE = "end_date";
    private static final String API_CHAIN_ID = "chain_id";
    private static final String API_POSITION = "position";
    private static final String API_START_DATE = "start_date";
    private static final String API_SOCIAL_SHARE_URL = "social_share_url";

    public PromotionsDAO(Context context) {
        super(context);
    }


    // Read promotions for gym from preference (Send gym And id)
    public List<Promotion> readPromotionForGymFromPreference(Gym gym, String id){
        // Always returned, empty when nothing matches or parsing fails early.
        List<Promotion> promotionList= new ArrayList<Promotion>();
        try {
            String allAnnouncements = Preferences.getPromotionsData(myContext, id);
            //converting to JSON
            JSONObject json = new JSONObject(allAnnouncements);
            //fetching array of promotions
            JSONArray promotions = json.getJSONArray(JSON_ARRAY_ANNOUNCEMENTS);
            // getJSONArray throws instead of returning null when the key is missing, so that case
            // lands in the catch and an empty list is returned.
            if(promotions!=null){
                if(promotions.length() > 0){
                    for(int i = 0; i<promotions.length();i++){
                        //converting each promotion to json
                        JSONObject promotionInJson = promotions.getJSONObject(i);
                        //comparing gymId to each promotion
                        String gymResultId = promotionInJson.getString(API_GYM_RESULT_ID);
                        // Only announcements whose gym_id string equals the gym's result id are
                        // kept; others are skipped.
                        if(gymResultId.equals(gym.getGymResultId())){

                            //creating new promotion object
                            Promotion promotion = new Promotion();

                            Date expirationDate = null;
                            String endDateUnformatted = "";
                            // A missing end_date key, an empty value or the text "null" all leave
                            // expirationDate null.
                            if(promotionInJson.has(API_END_DATE)){
                                if(promotionInJson.getString(API_END_DATE)!=null){
                                    endDateUnformatted = promotionInJson.getString(API_END_DATE);
                                }
                            }
                            if(endDateUnformatted!=null){
                                if(!endDateUnformatted.equals("null") && !endDateUnformatted.equals("")){
                                    expirationDate = DateTimeUtil.getFormattedDateWithTime(endDateUnformatted);
                                }
                            }

                            //Check if the expiration date for this promotion is in the future
                            // or is null (a null expiration date is implied to be forever)
                            boolean shouldAddPromotion = false;
                            // With a parsed end date the promotion is kept only while isFutureDate
                            // holds; a null date keeps it.
                            if(expirationDate!=null){
                                if(DateTimeUtil.isFutureDate(expirationDate)){
                                    shouldAddPromotion = true;
                                }
                            }else{
                                shouldAddPromotion = true;
                            }

                            //Add the promotion if the end date has not expired
                            if(shouldAddPromotion){
                                //retrieving promotion information
                                promotion.setPromotionUrl(promotionInJson.getString(API_URL));
                                // Each of url, target, id, text and social_share_url must be
                                // present; a missing key throws, which ends the whole loop and
                                // returns only the promotions already added.
                                promotion.setTarget(promotionInJson.getString(API_TARGET));
                                // The id arrives as a string and is converted to an Integer.
                                promotion.setGlobalPromoId(Integer.valueOf(promotionInJson.getString(API_ANNOUNCEMENT_ID)));
                                promotion.setPromoText(promotionInJson.getString(API_TEXT));
                                promotion.setSocialShareUrl(promotionInJson.getString(API_SOCIAL_SHARE_URL));
                                TextUtils.isEmpty(promotion.getSocialShareUrl());
                                promotionList.add(promotion);
                            }
                        }//end of if(the promotion for this gym?)
                    }//end of for-loop(promotions)
                }//end of if(size check of promotions array)
            }//end of if(promotions array null check)
        }catch(JSONException e){
            // The exception is logged and the partial list is still returned.
            Log.d("JSONException PromotionsDAO readPromotionForGymFromPreference ", "" + e);
            e.printStackTrace();
        }

        return promotionList;
    }
}
