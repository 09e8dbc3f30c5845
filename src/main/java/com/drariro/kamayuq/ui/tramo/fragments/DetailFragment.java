/*
 * Shows one record's text, fetched by id through TramoController, and lets the user open an edit
 * screen for it. newInstance puts the id in the arguments, and onCreateView reads it back and
 * starts the request. procesarRespuesta parses the reply into the tramo field and the text view.
 * The edit button then hands that same tramo to UpdateActivity. Until a reply with Error 0
 * arrives, tramo stays null and the button does nothing.
 */
package com.drariro.kamayuq.ui.tramo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drariro.kamayuq.R;
import com.drariro.kamayuq.controller.TramoController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.Tramo;
import com.drariro.kamayuq.ui.tramo.activities.UpdateActivity;

import org.json.JSONException;
import org.json.JSONObject;

import static android.widget.Toast.LENGTH_LONG;

public class DetailFragment extends Fragment {
    private static final String TAG = "DetailFragment";

    public int idTramo;

    public TextView tvwTramo;

    private Tramo tramo;

    /**
     * The id goes into the arguments under "IdTramo", the key onCreateView reads, so it survives
     * the system re-creating the fragment.
     */
    public static DetailFragment newInstance(int idTramo) {
        DetailFragment detailFragment = new DetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("IdTramo", idTramo);
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tramo_fragment_detail, container, false);

        tvwTramo = (TextView)view.findViewById(R.id.tvw_tramo);

        // Without arguments nothing is fetched and the text view keeps what the layout gives it.
        if(getArguments() != null) {
            idTramo = getArguments().getInt("IdTramo");
            recuperarRegistro();
        }

        FloatingActionButton fbEditar = (FloatingActionButton)view.findViewById(R.id.fab_editar);
        fbEditar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Nothing to edit until the record has arrived.
                if (tramo == null) return;
                Bundle args = new Bundle();
                args.putSerializable("Tramo", tramo);
                // Started on the host activity, not on the fragment, so the result reaches the
                // activity's onActivityResult with REQUEST_CODE_UPDATE.
                getActivity().startActivityForResult(new Intent(getActivity(), UpdateActivity.class).putExtras(args), Values.REQUEST_CODE_UPDATE);
            }
        });

        return view;
    }

    /**
     * The result comes only through the callback, so tramo and the text are set later, in
     * procesarRespuesta. The method is public, so it can be called again to refresh.
     */
    public void recuperarRegistro() {
        TramoController.recuperar(getActivity(), idTramo, new VolleyCallback() {
            public void onSuccess(JSONObject result) {
                procesarRespuesta(result);
            }
        });
    }

    private void procesarRespuesta(JSONObject response) {
        // The answer can come after the user has left the screen.
        if (getActivity() == null) return;
        try {
            // Error 0 means the record is under "Datos", and 1 means a message under "Mensaje" for
            // a toast. Any other value does nothing, and a missing key throws JSONException, which
            // is only logged.
            int error = response.getInt("Error");

            switch (error) {
                case 0:
                    JSONObject jsonObject = response.getJSONObject("Datos");
                    // Gson cannot read an org.json object directly, so the object goes through its
                    // JSON text.
                    tramo = new Gson().fromJson(jsonObject.toString(), Tramo.class);

                    tvwTramo.setText(tramo.getTramo());
                    break;

                case 1:
                    Toast.makeText(getActivity(), response.getString("Mensaje"), LENGTH_LONG).show();
                    break;
            }
        }
        catch (JSONException ex) {
            Log.d(TAG, ex.getMessage());
        }
    }
}
