/*
 * Shows one Amenaza record fetched by id. newInstance stores the id in the arguments, and
 * onCreateView reads it back and asks AmenazaController for the record. The callback then fills
 * the three text views and keeps the parsed object in amenaza. The edit button passes that object
 * as a Serializable extra to UpdateActivity through the host activity with REQUEST_CODE_UPDATE, so
 * the edit screen starts from the values last loaded here.
 */
package com.drariro.kamayuq.ui.amenaza.fragments;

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
import com.drariro.kamayuq.controller.AmenazaController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.Amenaza;
import com.drariro.kamayuq.ui.amenaza.activities.UpdateActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailFragment extends Fragment {
    private static final String TAG = "DetailFragment";
    /**
     * Read from the IdAmenaza argument, and stays 0 when the fragment has no arguments.
     */
    public int idAmenaza;
    public TextView tvwAmenaza, tvwTipo, tvwDescripcion;
    private Amenaza amenaza;

    /**
     * Use this instead of the constructor, because the id must travel in the arguments Bundle for
     * onCreateView to find it.
     */
    public static DetailFragment newInstance(int idAmenaza) {
        DetailFragment fragment = new DetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("IdAmenaza", idAmenaza);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.amenaza_fragment_detail, container, false);
        tvwAmenaza = view.findViewById(R.id.tvw_amenaza);
        tvwTipo = view.findViewById(R.id.tvw_tipo);
        tvwDescripcion = view.findViewById(R.id.tvw_descripcion);
        // Without arguments no request is made, and the texts stay as the layout defines them.
        if(getArguments() != null){
            idAmenaza = getArguments().getInt("IdAmenaza");
            recuperarRegistro();
        }
        FloatingActionButton mFab = view.findViewById(R.id.fab_editar);
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // amenaza is only set after a successful response; until then there is nothing to
                // edit.
                if (amenaza == null) return;
                Bundle bundle = new Bundle();
                bundle.putSerializable("Amenaza", amenaza);
                Intent intent = new Intent(getActivity(), UpdateActivity.class).putExtras(bundle);
                // The host activity receives the result, not this fragment.
                getActivity().startActivityForResult(intent, Values.REQUEST_CODE_UPDATE);
            }
        });
        return view;
    }

    /**
     * Uses the current idAmenaza, so onCreateView must have read it first.
     */
    public void recuperarRegistro(){
        AmenazaController.recuperar(getActivity(), idAmenaza, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                procesarRespuesta(result);
            }
        });
    }

    /**
     * Error 0 brings one record as the Datos object, Error 1 shows Mensaje as a toast, and other
     * values are ignored. If Datos is missing, the JSONException comes before the assignment, so
     * amenaza keeps its earlier value.
     */
    private void procesarRespuesta(JSONObject response){
        // The answer can come after the user has left the screen.
        if (getActivity() == null) return;
        try{
            int error = response.getInt("Error");
            switch (error){
                case 0:
                    JSONObject result = response.getJSONObject("Datos");
                    amenaza = new Gson().fromJson(result.toString(), Amenaza.class);
                    tvwAmenaza.setText(amenaza.getAmenaza());
                    tvwTipo.setText(amenaza.getTipo());
                    tvwDescripcion.setText(amenaza.getDescripcion());
                    break;
                case 1:
                    Toast.makeText(getActivity(),response.getString("Mensaje"), Toast.LENGTH_LONG).show();
                    break;
            }
        }catch (JSONException e){
            Log.d(TAG, e.getMessage());
        }
    }
}
