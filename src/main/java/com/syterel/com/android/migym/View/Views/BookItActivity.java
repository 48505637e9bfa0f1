/*
 * Shows the selected gym's bookable services as a two-line list, or a "no item found" placeholder
 * when there is none. onCreate sets the title and starts the request; the result comes back
 * through BookableServicesHandler, which caches a parsed list on the gym and passes it to
 * showBookableServices. The list and placeholder views are assigned in activityInitialzation, and
 * showBookableServices uses both, so that must have run first. A row tap builds a dialog holding
 * only the actions the service has contact data for.
 */
package com.syterel.com.android.migym.View.Views;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.Utility.pushnotificationutils.PushNotificationUtil;
import com.syterel.com.android.migym.data.datamodels.BookIt;
import com.syterel.com.android.migym.service.GetBookableServices;
import com.syterel.com.migym.memberme.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Lists the gym's bookable services; a tap offers to call, e-mail or open the website of the
 * service, whichever it has.
 */
public class BookItActivity extends BaseSherlockActivity {

	private ListView bookItListView;
	private TextView placeholderTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(this);
		// Records this activity's class name in a static field shared through GymManager.
		GymManager.CURRENT_OPEN_ACTIVITY = this.getClass().getName().toString();
		secondTitle = getResources().getString(R.string.slider_bookit_title);
		setTitle();
		// With no selected gym this shows the placeholder at once, so the views must already be
		// inflated here.
		getBookableServicesFromAPI();
		PushNotificationUtil.redirectToNotificationsPageIfAny(this);
		NetworkUtil.showAlertIfOffline(findViewById(R.id.book_it_top_layout), this, -1, -1);
	}

	@Override
	public void activityInitialzation() {
		gymManager.setRunningActivity(this);
		// Inflated without attaching, then added at index 0, which makes it the first child of the
		// drawer layout, beneath the children added before it.
		View v = getLayoutInflater().inflate(R.layout.activity_book_it, mDrawerLayout, false);
		v.findViewById(R.id.book_it_top_layout).setBackgroundColor(Utilities.getBackgroundColor());
		bookItListView = (ListView) v.findViewById(R.id.book_it_list);
		placeholderTextView = (TextView) v.findViewById(R.id.book_it_placeholder);
		placeholderTextView.setTextColor(appTextColor);
		mDrawerLayout.addView(v, 0);
	}

	private void getBookableServicesFromAPI() {
		// No gym means there is nothing to request, so the empty state is shown instead.
		if (selectedGym == null) {
			showBookableServices(null);
			return;
		}
		GetBookableServices bookableServices = new GetBookableServices(this);
		// The observer is attached before the request starts, so the result is not missed.
		bookableServices.addObserver(new BookableServicesHandler());
		bookableServices.getBookableServices(selectedGym.getGymResultId());
	}

	/**
	 * The DAO hands over a list of BookIt, or the raw response when it could not be parsed.
	 */
	private class BookableServicesHandler implements Observer {
		@Override
		public void update(Observable observable, Object data) {
			// A finishing activity is skipped, so no views are updated while it is being torn
			// down.
			if (!BookItActivity.this.isFinishing()) {
				List<BookIt> services = null;
				// Any non-List payload, such as an unparsed raw response, leaves services null and
				// so shows the placeholder.
				if (data instanceof List) {
					// The cast does not check the element type; each element is later used as a
					// BookIt.
					services = (List<BookIt>) data;
					// Only a parsed list is stored on the gym; a failed response leaves the gym's
					// stored data untouched.
					selectedGym.setBookitdata(services);
				}
				showBookableServices(services);
			}
		}
	}

	/**
	 * Null and empty lists are treated alike: the list is hidden and the placeholder is shown.
	 */
	private void showBookableServices(List<BookIt> services) {
		if (services == null || services.isEmpty()) {
			bookItListView.setVisibility(View.GONE);
			placeholderTextView.setVisibility(View.VISIBLE);
			placeholderTextView.setText(getResources().getString(R.string.no_item_found));
			return;
		}
		placeholderTextView.setVisibility(View.GONE);
		bookItListView.setVisibility(View.VISIBLE);
		// The base adapter's getView fills text1 from toString, and the override below then
		// replaces that text with the name.
		bookItListView.setAdapter(new ArrayAdapter<BookIt>(this, android.R.layout.simple_list_item_2, android.R.id.text1, services) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				BookIt service = getItem(position);
				TextView nameText = (TextView) row.findViewById(android.R.id.text1);
				nameText.setText(service.getName());
				nameText.setTextColor(appTextColor);
				TextView contactText = (TextView) row.findViewById(android.R.id.text2);
				contactText.setText(joinNonEmpty(service.getPhoneNumber(), service.getEmailId()));
				contactText.setTextColor(appTextColor);
				return row;
			}
		});
		bookItListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition returns the adapter's BookIt for the tapped row.
				showServiceActions((BookIt) parent.getItemAtPosition(position));
			}
		});
	}

	/**
	 * Two spaces join both values. For example, ("555", "a@b") gives "555  a@b", (null, "a@b")
	 * gives "a@b", and two empty values give "".
	 */
	private static String joinNonEmpty(String first, String second) {
		if (TextUtils.isEmpty(first)) {
			return TextUtils.isEmpty(second) ? "" : second;
		}
		return TextUtils.isEmpty(second) ? first : first + "  " + second;
	}

	private void showServiceActions(final BookIt service) {
		// Actions are added in a fixed order (call, e-mail, website), and only for fields that are
		// not empty.
		final List<String> actions = new ArrayList<String>();
		if (!TextUtils.isEmpty(service.getPhoneNumber())) {
			actions.add(getResources().getString(R.string.promotion_call_button));
		}
		if (!TextUtils.isEmpty(service.getEmailId())) {
			actions.add(getResources().getString(R.string.promotion_email_button));
		}
		if (!TextUtils.isEmpty(service.getWebId())) {
			actions.add(getResources().getString(R.string.promotion_website_button));
		}
		// A service with no phone, e-mail or website gets no dialog at all.
		if (actions.isEmpty()) {
			return;
		}
		new AlertDialog.Builder(this)
				.setTitle(service.getName())
				.setItems(actions.toArray(new String[0]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The chosen label is matched by its text rather than its index, because
						// an index means a different action depending on which fields the service
						// has.
						String action = actions.get(which);
						if (action.equals(getResources().getString(R.string.promotion_call_button))) {
							Utilities.callPhoneNumber(BookItActivity.this, service.getPhoneNumber());
						} else if (action.equals(getResources().getString(R.string.promotion_email_button))) {
							Utilities.sendMail(BookItActivity.this, service.getName(), service.getEmailId(), "", "", GymConstants.EMAIL_REQ_CODE);
						} else {
							Utilities.openWebsiteInFullBrowser(service.getWebId(), BookItActivity.this);
						}
					}
				})
				.show();
	}

	@Override
	public void refreshScreen() {
	}

	@Override
	protected boolean shouldGoHomeOnBackPress() {
		return true;
	}
}
