/*
 * Backs the navigation drawer list: each DrawerRow becomes a tappable row with its name, an
 * optional tinted icon and, on the notifications row, a badge. A tap clears the schedule and
 * favorites scroll state. Then it either opens a share chooser with tell-a-friend text, or
 * finishes the host activity and starts the row's activity class before closing the drawer. A long
 * press is passed to the host context through ClickListenerInterface. The selected gym, config and
 * push file text are read once in the constructor and shared by all rows.
 */
package com.syterel.com.android.migym.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Business.GymManager;
import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Utility.fileutils.FileUtil;
import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.controller.ScheduleController;
import com.syterel.com.android.migym.data.datamodels.DrawerRow;
import com.syterel.com.android.migym.data.datamodels.Gym;
import com.syterel.com.android.migym.data.datamodels.GymConfig;
import com.syterel.com.android.migym.data.preferenceservice.Preferences;
import com.syterel.com.android.migym.favorites.controller.FavoriteController;
import com.syterel.com.migym.memberme.R;

import java.util.ArrayList;

public class DrawerAdapter extends BaseAdapter {
    private ClickListenerInterface clickListener;
    private Context context;
    private GymConfig gymConfig;
    private Activity activity;
    private ArrayList<DrawerRow> rows = new ArrayList<DrawerRow>();
    private String fileText;
    /**
     * Name of the file that hideNotificationIcons overwrites with GymConstants.ZERO_STRING when
     * the notifications screen is opened.
     */
    private String tagPushEnable = "push";
    private DrawerLayout mDrawerLayout;
    /**
     * Captured once at construction, so a gym selected later is not seen until a new adapter is
     * built.
     */
    private final Gym selectedGym;
    private final GymManager gymManager;

    /**
     * The context must be an Activity that also implements ClickListenerInterface; otherwise the
     * casts below throw ClassCastException here.
     */
    public DrawerAdapter(ArrayList<DrawerRow> rows, Context context, DrawerLayout drawerLayout) {
        this.rows = rows;
        this.context = context;
        this.mDrawerLayout = drawerLayout;
        this.activity = (Activity) context;
        this.fileText = FileUtil.getStringFromFile(context, tagPushEnable);
        this.clickListener = (ClickListenerInterface) context;
        this.gymConfig = GymConfig.getInstance();
        this.gymManager = GymManager.getInstance(context);
        this.selectedGym = gymManager.getSelectedGym();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever rows are replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DrawerRow row = (DrawerRow) getItem(position);

        // A recycled row view is reused as is; only a missing one is inflated against the parent
        // without attaching it.
        if (convertView == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            convertView = layoutInflater.inflate(R.layout.drawer_list_item, parent, false);
        }
        // The row item is stored as the view's tag, so click handling can read the item back from
        // the view.
        convertView.setTag(getItem(position));

        LinearLayout mLinearLayout = (LinearLayout) convertView.findViewById(R.id.drawerLinearLayout);
        mLinearLayout.setBackgroundColor(Utilities.getBackgroundColor());
        mLinearLayout.setClickable(true);
        final Button notificationIcon = (Button) convertView.findViewById(R.id.notification_icon);

        // listviewText only drives the badge choice and the font size; the TextView below shows
        // row.name directly, so the "Home" fallback for a nameless first row is never displayed.
        String listviewText;
        if (row.name != null) {
            listviewText = row.name.toString().trim();
        } else {
            if (position == 0)
                listviewText = "Home";
            else
                listviewText = "";
        }

        // Returning false leaves the long press unconsumed, so Android also delivers a normal
        // click when the finger lifts.
        mLinearLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clickListener.onDrawerItemLongClickListener(((DrawerRow) getItem(position)));
                return false;
            }
        });

        mLinearLayout.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Runs on every tap, whatever row was chosen.
                ScheduleController.resetSchedulesRecyclerviewScrollingState();
                FavoriteController.resetFavoriteListViewScrollingState();
                // A row with a null name is handled as a plain navigation row; a row with a null
                // class only closes the drawer.
                try {
                    // Matches the row by its localized title, so the row must have been built from
                    // the same string resource.
                    if (((DrawerRow) getItem(position)).name != null && ((DrawerRow) getItem(position)).name.equals(context.getResources().getString(R.string.slider_tell_friend_title))) {

                        String content;
                        // A non-empty gym-specific description wins, then the config copy, then
                        // the built-in string. For example, "Try {app}: {link}" becomes the app
                        // name plus the store URL prefix directly followed by the package name.
                        if (selectedGym != null && selectedGym.getTellAFriendDescription() != null
                                && !selectedGym.getTellAFriendDescription().equals("")) {
                            content = selectedGym.getTellAFriendDescription();
                            content = content.replace("{app}", context.getResources().getString(R.string.app_name));
                            content = content.replace("{link}", context.getResources().getString(R.string.playStoreUrl) + context.getPackageName());
                        } else {
                            content = gymConfig.getTellAFriendCopy();
                            if (content == null || content.equals("")) {
                                content = context.getResources().getString(R.string.tell_friend_text);
                            }
                            content = content.replace("{app}", context.getResources().getString(R.string.app_name));
                            content = content.replace("{link}", context.getResources().getString(R.string.playStoreUrl) + context.getPackageName());
                        }

                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
                        share.putExtra(Intent.EXTRA_TEXT, content);
                        activity.startActivity(Intent.createChooser(share, "Share using"));
                    } else {
                        if (((DrawerRow) getItem(position)).name != null && ((DrawerRow) getItem(position)).name.equals(context.getResources().getString(R.string.slider_my_bookings_title))) {
                            // Sets the global reservations flag and clears the selected event
                            // before the generic navigation below runs for this row.
                            GymConstants.IS_RESERVATIONS_LIST = true;
                            GymManager.getInstance(context).setSelectedEvent(null);
                        }
                        Class<?> newActivityClass = ((DrawerRow) v.getTag()).clss;
                        // Navigation happens only for a non-null class that differs from
                        // GymManager.CURRENT_OPEN_ACTIVITY and that isHomeScreen permits;
                        // otherwise the tap just closes the drawer.
                        if (newActivityClass != null && newActivityClass.getName() != GymManager.CURRENT_OPEN_ACTIVITY && isHomeScreen(newActivityClass.getName())) {

                            hideNotificationIcons(notificationIcon, newActivityClass.getName());

                            Log.d("newActivityClass", newActivityClass.getName() + "");
                            Intent newActivityIntent = new Intent(context, newActivityClass);
                            // The host activity is finished before the new one starts, so it is
                            // not kept on the back stack.
                            activity.finish();
                            activity.startActivity(newActivityIntent);
                            if (((DrawerRow) getItem(position)).name != null && (((DrawerRow) getItem(position)).name).equals(context.getResources().getString(R.string.slider_location_title))) {
                                // overridePendingTransition has to follow startActivity directly
                                // to apply the slide animation to this switch.
                                activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
                            }
                        }
                        // Reached whether or not navigation happened, unless an exception above
                        // skipped it.
                        mDrawerLayout.closeDrawer(GravityCompat.START);
                    }
                } catch (NullPointerException e) {
                    // Any NullPointerException in the tap handling is only printed, and the drawer
                    // then stays open.
                    e.printStackTrace();
                }
            }
        });
        // On the notifications row, a trimmed, case-insensitive "true" in the admin file shows the
        // bare sized badge. Otherwise that row shows the unread count, and every other row hides
        // the button.
        if (listviewText.equalsIgnoreCase(context.getResources().getString(R.string.slider_notification_title)) && FileUtil.getStringFromFile(context, "admin").toString().trim().equalsIgnoreCase("true"))
            setNotificationIcon(notificationIcon);
        else if (listviewText.equalsIgnoreCase(context.getResources().getString(R.string.slider_notification_title)))
            displayNotificationCount(notificationIcon);
        else
            notificationIcon.setVisibility(View.GONE);


        TextView textView = (TextView) convertView.findViewById(com.facebook.core.R.id.text);
        textView.setText(row.name);
        textView.setTextColor(GymConfig.getInstance().getTheme_text_color());
        // Rows whose text starts with "Version" get 12sp text; all others get 14sp.
        if (listviewText.startsWith("Version"))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        else
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        ImageView imageView = (ImageView) convertView.findViewById(com.facebook.core.R.id.icon);
        // An icon value of -1 means no icon; INVISIBLE rather than GONE keeps the icon's space so
        // names stay aligned.
        if (row.icon != -1) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(row.icon);
            imageView.setColorFilter(gymConfig.getIconTintColor());
        } else imageView.setVisibility(View.INVISIBLE);

        return convertView;
    }

    /**
     * The count is stored per gym in Preferences. With no selected gym the count is 0 and the
     * badge is hidden. For example, a count of 3 shows "3" on a brand-colored rounded background.
     */
    private void displayNotificationCount(Button notificationButton) {
        int number = 0;
        if(selectedGym != null)
            number = Preferences.getNotificationsCount(context,selectedGym.getGymResultId());

        if (number > 0) {
            int widthInDp = (int) Utilities.convertDpToPixel(0, context);
            int heightInDp = (int) Utilities.convertDpToPixel(20, context);
            notificationButton.getLayoutParams().height = heightInDp;
            notificationButton.getLayoutParams().width = widthInDp;
            notificationButton.setVisibility(View.VISIBLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(gymConfig.getBrandColor());
            // GradientDrawable takes the radius in pixels, not dp.
            drawable.setCornerRadius(20);
            notificationButton.setBackground(drawable);
            notificationButton.setText(number + "");
            notificationButton.setTextColor(gymConfig.getTheme_text_color());
        } else notificationButton.setVisibility(View.GONE);
    }

    /**
     * Returns true, allowing navigation, unless the default screen is "schedules" and the chain
     * name matches the one below. In that case only HomeActivity is refused: a tap on it returns
     * false and merely closes the drawer.
     */
    private boolean isHomeScreen(String newActivityClass) {
        if (!"schedules".equalsIgnoreCase(GymConfig.getInstance().getDefault_screen()))
            return true;
        else if (!"Jazzercise".equalsIgnoreCase(GymConfig.getInstance().getChain_name()))
            return true;
        return !newActivityClass.toString().trim().
                equalsIgnoreCase("com.syterel.com.android.migym.View.Views.HomeActivity");
    }

    /**
     * Admin variant of the badge: same sizing and visibility as the count badge, but no text or
     * background is set here.
     */
    private void setNotificationIcon(Button notificationButton) {
        int widthInDp = (int) Utilities.convertDpToPixel(0, context);
        int heightInDp = (int) Utilities.convertDpToPixel(20, context);
        notificationButton.getLayoutParams().height = heightInDp;
        notificationButton.getLayoutParams().width = widthInDp;
        notificationButton.setVisibility(View.VISIBLE);
    }

    /**
     * Opening the notifications screen hides its badge and zeroes the push file.
     */
    private void hideNotificationIcons(Button button, String currentActivityClass) {
        if (currentActivityClass.trim().
                equalsIgnoreCase("com.syterel.com.android.migym.View.Views.Notifications")) {
            button.setVisibility(View.GONE);
            FileUtil.saveStringsToFile(GymConstants.ZERO_STRING, tagPushEnable, context);
        }
    }

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged for the drawer to
     * redraw.
     */
    public void addRows(ArrayList<DrawerRow> storedClasses) {
        rows = storedClasses;
    }

    /**
     * Implemented by the host activity; the constructor casts the context to it.
     */
    public interface ClickListenerInterface {
        void onDrawerItemLongClickListener(DrawerRow item);
    }
}
