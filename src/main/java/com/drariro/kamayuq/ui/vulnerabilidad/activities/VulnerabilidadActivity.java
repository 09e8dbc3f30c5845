/*
 * Hosts the vulnerability list in a VulnerabilidadFragment and adds a search box and a refresh
 * item to the action bar. Each change to the search text asks the fragment to filter lstDatos by
 * that text, while submitting only clears and collapses the box. The refresh item makes the
 * fragment reload its records through listarRegistros. A RESULT_OK returned under
 * REQUEST_CODE_INSERT or REQUEST_CODE_DETAIL does the same.
 */
package com.drariro.kamayuq.ui.vulnerabilidad.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.global.General;
import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.ui.vulnerabilidad.fragments.VulnerabilidadFragment;

public class VulnerabilidadActivity
        extends AppCompatActivity {
    private static final String TAG = "VulnerabilidadActivity";

    /**
     * The fragment that search filters. After a rotation it holds the restored fragment, not the
     * one built in onCreate.
     */
    private VulnerabilidadFragment vulnerabilidadFragment;
    /**
     * Kept so that refresh can clear the query. It is null until the menu has been created.
     */
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vulnerabilidad_main);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Vulnerabilidades");
        }

        // Built on every create but added only on first creation. After a rotation the field
        // takes the restored fragment.
        vulnerabilidadFragment = new VulnerabilidadFragment();

        if (savedInstanceState == null)
            General.addFragment(this, vulnerabilidadFragment, R.id.contenedor, "VulnerabilidadFragment");
        else
            vulnerabilidadFragment = (VulnerabilidadFragment) getSupportFragmentManager()
                    .findFragmentByTag("VulnerabilidadFragment");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem searchItem = menu.findItem(R.id.mnu_buscar);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint("Buscar...");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Clearing the query triggers onQueryTextChange with empty text, which hands that
                // text to filtrarDatos.
                searchView.setQuery("", false);
                searchView.setIconified(true);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Passes lstDatos on every keystroke, so each change filters the same source list
                // rather than the result of the previous filter.
                vulnerabilidadFragment.filtrarDatos(vulnerabilidadFragment.lstDatos, newText);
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
                FragmentManager fm = getSupportFragmentManager();
                // Looked up by the tag it was added with, the same fragment the field holds once
                // onCreate has run.
                VulnerabilidadFragment vf = (VulnerabilidadFragment) fm.findFragmentByTag("VulnerabilidadFragment");
                vf.listarRegistros();
                // The search is reset so that the reloaded list is not left filtered by an old
                // query.
                searchView.setQuery("", false);
                searchView.setIconified(true);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled results leave the list unchanged.
        if ((requestCode == Values.REQUEST_CODE_INSERT || requestCode == Values.REQUEST_CODE_DETAIL) && resultCode == RESULT_OK) {
            FragmentManager fm = getSupportFragmentManager();
            VulnerabilidadFragment vf = (VulnerabilidadFragment) fm.findFragmentByTag("VulnerabilidadFragment");
            vf.listarRegistros();
        }
    }
}
