package com.drariro.kamayuq.ui.riesgo.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.global.General;
import com.drariro.kamayuq.ui.riesgo.fragments.SearchSeccionFragment;

/**
 * Lists the secciones with live search. A tap on a row is handled by RiesgoSeccionAdapter, which
 * returns RESULT_OK with "IdSeccion" and finishes this screen; Up finishes with RESULT_CANCELED.
 */
public class SearchSeccionActivity extends AppCompatActivity {

    private SearchView searchView;
    private SearchSeccionFragment searchSeccionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.riesgo_main);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle("Secciones");
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        searchSeccionFragment = new SearchSeccionFragment();
        if (savedInstanceState == null) {
            General.addFragment(this, searchSeccionFragment, R.id.contenedor, "SearchSeccionFragment");
        } else {
            searchSeccionFragment = (SearchSeccionFragment) getSupportFragmentManager()
                    .findFragmentByTag("SearchSeccionFragment");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);

        searchView = (SearchView) menu.findItem(R.id.mnu_buscar).getActionView();
        searchView.setQueryHint("Buscar...");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.setQuery("", false);
                searchView.setIconified(true);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchSeccionFragment.filtrarDatos(searchSeccionFragment.lstDatos, newText);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.mnu_actualizar:
                searchSeccionFragment.listarRegistros();
                searchView.setQuery("", false);
                searchView.setIconified(true);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
