/*
 * Shows the favorite instructors from gymManager as a searchable list with the selected ones
 * marked, and reports the selection count to a FavoriteInstructorsListener. The selection passed
 * in the arguments goes into the inherited ALL_SELECTED_INSTRUCTORS_LIST, and a separate copy is
 * kept so that leaving without confirming puts it back. When the inherited refresh flag is set, or
 * the user swipes to refresh, the schedule async task runs first, and its completion callback
 * loads the list. The listener must be set before onCreateView, because setInstructorsToAdapter
 * calls it without a null check.
 */
package com.syterel.com.android.migym.favorites.view.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syterel.com.android.migym.Utility.networkutils.NetworkUtil;
import com.syterel.com.android.migym.Utility.recyclerviewutils.RecyclerviewUtil;
import com.syterel.com.android.migym.favorites.adapter.FavoriteInstructorRecyclerAdapter;
import com.syterel.com.android.migym.favorites.view.interfaces.FavoriteInstructorsListener;
import com.syterel.com.android.migym.favorites.view.interfaces.SearchFilterListener;
import com.syterel.com.migym.memberme.R;

import java.util.ArrayList;
import java.util.List;

public class FavoriteInstructorsFragment extends FavoritesSetupParentFragment implements
        SearchFilterListener, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "tagFavoriteInstructorsFragment";
    /**
     * Bundle key under which newInstance stores the selected names and onCreateView reads them
     * back.
     */
    private static final String EXTRA_SELECTED_INSTRUCTORS = "selectedInstructorNames";

    private FavoriteInstructorsListener instructorsListener;
    private FavoriteInstructorRecyclerAdapter adapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private List<String> allInstructorsList;
    private RecyclerView instructorsListRecyclerView;
    private TextView placeholderTextView;

    /**
     * Copy of the selection taken at creation, written back to the shared list when the user
     * leaves without confirming; it stays this empty list when no selection is passed in.
     */
    private ArrayList<String> temporaryInstructorsList = new ArrayList<>();

    public static FavoriteInstructorsFragment newInstance(ArrayList<String> selectedInstructorNames) {
        final FavoriteInstructorsFragment fragment = new FavoriteInstructorsFragment();
        final Bundle args = new Bundle();
        args.putStringArrayList(EXTRA_SELECTED_INSTRUCTORS, selectedInstructorNames);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        init(this);

        final View view = inflater.inflate(R.layout.favorite_selcection_layout, container, false);
        view.setBackgroundColor(backgroundColor);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        instructorsListRecyclerView = RecyclerviewUtil.initializeRecyclerView(view, R.id.recyclerView,
                getActivity());

        // The adapter starts empty and is filled later by setInstructorsToAdapter, either right
        // away or once the async task completes.
        adapter = new FavoriteInstructorRecyclerAdapter(new ArrayList<String>(),
                new ArrayList<String>(), null);
        instructorsListRecyclerView.setAdapter(adapter);

        placeholderTextView = (TextView) view.findViewById(R.id.favorite_placeholder_text);
        placeholderTextView.setText(getResources().getString(R.string.myschedule_no_instructors_placeholder));
        placeholderTextView.setTextColor(iconTintColor);

        // The argument list may be null or empty, and the copy is made only when it has entries,
        // so that copy is a separate list from the shared one.
        ALL_SELECTED_INSTRUCTORS_LIST = getArguments().getStringArrayList(EXTRA_SELECTED_INSTRUCTORS);
        if (ALL_SELECTED_INSTRUCTORS_LIST!=null && ALL_SELECTED_INSTRUCTORS_LIST.size() > 0){
            temporaryInstructorsList = new ArrayList<>(getArguments()
                    .getStringArrayList(EXTRA_SELECTED_INSTRUCTORS));
        }

        checkIfFavoriteLocationChanged();

        setupSearchFilter(view);

        NetworkUtil.showAlertIfOffline(
                view.findViewById(R.id.main_layoutview),
                getActivity(),
                -1,
                -1);
        return view;
    }

    private void checkIfFavoriteLocationChanged() {
        // The flag is cleared before the task starts because the completion callback calls this
        // method again, and it must then take the else branch instead of starting the task a
        // second time.
        if (REFRESH_CLASSES_AND_INSTRUCTORS_FROM_API){
            REFRESH_CLASSES_AND_INSTRUCTORS_FROM_API = false;
            showProgressDialog();
            startFavoriteScheduleAsyncTask();
        }else{
            // An empty search text returns the full list, which is also what onCancelSearchClicked
            // restores.
            allInstructorsList = readAllInstructorsForLocation("");
            setInstructorsToAdapter(ALL_SELECTED_INSTRUCTORS_LIST, allInstructorsList);
        }
    }

    @Override
    protected void favoriteScheduleAsyncTaskCompleted() {
        super.favoriteScheduleAsyncTaskCompleted();
        dismissProgressDialog();

        // With the flag now false, this call loads the list the task just fetched and pushes it to
        // the adapter.
        checkIfFavoriteLocationChanged();
    }

    public void setInstructorsListener(Object instructorsListener) {
        this.instructorsListener = (FavoriteInstructorsListener) instructorsListener;
    }

    private List<String> readAllInstructorsForLocation(String searchText) {
        final List<String> allInstructors = gymManager.getAllFavoriteInstructorList();

        final List<String> filteredList = new ArrayList<>();

        // Trimming makes a whitespace-only search show everything, but the match below uses the
        // untrimmed text: "jo" matches "John" and "Major Jones", while "jo " matches neither.
        if (searchText.trim().equals("")){
            filteredList.addAll(allInstructors);
        }else{
            for (int i = 0; i < allInstructors.size(); i++) {
                if (allInstructors.get(i).toLowerCase().contains(searchText.toLowerCase())) {
                    filteredList.add(allInstructors.get(i));
                }
            }
        }

        return filteredList;
    }

    private void setInstructorsToAdapter(ArrayList<String> selectedList, List<String> instructorsList) {
        if (instructorsList == null || instructorsList.size() == 0){
            placeholderTextView.setVisibility(View.VISIBLE);
        }else{
            placeholderTextView.setVisibility(View.GONE);
        }
        // The list and selection are handed to the adapter on every call, and the listener is
        // passed along too, so rows can report changes to it.
        adapter.addInstructorsList(instructorsList);
        adapter.addTotalSelectedUsers(selectedList);
        adapter.setListener(instructorsListener);
        adapter.notifyDataSetChanged();
        // A null selection is reported as 0.
        instructorsListener.selectedInstructorsCount(selectedList != null ? selectedList.size() : 0);
    }

    public void onGoBackKeyPressed(boolean done){
        dismissProgressDialog();
        // Without confirmation, the shared selection is pointed back at the copy from
        // onCreateView, so changes made in this screen are dropped.
        if (!done){
            ALL_SELECTED_INSTRUCTORS_LIST = temporaryInstructorsList;
        }
        instructorsListener.onFavoriteInstructorsSelected();
    }

    @Override
    public void onCancelSearchClicked() {
        setInstructorsToAdapter(ALL_SELECTED_INSTRUCTORS_LIST, allInstructorsList);
    }

    @Override
    public void onSearchButtonClicked(String searchText) {
        List<String> filteredList = readAllInstructorsForLocation(searchText);
        setInstructorsToAdapter(ALL_SELECTED_INSTRUCTORS_LIST, filteredList);
    }

    @Override
    public void onRefresh() {
        // Clearing the flag makes the completion callback's call to checkIfFavoriteLocationChanged
        // load the list rather than start the task again.
        REFRESH_CLASSES_AND_INSTRUCTORS_FROM_API = false;
        showProgressDialog();
        startFavoriteScheduleAsyncTask();
        // The swipe spinner is hidden after 1000 ms whether or not the task has finished, and the
        // progress dialog covers the rest of the wait.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

}
