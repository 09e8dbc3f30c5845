package com.drariro.kamayuq.ui.amenaza.activities;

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
import com.drariro.kamayuq.ui.amenaza.fragments.AmenazaFragment;

/**
 * List screen. It hosts AmenazaFragment under the tag "AmenazaFragment" and reloads it when a
 * launched screen returns RESULT_OK.
 */
public class AmenazaActivity extends AppCompatActivity {
    //Constantes
    private static final String TAG = "AmenazaActivity";

    //Referencias
    private AmenazaFragment amenazaFragment;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amenaza_main);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            //Se activa el botón up de retorno de la actividad
            actionBar.setDisplayHomeAsUpEnabled(true);
            //Se escribe el título personalizado
            actionBar.setTitle("Amenazas");
        }

        // A new fragment is built on every onCreate but added only on first creation; after
        // recreation the field takes the restored one, which onQueryTextChange filters.
        amenazaFragment = new AmenazaFragment();
        //Si la actividad regresa sin haber sido destruida, no se crea un nuevo fragmento
        //y se mantiene el antiguo con su contenido
        if(savedInstanceState == null)
        {
            //Se reemplaza el contenedor por el amenazaFragment
            General.addFragment(this, amenazaFragment, R.id.contenedor, "AmenazaFragment");
        } else {
            amenazaFragment = (AmenazaFragment) getSupportFragmentManager()
                    .findFragmentByTag("AmenazaFragment");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Se infla el menú con el ícono de búsqueda
        getMenuInflater().inflate(R.menu.menu_main, menu);

        //Se referencia el SearchView y se establecen las características de búsqueda
        searchView = (SearchView) menu.findItem(R.id.mnu_buscar).getActionView();
        searchView.setQueryHint("Buscar...");
        // Filtering runs on every text change. Submitting only clears the query and collapses the
        // view.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                //Se limpia el texto y se oculta el SearchView
                searchView.setQuery("", false);
                searchView.setIconified(true);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                //Se llama al método que realiza la búsqueda
                amenazaFragment.filtrarDatos(amenazaFragment.lstDatos, newText);
                return true;
            }
        });
        //Se retorna verdadero para mostrar el menú
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.mnu_actualizar:
                //Se obtiene una referencia del fragment y se llama al método actualizar
                AmenazaFragment amenazaFragment = (AmenazaFragment) getSupportFragmentManager()
                        .findFragmentByTag("AmenazaFragment");
                amenazaFragment.listarRegistros();
                //Se limpia el texto y se oculta el SearchView
                searchView.setQuery("", false);
                searchView.setIconified(true);
                return true;

            case android.R.id.home:
                //Se cierra la actividad
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the one DetailActivity.launch uses. Either code with RESULT_OK reloads
        // the list.
        if((requestCode == Values.REQUEST_CODE_INSERT || requestCode == Values.REQUEST_CODE_DETAIL) && resultCode == RESULT_OK) {
            //Se obtiene una referencia del fragment y se llama al método actualizar
            AmenazaFragment amenazaFragment = (AmenazaFragment) getSupportFragmentManager()
                    .findFragmentByTag("AmenazaFragment");
            amenazaFragment.listarRegistros();
        }
    }
}
