/*
 * Lets the user switch a riesgo between the states Vigente and Completado. The riesgo arrives
 * serialized in the arguments under the key "Riesgo". onCreateView wires the views, and
 * mostrarEstado then reads the riesgo back and checks the matching radio button. The accept button
 * only opens a confirmation dialog, while modificarEstado copies the checked option into the
 * riesgo and sends it through RiesgoController. procesarRespuesta handles the server reply, and on
 * success returns the new state to the calling activity and closes it.
 */
package com.drariro.kamayuq.ui.riesgo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.controller.RiesgoController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.model.Riesgo;
import com.drariro.kamayuq.ui.ConfirmDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeEstadoFragment extends Fragment {

    private static final String TAG = "ChangeEstadoFragment";

    public RadioButton rbtVigente;
    public RadioButton rbtCompletado;
    public Button btnAceptar;

    /**
     * Filled by mostrarEstado from the arguments, then changed in place by modificarEstado before
     * it is sent.
     */
    private Riesgo riesgo;

    public static ChangeEstadoFragment newInstance(Riesgo riesgo) {
        ChangeEstadoFragment f = new ChangeEstadoFragment();
        Bundle args = new Bundle();
        args.putSerializable("Riesgo", riesgo);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.riesgo_fragment_estado, container, false);

        rbtVigente      = (RadioButton) v.findViewById(R.id.rbt_vigente);
        rbtCompletado   = (RadioButton) v.findViewById(R.id.rbt_completado);
        btnAceptar      = (Button) v.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(R.string.dialog_message_change_state);
            }
        });
        // Must run after the radio buttons are looked up, since mostrarEstado checks one of them.
        mostrarEstado();
        return v;
    }

    private void mostrarEstado() {
        if(getArguments() != null) {
            riesgo = (Riesgo) getArguments().getSerializable("Riesgo");

            // A state other than these two leaves both buttons unchecked.
            switch (riesgo.getEstado()) {
                case "Vigente":
                    rbtVigente.setChecked(true);
                    break;
                case "Completado":
                    rbtCompletado.setChecked(true);
                    break;
            }
        }
    }

    public void modificarEstado() {
        // With neither button checked, the riesgo keeps the state it arrived with.
        if (rbtVigente.isChecked())
            riesgo.setEstado("Vigente");
        else if (rbtCompletado.isChecked())
            riesgo.setEstado("Completado");

        RiesgoController.modificarEstado(getActivity(), riesgo, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                procesarRespuesta(jsonObject);
            }
        });
    }

    private void procesarRespuesta(JSONObject jsonObject) {
        // The answer can come after the user has left the screen.
        if (getActivity() == null) return;
        try {
            // Only codes 0 and 1 are handled; any other value shows nothing and leaves the screen
            // open.
            switch (jsonObject.getInt("Error")) {
                case 0:
                    Toast.makeText(getActivity(), jsonObject.getString("Mensaje"), Toast.LENGTH_SHORT).show();
                    // The new state goes back, so the detail can follow it.
                    getActivity().setResult(Activity.RESULT_OK,
                            new Intent().putExtra("Estado", riesgo.getEstado()));
                    getActivity().finish();
                    break;
                case 1:
                    Toast.makeText(getActivity(), jsonObject.getString("Mensaje"), Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (JSONException e) {
            // A reply missing Error or Mensaje is only logged, with no message to the user.
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Mostrar mensaje
     * @param idMessage Identificador del String que contiene el mensaje
     */
    private void showConfirmDialog (int idMessage) {
        // Resolves the string resource first, so the dialog receives text rather than the id.
        ConfirmDialogFragment.newInstance(getResources().getString(idMessage))
                .show(getActivity().getFragmentManager(), "ConfirmDialog");
    }

}
