/*
 * Wires the search bar inside a given view and reports its events to a SearchFilterListener.
 * setupSearchFilter must run before the other handlers, because it looks up the edit text and the
 * cancel text. The listener must be set before any submit or cancel, since it is called without a
 * null check. Touching the field can hide the action bar and shows the cancel text. Submitting
 * from the keyboard sends the trimmed text, and cancel restores the action bar, clears the field,
 * hides the keyboard and reports the cancel. An optional text watcher also sends each non-blank
 * change as a search, unless cancel was the last action.
 */
package com.syterel.com.android.migym.favorites.view;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syterel.com.android.migym.Utility.misc.Utilities;
import com.syterel.com.android.migym.favorites.view.interfaces.SearchFilterListener;
import com.syterel.com.migym.memberme.R;

/**
 * CLASS can be used for anywhere a search filter is needed
 *
 */
public class SearchFilterView implements View.OnTouchListener, TextView.OnEditorActionListener, View.OnClickListener {
    private final Context mContext;
    private final View mView;
    private final ActionBar actionBar;
    private final boolean enableActionbarHide;
    private EditText searchEditText;
    private TextView filterClearText;
    private final boolean enableTextChangedListener;
    private SearchFilterListener searchFilterlistener;
    /**
     * Set by cancel and cleared by a touch or a submit; while it is true, the text watcher sends
     * no live searches, for example after clearSearchField or any other programmatic text change.
     */
    private boolean isCancelButtonClicked = false;
    private final String searchFilterHintText;

    public SearchFilterView(View view, Context context, ActionBar actionBar, boolean enableActionbarHide, boolean enableTextChangedListener, String searchFilterHintText) {
        this.mView = view;
        this.mContext = context;
        this.actionBar = actionBar;
        this.enableActionbarHide = enableActionbarHide;
        this.enableTextChangedListener = enableTextChangedListener;
        this.searchFilterHintText = searchFilterHintText;

    }

    public void setSearchFilterViewListener(Object searchFilterViewListener) {
        // An object that does not implement SearchFilterListener throws ClassCastException here.
        this.searchFilterlistener = (SearchFilterListener) searchFilterViewListener;
    }

    public void setupSearchFilter() {
        mView.findViewById(R.id.schedule_filter_layout).setVisibility(View.VISIBLE);
        searchEditText = (EditText) mView.findViewById(R.id.filter_edittext);
        if (!TextUtils.isEmpty(this.searchFilterHintText)) {
            searchEditText.setHint(this.searchFilterHintText);
        }
        searchEditText.setOnTouchListener(this);
        searchEditText.setOnEditorActionListener(this);
        // Without the watcher, searches are sent only from editor actions.
        if (this.enableTextChangedListener)
            searchEditText.addTextChangedListener(new searchTextWatcher());
        filterClearText = (TextView) mView.findViewById(R.id.filter_cancel_text);
        filterClearText.setTextColor(Utilities.getTitleTextColor());
        filterClearText.setOnClickListener(this);
        ((LinearLayout) mView.findViewById(R.id.filter_layout)).setBackgroundColor(Utilities.brandColor());
    }

    /**
     * Only empties the text, leaving the cancel text, the action bar and the cancel flag as they
     * are; with the watcher on, the empty text sends nothing.
     */
    public void clearSearchField(){
        searchEditText.setText("");
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        // Reacts only to the finger lifting on the edit text; returning false lets the field still
        // take focus and open the keyboard.
        if (MotionEvent.ACTION_UP == action && v.getId() == R.id.filter_edittext) {
            hideActionbar();
            isCancelButtonClicked = false;
            filterClearText.setVisibility(View.VISIBLE);


        }
        return false;
    }

    private void hideActionbar() {
        if (this.enableActionbarHide) {
            actionBar.hide();
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The last clause lets any action id through when the event is null or a key-down, so the
        // test is wider than the four ids listed.
        if ((actionId == EditorInfo.IME_ACTION_DONE)
                || (actionId == EditorInfo.IME_ACTION_SEARCH)
                || (actionId == EditorInfo.IME_ACTION_GO)
                || (actionId == EditorInfo.IME_ACTION_NEXT)
                || (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
            String searchText = searchEditText.getText().toString().trim();
            // Blank or whitespace-only input is ignored, and the keyboard stays open.
            if (!searchText.equals("")) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                isCancelButtonClicked = false;
                searchFilterlistener.onSearchButtonClicked(searchText);
            }

        }
        // Returning false leaves the action to the editor's default handling as well.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.filter_cancel_text) {
            isCancelButtonClicked = true;
            showActionbar();
            filterClearText.setVisibility(View.GONE);
            // With the watcher on, this fires it with empty text, which it skips.
            searchEditText.setText("");
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(filterClearText.getWindowToken(), 0);
            /***Interface call back here*****/
            searchFilterlistener.onCancelSearchClicked();
        }
    }

    private void showActionbar() {
        if (this.enableActionbarHide) {
            actionBar.show();
        }
    }

    private class searchTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            String searchText = arg0.toString().trim();
            if (!searchText.equals("") && !isCancelButtonClicked) {
                // Sends the untrimmed text, so " yoga " arrives as " yoga ", whereas an editor
                // action sends "yoga".
                searchFilterlistener.onSearchButtonClicked(arg0.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }
    }
}
