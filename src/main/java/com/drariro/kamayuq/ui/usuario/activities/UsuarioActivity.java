/*
 * Lists users, filters the list as the user types in the search box, and reloads it on request or
 * when a child screen reports a change. onCreate hosts a UsuarioFragment under its tag.
 * onCreateOptionsMenu wires the search field so that each text change filters the fragment's
 * lstDatos. The refresh item reloads the records, then clears and collapses the search.
 * onActivityResult reloads the list when an insert or detail screen returns RESULT_OK.
 */
package com.drariro.kamayuq.ui.usuario.activities;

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
import com.drariro.kamayuq.ui.usuario.fragments.UsuarioFragment;

/**
 * GESTIONA EL LISTADO DE USUARIOS Y EL FILTRO DE LISTA
 */
public class UsuarioActivity extends AppCompatActivity {

    private static final String TAG = "UsuarioActivity";

    /**
     * On recreation this refers to the restored fragment found by tag, which the search listener
     * then filters.
     */
    private UsuarioFragment usuarioFragment;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.usuario_main);

        ActionBar actionBar = getSupportActionBar();

        if( actionBar != null ){

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Usuarios");
        }

        usuarioFragment = new UsuarioFragment();

        if( savedInstanceState == null )
            General.addFragment(this, usuarioFragment, R.id.contenedor, "UsuarioFragment");
        else
            usuarioFragment = (UsuarioFragment) getSupportFragmentManager()
                    .findFragmentByTag("UsuarioFragment");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Kept in a field because the refresh item later clears and collapses it. It is set only
        // once the menu has been inflated.
        searchView = (SearchView) menu.findItem(R.id.mnu_buscar).getActionView();

        searchView.setQueryHint("Buscar...");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submitting does not filter again, because filtering already happens on each
                // change. Clearing the text here calls onQueryTextChange again with an empty
                // string whenever the text actually changes.
                searchView.setQuery("", false);
                searchView.setIconified(true);

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Every keystroke passes the fragment's lstDatos together with the full current
                // text.
                usuarioFragment.filtrarDatos(usuarioFragment.lstDatos, newText);
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch ( item.getItemId() ){

            case android.R.id.home:
                finish();
                return true;

            case R.id.mnu_actualizar:

                // Looked up by tag so the call reaches the attached fragment rather than a
                // detached instance.
                UsuarioFragment usuarioFragment = (UsuarioFragment)
                        getSupportFragmentManager().findFragmentByTag("UsuarioFragment");

                usuarioFragment.listarRegistros();

                // The search box is emptied and collapsed after reloading.
                searchView.setQuery("", false);
                searchView.setIconified(true);

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 1: inserción, 2: detalle
        if( (requestCode == Values.REQUEST_CODE_INSERT || requestCode == Values.REQUEST_CODE_DETAIL)
                && resultCode == RESULT_OK ){

            UsuarioFragment usuarioFragment = (UsuarioFragment)
                    getSupportFragmentManager().findFragmentByTag("UsuarioFragment");

            usuarioFragment.listarRegistros();
        }
    }

}
