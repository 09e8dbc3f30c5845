/*
 * Hosts a fragment that changes the state of one risk record. onCreate reads the serialized Riesgo
 * from the intent extras and builds the fragment from it. On first creation it adds the fragment
 * under its class-name tag; on recreation it takes back the instance the fragment manager restored
 * under that tag. A yes in the ConfirmDialogFragment is passed on to that fragment's
 * modificarEstado, and the up button finishes the screen.
 */
package com.drariro.kamayuq.ui.riesgo.activities;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.global.General;
import com.drariro.kamayuq.model.Riesgo;
import com.drariro.kamayuq.ui.ConfirmDialogFragment;
import com.drariro.kamayuq.ui.riesgo.fragments.ChangeEstadoFragment;

public class ChangeEstadoActivity extends AppCompatActivity implements
        ConfirmDialogFragment.ConfirmDialogListener
{
    private static final String TAG = ChangeEstadoActivity.class.getSimpleName();

    private String idRiesgo;
    private int idUsuario;
    private ChangeEstadoFragment changeEstadoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.riesgo_main);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            actionBar.setTitle("Cambiar estado");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Bundle bundle = getIntent().getExtras();

        if (bundle != null)
        {
            // The "Riesgo" key matches the one DetailActivity uses when it starts this screen with
            // the fragment's copy of the record.
            Riesgo riesgo = (Riesgo) bundle.getSerializable("Riesgo");

            this.idRiesgo = riesgo.getIdRiesgo();
            this.idUsuario = riesgo.getIdUsuario();

            changeEstadoFragment = ChangeEstadoFragment.newInstance(riesgo);

            // After recreation the system has already restored the fragment, so adding it again
            // would stack a second copy. The freshly built instance is dropped for the tagged one,
            // because that is the one the dialog callback must reach.
            if(savedInstanceState == null) {
                General.addFragment(this, changeEstadoFragment, R.id.contenedor,
                        ChangeEstadoFragment.class.getSimpleName());
            } else {
                changeEstadoFragment = (ChangeEstadoFragment) getSupportFragmentManager()
                        .findFragmentByTag(ChangeEstadoFragment.class.getSimpleName());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if(id == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialogFragment)
    {
        // The fragment does the actual state change.
        changeEstadoFragment.modificarEstado();
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialogFragment) { }
}
