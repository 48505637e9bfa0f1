package com.syterel.com.android.migym.View;

import java.util.List;

/**
 * Told the time filters chosen so far whenever the selection changes.
 */
public interface TimeFilterListener {
    void timeFilterSelected(List<String> selectedTimeFilters);
}
