/*
 * Hosts the risk list fragment and adds a search box that filters the list as the user types. The
 * list is reloaded after the refresh action, or when an insert or detail screen returns RESULT_OK.
 * Each reload looks the fragment up by the tag "RiesgoFragment", so the instance restored after
 * recreation is the one refreshed.
 */
package com.drariro.kamayuq.ui.riesgo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.global.General;
import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.ui.riesgo.fragments.RiesgoFragment;

public class RiesgoActivity extends AppCompatActivity{

    private static final String TAG = RiesgoActivity.class.getSimpleName();

    private SearchView searchView;
    private RiesgoFragment riesgoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.riesgo_main);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle("Riesgos");
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // A first launch adds this instance. After recreation the field is re-pointed at the
        // restored fragment, so the search listener filters the list that is on screen.
        riesgoFragment = new RiesgoFragment();
        if (savedInstanceState == null) {
            General.addFragment(this, riesgoFragment, R.id.contenedor, "RiesgoFragment");
        } else {
            riesgoFragment = (RiesgoFragment) getSupportFragmentManager()
                    .findFragmentByTag("RiesgoFragment");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuItem menuItemSearch;

        getMenuInflater().inflate(R.menu.menu_main, menu);

        menuItemSearch = menu.findItem(R.id.mnu_buscar);
        searchView = (SearchView) menuItemSearch.getActionView();
        searchView.setQueryHint("Buscar...");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only clears and collapses the box, since filtering already happens on
                // each change. Clearing the text calls onQueryTextChange again with an empty
                // string.
                searchView.setQuery("", false);
                searchView.setIconified(true);
                return  true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs on every change with the whole current query text.
                riesgoFragment.filtrarDatos(riesgoFragment.lstDatos, newText);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        RiesgoFragment riesgoFragment;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.mnu_actualizar:
                riesgoFragment = (RiesgoFragment) getSupportFragmentManager()
                        .findFragmentByTag("RiesgoFragment");
                riesgoFragment.listarRegistros();
                // After reloading, the search is cleared and collapsed so the fresh list is not
                // shown under an old query.
                searchView.setQuery("", false);
                searchView.setIconified(true);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Any other request code, or a cancelled result, leaves the list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        RiesgoFragment riesgoFragment;
        // 1: insert, 2: detail
        if ((requestCode == Values.REQUEST_CODE_INSERT ||
                requestCode == Values.REQUEST_CODE_DETAIL) &&
                resultCode == RESULT_OK) {
            riesgoFragment = (RiesgoFragment) getSupportFragmentManager()
                    .findFragmentByTag("RiesgoFragment");
            riesgoFragment.listarRegistros();
        }
    }
}
