/*
 * Main list screen for tramos: it hosts a TramoFragment, filters its rows from the search box, and
 * reloads them on demand or when a child screen reports a change. Each change in the SearchView
 * text passes the fragment's lstDatos and the text to filtrarDatos, and submitting clears the
 * query and collapses the box. The refresh item, and any RESULT_OK from an insert or detail
 * screen, call listarRegistros on the fragment found by its tag.
 */
package com.drariro.kamayuq.ui.tramo.activities;

import android.app.Activity;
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
import com.drariro.kamayuq.ui.tramo.fragments.TramoFragment;

public class TramoActivity extends AppCompatActivity {

    private static final String TAG = TramoActivity.class.getSimpleName();
    private SearchView searchView;
    /**
     * The search listener filters through this field, so after a recreation it is swapped for the
     * restored instance to act on the fragment on screen.
     */
    private TramoFragment tramoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tramo_main);

        // Barra de acciones
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Establecer el título de la barra de acciones
            actionBar.setTitle("Tramos");
        }

        // Agregar el fragmento al contenedor
        tramoFragment = new TramoFragment();
        if (savedInstanceState == null) {
            General.addFragment(this, tramoFragment, R.id.contenedor, "TramoFragment");
        } else {
            // The instance built above was never added, so the fragment the framework restored
            // under this tag takes its place.
            tramoFragment = (TramoFragment) getSupportFragmentManager()
                    .findFragmentByTag("TramoFragment");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Infla la barra de acciones
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Configurar el buscador
        searchView = (SearchView) menu.findItem(R.id.mnu_buscar).getActionView();
        searchView.setQueryHint("Buscar...");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only resets the box; the filtering was already done on each text
                // change.
                searchView.setQuery("", false);
                searchView.setIconified(true);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke, passing the fragment's lstDatos together with the
                // text typed so far.
                tramoFragment.filtrarDatos(tramoFragment.lstDatos, newText);
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Manejar los clics en el ítem de la barra de acciones
        switch (item.getItemId()) {
            case R.id.mnu_actualizar:
                // The fragment is found by the tag it was added under.
                TramoFragment tramoFragment = (TramoFragment)
                    this.getSupportFragmentManager().findFragmentByTag("TramoFragment");
                // Reloads the list, then clears and collapses the search box so the fresh rows are
                // not shown under an old query.
                tramoFragment.listarRegistros();
                searchView.setQuery("", false);
                searchView.setIconified(true);
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An insert or detail screen returns RESULT_OK after a save, a delete, or an edit made
        // from the detail screen; a canceled return skips the reload.
        if ((requestCode == Values.REQUEST_CODE_INSERT || requestCode == Values.REQUEST_CODE_DETAIL) && (resultCode == Activity.RESULT_OK)) {
            TramoFragment tramoFragment =  (TramoFragment)
                this.getSupportFragmentManager().findFragmentByTag("TramoFragment");
            tramoFragment.listarRegistros();
        }
    }
}
