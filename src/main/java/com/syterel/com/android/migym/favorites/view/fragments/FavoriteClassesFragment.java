/*
 * Shows a searchable list of class names that the user can mark as favorites, with a placeholder
 * text when the list is empty. When the view is created, the selection passed to newInstance
 * becomes the shared ALL_SELECTED_CLASSES_LIST, and a copy is kept so that
 * onGoBackKeyPressed(false) can restore it. checkIfFavoriteLocationChanged then either starts a
 * reload and waits for favoriteScheduleAsyncTaskCompleted, or reads the classes locally and binds
 * them. Search, cancel-search and swipe-to-refresh all end in setClassesToAdapter, which calls the
 * listener without a null check, so setClassesListener has to be called before any binding.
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
import com.syterel.com.android.migym.favorites.adapter.FavoriteClassesRecyclerAdapter;
import com.syterel.com.android.migym.favorites.view.interfaces.FavoriteClassesListener;
import com.syterel.com.android.migym.favorites.view.interfaces.SearchFilterListener;
import com.syterel.com.migym.memberme.R;

import java.util.ArrayList;
import java.util.List;

public class FavoriteClassesFragment extends FavoritesSetupParentFragment implements SearchFilterListener, SwipeRefreshLayout.OnRefreshListener{

    public static final String TAG = "tagFavoriteClassesFragment";

    /**
     * Argument key under which newInstance stores the selection and onCreateView reads it back.
     */
    private static final String EXTRA_SELECTED_CLASSES = "selectedClassNames";

    private RecyclerView classListRecyclerView;
    private FavoriteClassesListener favoriteClassesListener;
    private FavoriteClassesRecyclerAdapter adapter;
    private TextView placeholderTextView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Restore point for the selection; it stays empty when no selection or an empty selection was
     * passed in.
     */
    private ArrayList<String> temporaryClassesList = new ArrayList<>();
    /**
     * Full unfiltered class list from the last local read, which onCancelSearchClicked rebinds; it
     * stays null while the first reload is still running.
     */
    private List<String> allClassesList;

    /**
     * A null list is allowed here; onCreateView then leaves the restore copy empty.
     */
    public static FavoriteClassesFragment newInstance(ArrayList<String> selectedClasses){
        FavoriteClassesFragment fragment = new FavoriteClassesFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(EXTRA_SELECTED_CLASSES,selectedClasses);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.init(this);
        View view = inflater.inflate(R.layout.favorite_selcection_layout,container,false);

        view.setBackgroundColor(backgroundColor);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        classListRecyclerView = RecyclerviewUtil.initializeRecyclerView(view,R.id.recyclerView,getActivity());
        // The adapter starts with empty lists and no listener so the RecyclerView has an adapter
        // before any data exists; setClassesToAdapter fills it in later.
        adapter = new FavoriteClassesRecyclerAdapter(new ArrayList<String>(),new ArrayList<String>(),null);
        classListRecyclerView.setAdapter(adapter);

        placeholderTextView = (TextView) view.findViewById(R.id.favorite_placeholder_text);
        placeholderTextView.setText(getResources().getString(R.string.myschedule_no_classes_placeholder));
        placeholderTextView.setTextColor(iconTintColor);

        ALL_SELECTED_CLASSES_LIST = getArguments().getStringArrayList(EXTRA_SELECTED_CLASSES); // set this selected classes to temporary class list to compare if it changes to control if it has to load favorites again
        if(ALL_SELECTED_CLASSES_LIST != null && ALL_SELECTED_CLASSES_LIST.size() > 0) {
            // A new ArrayList is a separate list, so later in-place edits to
            // ALL_SELECTED_CLASSES_LIST do not change this restore point.
            temporaryClassesList = new ArrayList<>(getArguments().getStringArrayList(EXTRA_SELECTED_CLASSES)); // get what is passed on creation
        }

        checkIfFavoriteLocationChanged();

        setupSearchFilter(view);

        // check network availability
        NetworkUtil.showAlertIfOffline(view.findViewById(R.id.main_layoutview), getActivity(), -1, -1);


        return view;
    }

    /**
     * If classes have to be refreshed, re-read favorite data from API, otherwise load the local classes
     */
    private void checkIfFavoriteLocationChanged(){
        // The flag is cleared before the load starts, so that when
        // favoriteScheduleAsyncTaskCompleted calls this method again it takes the local branch
        // instead of starting another load.
        if(REFRESH_CLASSES_AND_INSTRUCTORS_FROM_API){
            REFRESH_CLASSES_AND_INSTRUCTORS_FROM_API = false;
            showProgressDialog();
            startFavoriteScheduleAsyncTask();
        }
        else{
            // An empty search text returns the full class list unfiltered.
            allClassesList = readAllClassesForLocation("");
            setClassesToAdapter(ALL_SELECTED_CLASSES_LIST,allClassesList);
        }
    }

    @Override
    protected void favoriteScheduleAsyncTaskCompleted() {
        super.favoriteScheduleAsyncTaskCompleted();
        dismissProgressDialog();
        // The refresh flag is false by now, so this call reads and binds the freshly loaded
        // classes.
        checkIfFavoriteLocationChanged();
    }

    public void setClassesListener(Object listener){
        // Throws ClassCastException if the object does not implement FavoriteClassesListener.
        favoriteClassesListener = (FavoriteClassesListener) listener;
    }

    /**
     * Get all classes from location which has the search text in it , if the text is empty get all classes
     */
    private List<String> readAllClassesForLocation(String text){

        // The match is a case-insensitive substring test: the text "yo" keeps both "Yoga" and
        // "Power Yoga". With non-empty text and a null source list, the result is an empty list.
        // With empty text, the source list is returned as it is, and it may be null. The text must
        // not be null, because equals is called on it.
        List<String> classesList = gymManager.getAllFavoriteCategorySubcategoryList();
        List<String> searchClassesList = new ArrayList<String>();
        if(!text.equals("")){

            if(classesList != null && classesList.size() > 0) {
                for (int i = 0; i < classesList.size(); i++) {
                    if (classesList.get(i).toLowerCase().contains(text.toLowerCase())) {
                        searchClassesList.add(classesList.get(i));
                    }
                }
            }
            classesList = searchClassesList;
        }

        return classesList;

    }


    private void setClassesToAdapter(ArrayList<String> selectedClasses, List<String> allClasses){

        // Both null and empty lists show the placeholder.
        if(allClasses == null || allClasses.size() == 0)placeholderTextView.setVisibility(View.VISIBLE);
        else placeholderTextView.setVisibility(View.GONE);

        adapter.addClassesList(allClasses);
        adapter.addTotalSelectedClasses(selectedClasses);
        adapter.setListener(favoriteClassesListener);
        adapter.notifyDataSetChanged();
        // The count covers the whole selection, not the filtered rows; a null selection reports 0.
        favoriteClassesListener.selectedClassesCount(selectedClasses != null ? selectedClasses.size() : 0);

    }

    /**
     * when back arrow is pressed on Action bar in activity
     * @param keepChanges if true then it retains all selected, if false then the selection passed on creation is restored
     */
    public void onGoBackKeyPressed(boolean keepChanges){

        dismissProgressDialog();
        // Puts back the list captured at creation; with keepChanges true, the edited shared list
        // is kept.
        if(!keepChanges)  ALL_SELECTED_CLASSES_LIST = temporaryClassesList;
        favoriteClassesListener.onFavoriteClassesSelected();
    }


    @Override
    public void onCancelSearchClicked() {
        // Rebinds the last full list without reading it again.
        setClassesToAdapter(ALL_SELECTED_CLASSES_LIST,allClassesList);
    }

    @Override
    public void onSearchButtonClicked(String text) {
        List<String> searchedClasses = readAllClassesForLocation(text);
        setClassesToAdapter(ALL_SELECTED_CLASSES_LIST,searchedClasses);
    }


    @Override
    public void onRefresh() {
        // The flag is cleared so that the completion callback binds locally instead of starting a
        // second load.
        REFRESH_CLASSES_AND_INSTRUCTORS_FROM_API = false;
        showProgressDialog();
        startFavoriteScheduleAsyncTask();
        // The swipe spinner is stopped after 1000 ms whether or not the load has finished; the
        // progress overlay stays until the completion callback dismisses it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

        }, 1000);

    }

}
