/*
 * Tests startup parsing rules. It covers how error and success envelopes from the API are
 * flattened, that a home tile with null fields still counts, and that each default-screen label on
 * the settings screen maps to an existing class.
 */
package com.syterel.com.android.migym.Utility.apiutils;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.data.DAO.HomeTileDAO;
import com.syterel.com.migym.memberme.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartUpRulesTest {

    @Test
    public void errorEnvelopesAreFlattenedWithTheirMessageAndTitle() throws Exception {
        // The English message is taken from the nested error object, and a title is supplied
        // alongside it.
        JSONObject notFound = new JSONObject(APIManager.processAPIResult(
                "{\"status_code\":\"404\",\"error\":{\"code\":\"404\",\"message\":{\"en\":\"Service Not Implemented\"}}}",
                RuntimeEnvironment.getApplication(), false, false, false, false));
        assertEquals("404", notFound.getString(APIErrorManager.ERROR_CODE));
        assertEquals("Service Not Implemented", notFound.getString(APIErrorManager.ERROR_MESSAGE));
        assertEquals("Whoops", notFound.getString(APIErrorManager.ERROR_TITLE));
        // The message map has no "en" entry, so the message falls back to "Error", while the code
        // mg_invalid_login picks the title "Login Failed".
        JSONObject noEnglish = new JSONObject(APIErrorManager.processAPIErrorResponse(
                new JSONObject("{\"code\":\"mg_invalid_login\",\"message\":{\"xx\":\"?\"}}")));
        assertEquals("Error", noEnglish.getString(APIErrorManager.ERROR_MESSAGE));
        assertEquals("Login Failed", noEnglish.getString(APIErrorManager.ERROR_TITLE));
        // A 200 envelope yields only its result object as a string (this call passes true as the
        // third argument).
        assertEquals("{\"result\":1}", APIManager.processAPIResult("{\"status_code\":\"200\",\"result\":{\"result\":1}}",
                RuntimeEnvironment.getApplication(), true, false, false, false));
    }

    @Test
    public void aTileWithANullSectionKeepsItAndTheTilesAfterIt() throws Exception {
        // The first tile sets border and captions to JSON null, and a second tile follows it.
        JSONObject config = new JSONObject().put("home_tiles", new JSONArray()
                .put(new JSONObject().put("tile_type", "bookit").put("border", JSONObject.NULL).put("captions", JSONObject.NULL))
                .put(new JSONObject().put("tile_type", "checkin")));
        List<Map<String, String>> tiles = new HomeTileDAO(RuntimeEnvironment.getApplication()).getAllHomeTilesMapList(config);
        // Both tiles survive: a null section neither drops its own tile nor cuts off the list
        // after it.
        assertEquals(2, tiles.size());
    }

    @Test
    public void everyDefaultScreenSettingsOffersOpensAScreen() throws Exception {
        View settings = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_settings, null);
        // The labels are read from the inflated layout, so the test follows whatever text the
        // settings screen actually shows.
        for (int id : new int[] {R.id.text_screen_home, R.id.text_screen_membercard, R.id.text_screen_favorites, R.id.text_screen_schedule}) {
            String label = ((TextView) settings.findViewById(id)).getText().toString();
            // Class.forName throws if the returned name matches no class, failing the test for
            // that label.
            Class.forName(Utilities.getDefaultActivity(label));
        }
    }
}
