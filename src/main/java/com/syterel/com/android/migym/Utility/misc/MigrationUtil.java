/*
 * Builds subcategory favourites by pairing each category with the favourite entries that begin
 * with that category, then writes them into the stored schedule settings. Each favourite entry is
 * read as "category\nname", and the text before the first newline is its category.
 */
package com.syterel.com.android.migym.Utility.misc;

import android.content.Context;

import com.syterel.com.android.migym.data.preferenceservice.Preferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class MigrationUtil {

    public static void migrateToNewCategorySubcategoryFavorites(Context context, ArrayList<String> favorite_class_array,
                                                                ArrayList<String> category_class_array,ArrayList<String> favorite_category_array){
        if(category_class_array!=null && category_class_array.size()>0 ){
            String classCategory = category_class_array.get(0);
            ArrayList<String> subCategoryFavoritesArray = new ArrayList<String>();
            // If the first category already contains a newline, the method returns without writing
            // anything.
            if(!classCategory.contains("\n")){
                for(int i =0;i<category_class_array.size();i++ ){
                    String category = category_class_array.get(i);
                    if(category.contains("\n")){
                        continue;
                    }
                    // With null or empty favourites the loop breaks, the result list stays empty,
                    // and nothing is saved.
                    if(favorite_class_array!=null && favorite_class_array.size()>0 ){
                        for(int j =0;j<favorite_class_array.size();j++ ){
                            String subcategory = favorite_class_array.get(j);
                            // Each favourite must contain a newline, or indexOf returns -1 and
                            // substring throws. For example, "Yoga\nHatha" has prefix "Yoga", so
                            // the whole entry is kept under category "Yoga".
                            String subCategory = subcategory.substring(0, subcategory.indexOf("\n"));
                            if(subCategory.equals(category)){
                                subCategoryFavoritesArray.add(subcategory);
                            }
                        }
                    }else{
                        break;
                    }
                }
            }else {
                return;
            }
            // Writes only if something matched and schedule settings already exist. Location ids
            // and the free-classes flag are carried over unchanged.
            if (subCategoryFavoritesArray.size() > 0 && Preferences.doesMyScheduleSettingsExist(context)) {
                Map<String, String[]> settingsMap = Preferences.getMyScheduleObjects(context);
                if(settingsMap != null) {
                    Preferences.setMyScheduleObjects(context, Arrays.asList(settingsMap.get("location_ids")),
                            favorite_category_array, subCategoryFavoritesArray, Preferences.isOnlyShownFreeClasses(context));
                }
            }
        }
    }
}
