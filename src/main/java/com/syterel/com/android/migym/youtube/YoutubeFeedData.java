/*
 * Turns a JSON video feed into a vector of YoutubeFeed objects and reports failures through a
 * YoutubeDownloadComplete callback. ParseJson first calls isYoutubeVideoExist, which reads the
 * total count and keeps the "items" array in a field. parseEachVideo then walks that array, so it
 * depends on that earlier call. Callers read the results through getObjectHolder after ParseJson
 * returns.
 */
package com.syterel.com.android.migym.youtube;

import android.util.Log;

import com.syterel.com.android.migym.YoutubeDownloadComplete;
import com.syterel.com.android.migym.data.datamodels.YoutubeFeed;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeFeedData {
	private JSONArray youtubeJsonArray = null;

	private String TAG_DATA = "data";
	private String TAG_TOTAL_ITEMS = "totalItems";
	private String TAG_ITEMS = "items";
	private String TAG_TITLE = "title";
	private String TAG_UPOLOADER = "uploader";
	private String TAG_THUMBNAIL = "thumbnail";
	private String TAG_SQ_DEFAULT = "sqDefault";
	private String TAG_HQ_DEFAULT = "hqDefault";
	private String TAG_CONTENT = "content";
	private String TAG_ID = "id";
	private String TAG_VIEW_COUNT = "viewCount";

	private Vector<YoutubeFeed> objectHolder;
	private String totalItems;

	public Vector<YoutubeFeed> getObjectHolder() {
		return objectHolder;
	}

	public void setTotalStories(String totalStory) {
		this.totalItems = totalStory;
	}

	public String getTotalStories() {
		return totalItems;
	}

	public void ParseJson(
			final YoutubeDownloadComplete youtubeDownloadComplete, String data, String txt) {
		// The vector is replaced before any check. After a failed call it is empty, or it holds
		// the items parsed before the failing one.
		objectHolder = new Vector<YoutubeFeed>();
		// Invalid JSON or a missing "data", "totalItems" or "items" key is reported as no video
		// found, not as a parsing error.
		if (!isYoutubeVideoExist(data))
			youtubeDownloadComplete.onNoVideoFound();
		else {
			try {

				parseEachVideo();

			} catch (Exception e) {
				Log.d("Exception YoutubeFeedData ParseJson", "" + e);
				youtubeDownloadComplete.onParsingError();
			}
		}
	}

	private boolean isYoutubeVideoExist(String result) {

		try {
			JSONObject jObj = new JSONObject(result).getJSONObject(TAG_DATA);
			totalItems = jObj.getString(TAG_TOTAL_ITEMS);
			setTotalStories(totalItems);
			youtubeJsonArray = jObj.getJSONArray(TAG_ITEMS);
			return true;
		} catch (JSONException e) {
			Log.d("Exception YoutubeFeedData isYoutubeVideoExist", "" + e);
			return false;
		}

	}

	private void parseEachVideo() throws Exception {

		for (int i = 0; i < youtubeJsonArray.length(); i++) {

			YoutubeFeed ob2 = new YoutubeFeed();

			// Each element is re-parsed from its string form. An element that is not an object
			// throws and ends the whole loop.
			JSONObject object = new JSONObject(youtubeJsonArray.get(i)
					.toString());

			// Position is the zero-based index as text, so the first item gets "0".
			ob2.setPosition("" + i);

			String rawTitle = object.getString(TAG_TITLE);
			String uploader = object.getString(TAG_UPOLOADER);

			ob2.setChannelName(uploader);
			ob2.setTitle(rawTitle);

			// Thumbnail object
			JSONObject thumbnail = object.getJSONObject(TAG_THUMBNAIL);

			String sqDefault = thumbnail.getString(TAG_SQ_DEFAULT);
			String hqDefault = thumbnail.getString(TAG_HQ_DEFAULT);

			ob2.setThumbnailSq(sqDefault);
			ob2.setThumbnailHq(hqDefault);

			// Content
			JSONObject content = object.getJSONObject(TAG_CONTENT);
			// The content object is required, since a missing one throws, but it is used only in
			// the log below. An id of "abc" gives "vnd.youtube:abc".
			ob2.setVideoUrl("vnd.youtube:" + object.getString(TAG_ID));

			// View count is the only optional field and defaults to "0". Every other missing key
			// throws and leads to onParsingError.
			String viewCounts = "0";
			try {
				viewCounts = object.getString(TAG_VIEW_COUNT);
			} catch (JSONException e) {
				Log.d("Exception YoutubeFeedData parseEachVideo", "" + e + content);
			}
			ob2.setViewCounts(viewCounts);
			objectHolder.add(ob2);

		}

	}

}
