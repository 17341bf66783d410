/*
 * Shows a screen whose toolbar menu holds a search field and runs a search when the activity is
 * started with a search query. onCreate reads the query from an ACTION_SEARCH intent and hands it
 * to performSearch, while onCreateOptionsMenu binds the menu's SearchView to this activity's
 * searchable configuration.
 */
package com.tortetra.kshitij.ui;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.tortetra.kshitij.R;

public class SearchableActivity extends AppCompatActivity {

    private void performSearch(String search){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchable);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        // Only ACTION_SEARCH intents carry a query, so any other launch skips the search entirely.
        Intent intent = getIntent();
        if(Intent.ACTION_SEARCH.equals(intent.getAction())){
            String search = intent.getStringExtra(SearchManager.QUERY);
            performSearch(search);
        }

    }

    @Override public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem menuItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) menuItem.getActionView();
        // getSearchableInfo returns the searchable metadata declared for this component, or null
        // if none is declared, in which case the view is not wired to submit queries.
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));
        // Keeps the search field expanded instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);
        return true;
    }

}
