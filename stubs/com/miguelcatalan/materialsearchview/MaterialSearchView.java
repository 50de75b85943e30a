/*
 * Stand-in for the MaterialSearchView library (not served): a search field with a list of suggestions that the
 * action bar's search item opens over the screen. Only the members that the app calls.
 */
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    private final EditText searchText;
    private final ListView suggestions;
    private OnQueryTextListener queryTextListener;
    private SearchViewListener searchViewListener;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchText = new EditText(context);
        searchText.setSingleLine(true);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        suggestions = new ListView(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(searchText);
        column.addView(suggestions);
        addView(column);
        setBackgroundColor(Color.WHITE);
        setVisibility(GONE);

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The library filters the adapter on every change; here, a listener that returns
                // true skips the filter.
                if (queryTextListener != null && queryTextListener.onQueryTextChange(s.toString())) return;
                ListAdapter adapter = suggestions.getAdapter();
                if (adapter instanceof Filterable) ((Filterable) adapter).getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchText.setOnEditorActionListener((view, actionId, event) -> {
            // Unlike the library, which also closes the search when no listener is set, this
            // closes it only when a listener returns false.
            if (queryTextListener != null && !queryTextListener.onQueryTextSubmit(searchText.getText().toString()))
                closeSearch();
            return true;
        });
    }

    /** The item opens the search. */
    public void setMenuItem(MenuItem item) {
        item.setOnMenuItemClickListener(menuItem -> {
            searchText.setText("");
            setVisibility(VISIBLE);
            searchText.requestFocus();
            if (searchViewListener != null) searchViewListener.onSearchViewShown();
            return true;
        });
    }

    public void closeSearch() {
        setVisibility(GONE);
        if (searchViewListener != null) searchViewListener.onSearchViewClosed();
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryTextListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        suggestions.setOnItemClickListener(listener);
    }

    public void setAdapter(ListAdapter adapter) {
        suggestions.setAdapter(adapter);
    }
}
