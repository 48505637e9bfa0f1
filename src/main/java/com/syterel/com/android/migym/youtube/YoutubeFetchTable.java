/*
 * Builds an HTML page from an already parsed YoutubeFeedData. The first video becomes a large
 * header with thumbnail, title and view count. A "Suggested videos" bar follows, then one linked
 * row per remaining video. Text and URLs are HTML-encoded before insertion. The page is built in
 * the cssData field and returned.
 */
package com.syterel.com.android.migym.youtube;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.syterel.com.android.migym.Utility.misc.ScreenDisplayMetrics;
import com.syterel.com.android.migym.Utility.misc.StringManip;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.data.datamodels.YoutubeFeed;

import java.util.Vector;

public class YoutubeFetchTable {

	private String cssData = null;
	private StringManip stringManip = new StringManip();

	public String getYoutubeData(Context con, YoutubeFeedData youtubeFeedData,
			boolean defaultVideo) {

		Vector<YoutubeFeed> youtubeDemodata = youtubeFeedData.getObjectHolder();

		String body = "<html  xmlns=\"http://www.w3.org/1999/xhtml\"><head>";
		body += "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />";
		body += "</head><body style=\"margin:0px;\">";
		// cssData restarts from the head on every call. With an empty or null holder, the first
		// element lookup throws and only this opening markup is returned.
		cssData = body;
		try {
			YoutubeFeed youtubeFeedDataHolder = youtubeDemodata.elementAt(0);
			String mainTitle = TextUtils.htmlEncode(stringManip.splitWith(
					youtubeFeedDataHolder.getTitle(), "-"));
			String viewCount = TextUtils.htmlEncode(youtubeFeedDataHolder.getViewCounts());
			String thumbnailHq = TextUtils.htmlEncode(youtubeFeedDataHolder.getThumbnailHq());

			// Screen width minus 10 is converted to dp and truncated to an int.
			int width = (int) Utilities.convertPixelsToDp(
					ScreenDisplayMetrics.getScreenWidth() - 10, con);

			// Keeps a 3:2 thumbnail ratio with integer division, so a width of 350 gives a height
			// of 233.
			int height = (width * 2) / 3;

			// This table stays open until the closing tags appended after the loop.
			String headerTable = "<table width=\""
					+ width
					+ "\" border=\"0\" bgcolor=\"#E2E2DE\"><tr> <td align=\"center\" colspan=\"2\"><a href=\""
					+ TextUtils.htmlEncode(youtubeFeedDataHolder.getVideoUrl()) + "\"><img src=\""
					+ thumbnailHq + "\"" + "height=\"" + height + "\" "
					+ "width=\"" + width + "\"/></a></td></tr>"
					+ "<tr><td colspan=\"2\" style=\"font-family:Arial, Helvetica, sans-serif;"
					+ "font-size:15px;font-weight:bold;color:#5D5D5D;\">"
					+ mainTitle
					+ "</td></tr>"
					+ "<tr><td colspan=\"2\" align=\"right\" style=\"font-family:Arial, Helvetica, sans-serif;"
					+ "font-size:14px;font-weight:bold;\">" + viewCount
					+ " Views  </td></tr>";
			cssData += headerTable;

			String suggestedVdoLabel = "<tr bgcolor=\"#5D5D5D\"><td colspan=\"2\" align=\"left\" "
					+ "style=\"color:#FFFFFF;font-weight:bold;font-size:15px;padding-left:3px;font-family:"
					+ "Arial, Helvetica, sans-serif;\">Suggested videos</td></tr>";
			cssData += suggestedVdoLabel;

			// Starts at 1 because element 0 is already shown as the header.
			for (int k = 1; k < youtubeDemodata.size(); k++) {
				YoutubeFeed youtubeData = youtubeDemodata.elementAt(k);

				String title = stringManip.splitWith(youtubeData.getTitle(),
						"-");
				String viewCounts = TextUtils.htmlEncode(youtubeData.getViewCounts());

				String thumbnailSq = TextUtils.htmlEncode(youtubeData.getThumbnailSq());

				// Underscores become spaces before encoding, so encoded entities are not altered.
				if (title.contains("_"))
					title = title.replace("_", " ");
				title = TextUtils.htmlEncode(title);

				String data = "<tr><td colspan=\"2\" ><a href=\""
						+ TextUtils.htmlEncode(youtubeData.getVideoUrl())
						+ "\"><table width=\"100%\" border=\"0\"><tr bgcolor=\"#F7F9F9\" style=\"border-bottom:#33FF99;\"><td width=\"20%\"><img src=\""
						+ thumbnailSq
						+ "\"/></td><td valign=\"top\"><table width=\"100%\" border=\"0\"><tr><td style=\"font-family:Arial, Helvetica, sans-serif;font-size:16px;font-weight:bold;\">"
						+ title
						+ "</td></tr><tr><td align=\"left\" style=\"font-family:Arial, Helvetica, sans-serif;font-size:13px;font-weight:bold;color:#666666;\">"
						+ TextUtils.htmlEncode(youtubeData.getChannelName().trim()) + "<br/>"
						+ viewCounts
						+ " views</td></tr></table></td></tr></table></a> </td></tr>";
				cssData += data;
			}

			// Closing tags are added only when every row succeeded. An exception anywhere above
			// returns the partial markup without them.
			cssData += "</table></body></html>";

		} catch (Exception e) {
			Log.d("Exception YoutubeFetchTable getYoutubeData", ""+ e);
		}
		return cssData;

	}

}
