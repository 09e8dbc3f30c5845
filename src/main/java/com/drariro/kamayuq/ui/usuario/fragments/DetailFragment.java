/*
 * Shows one user's record, loaded from the server by id, and offers editing and a password-restore
 * confirmation. newInstance stores the id in the arguments. onCreateView binds the labels, reads
 * the id back and starts recuperarRegistro, whose asynchronous answer reaches procesarRespuesta.
 * When Error is 0, that method parses Datos into the usuario field and fills the labels. The edit
 * button later hands that same object to UpdateActivity, so editing depends on a successful load
 * having happened first.
 */
package com.drariro.kamayuq.ui.usuario.fragments;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drariro.kamayuq.R;
import com.drariro.kamayuq.controller.UsuarioController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.global.Values;
import com.drariro.kamayuq.model.Usuario;
import com.drariro.kamayuq.ui.ConfirmDialogFragment;
import com.drariro.kamayuq.ui.usuario.activities.UpdateActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailFragment extends Fragment {

    private static final String TAG = "DetailFragment";

    public TextView tvwApPaterno;
    public TextView tvwApMaterno;
    public TextView tvwNombres;
    public TextView tvwDocIdentidad;
    public TextView tvwDireccion;
    public TextView tvwTelefonoMovil;
    public TextView tvwEmail;
    public TextView tvwGenero;
    public TextView tvwTipo;
    public TextView tvwContrasenia;
    public Button btnRestablecer;

    /**
     * Read from the arguments in onCreateView and sent to the server by recuperarRegistro.
     */
    public int idUsuario;
    /**
     * Set only by a successful response in procesarRespuesta, so it stays null while loading or
     * after an error reply.
     */
    private Usuario usuario;

    public DetailFragment() {
    }

    /**
     * The key "IdUsuario" must match the one read in onCreateView; a fragment built with the empty
     * constructor has no arguments and never loads a record.
     */
    public static DetailFragment newInstance(int idUsuario) {

        Bundle args = new Bundle();
        args.putInt("IdUsuario", idUsuario);

        DetailFragment detailFragment = new DetailFragment();
        detailFragment.setArguments(args);

        return detailFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.usuario_fragment_detail, container, false);

        tvwApPaterno = rootView.findViewById(R.id.tvw_ap_paterno);
        tvwApMaterno = rootView.findViewById(R.id.tvw_ap_materno);
        tvwNombres = rootView.findViewById(R.id.tvw_nombres);
        tvwDocIdentidad = rootView.findViewById(R.id.tvw_doc_identidad);
        tvwDireccion = rootView.findViewById(R.id.tvw_direccion);
        tvwTelefonoMovil = rootView.findViewById(R.id.tvw_telefono_movil);
        tvwEmail = rootView.findViewById(R.id.tvw_email);
        tvwGenero = rootView.findViewById(R.id.tvw_genero);
        tvwTipo = rootView.findViewById(R.id.tvw_tipo);
        tvwContrasenia = rootView.findViewById(R.id.tvw_contrasenia);

        // The load starts only after every label is bound, because procesarRespuesta writes into
        // them.
        if (getArguments() != null) {
            idUsuario = getArguments().getInt("IdUsuario");
            recuperarRegistro();
        }

        btnRestablecer = rootView.findViewById(R.id.btn_restablecer);
        btnRestablecer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmDialog(R.string.dialog_message_restore_password);
            }
        });

        FloatingActionButton fabEditar = rootView.findViewById(R.id.fab_editar);
        fabEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // usuario is set only once a response with Error 0 has been processed; until then
                // there is nothing to edit.
                if (usuario == null) return;
                Bundle bundle = new Bundle();
                // Putting usuario as Serializable gives UpdateActivity the record exactly as last
                // loaded here, through the intent extras.
                bundle.putSerializable("Usuario", usuario);

                // Because it is started from the activity and not the fragment, the result for
                // Values.REQUEST_CODE_UPDATE arrives in the activity's onActivityResult.
                getActivity().startActivityForResult(new Intent(getActivity(), UpdateActivity.class).putExtras(bundle), Values.REQUEST_CODE_UPDATE);
            }
        });

        return rootView;
    }

    public void recuperarRegistro() {
        // The callback only forwards the JSON answer to procesarRespuesta, which decides what to
        // show.
        UsuarioController.recuperar(getActivity(), idUsuario, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                procesarRespuesta(result);
            }
        });
    }

    private void procesarRespuesta(JSONObject result) {
        // The answer can come after the user has left the screen.
        if (getActivity() == null) return;

        try {
            // Error 0 carries the data and 1 a server message shown as a toast; any other value
            // matches no case and changes nothing.
            switch (result.getInt("Error")) {
                case 0:

                    JSONObject jsonDatos = result.getJSONObject("Datos");

                    Gson gson = new Gson();
                    // Gson maps the keys of the Datos object onto Usuario's fields; keys with no
                    // matching field are skipped, and a field with no key keeps its default.
                    usuario = gson.fromJson(jsonDatos.toString(), Usuario.class);

                    tvwApPaterno.setText(usuario.getApPaterno());
                    tvwApMaterno.setText(usuario.getApMaterno());
                    tvwNombres.setText(usuario.getNombres());
                    tvwDocIdentidad.setText(usuario.getDocIdentidad());
                    tvwDireccion.setText(usuario.getDireccion());
                    tvwTelefonoMovil.setText(usuario.getTelefonoMovil());
                    tvwEmail.setText(usuario.getEmail());
                    tvwGenero.setText(usuario.getGenero());
                    tvwTipo.setText(usuario.getTipo());
                    break;
                case 1:
                    Toast.makeText(getActivity(), result.getString("Mensaje"), Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (JSONException e) {
            // A missing Error, Datos or Mensaje key throws here, and the labels keep whatever they
            // showed before.
            Log.d(TAG, e.getMessage());
        }
    }

    private void showConfirmDialog(int idString) {
        DialogFragment dialog = ConfirmDialogFragment.newInstance(getResources().getString(idString));
        // The dialog is tagged "ConfirmRestore", unlike the "ConfirmDialog" tag used for the
        // password change.
        dialog.show(getActivity().getFragmentManager(), "ConfirmRestore");
    }
}
