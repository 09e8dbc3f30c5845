package com.drariro.kamayuq.ui.riesgo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drariro.kamayuq.R;
import com.drariro.kamayuq.controller.RiesgoController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.Imagen;
import com.drariro.kamayuq.model.Riesgo;
import com.drariro.kamayuq.ui.riesgo.RiesgoImagenAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the three images of the risk received as "IdRiesgo". A tap opens DetailImagenActivity
 * (request code 3), and the list is reloaded when it returns RESULT_OK.
 */
public class SelectImagenActivity extends AppCompatActivity {

    private static final String TAG = SelectImagenActivity.class.getSimpleName();

    private RecyclerView rvwListado;
    private String idRiesgo;
    private String estado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.riesgo_fragment_seccion);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Imágenes");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        idRiesgo = getIntent().getStringExtra("IdRiesgo");
        estado = getIntent().getStringExtra("Estado");

        rvwListado = findViewById(R.id.rvw_listado);
        rvwListado.setLayoutManager(new LinearLayoutManager(this));

        listarImagenes();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3: DetailImagenActivity saved or deleted an image
        if (requestCode == Values.REQUEST_CODE_UPDATE && resultCode == RESULT_OK) {
            listarImagenes();
        }
    }

    private void listarImagenes() {
        RiesgoController.recuperar(this, idRiesgo, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    switch (result.getInt("Error")) {
                        case 0:
                            Riesgo riesgo = new Gson().fromJson(result.getJSONObject("Datos").toString(), Riesgo.class);
                            String[] contenidos = {riesgo.getImagen1(), riesgo.getImagen2(), riesgo.getImagen3()};

                            List<Imagen> imagenes = new ArrayList<>();
                            for (byte i = 0; i < contenidos.length; i++) {
                                String contenido = contenidos[i] == null ? "" : contenidos[i];
                                imagenes.add(new Imagen((byte) (i + 1), "Imagen " + (i + 1), contenido, idRiesgo));
                            }
                            rvwListado.setAdapter(new RiesgoImagenAdapter(imagenes, SelectImagenActivity.this, estado));
                            break;
                        case 1:
                            Toast.makeText(getApplicationContext(), result.getString("Mensaje"), Toast.LENGTH_LONG).show();
                            break;
                    }
                } catch (JSONException e) {
                    Log.d(TAG, e.getMessage());
                }
            }
        });
    }
}
