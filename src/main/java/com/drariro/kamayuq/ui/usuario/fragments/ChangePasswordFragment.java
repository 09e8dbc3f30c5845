/*
 * Collects a new password and its repeat, and asks for confirmation only when both pass their
 * checks. onCreateView binds the two fields, an error label and the accept button. It then wires
 * two paths into the same match check: the repeat field losing focus, and accept being pressed.
 * Accept first runs the field checks in validarDatos and only then compares the two texts in
 * confirmarCorrecto, whose result shows or hides the error label. When both return true, a
 * confirmation dialog built from a string resource is shown.
 */
package com.drariro.kamayuq.ui.usuario.fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.global.General;
import com.drariro.kamayuq.ui.ConfirmDialogFragment;

public class ChangePasswordFragment extends Fragment {

    private static final String TAG = "ChangePasswordFragment";

    public TextInputLayout tilContraseniaNueva;
    public EditText txtContraseniaNueva;
    public TextInputLayout tilContraseniaConfirmar;
    public EditText txtContraseniaConfirmar;
    public TextView tvwErrConfirmar;
    public Button btnAceptar;

    public ChangePasswordFragment() {
    }

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.usuario_fragment_contrasenia, container, false);

        tilContraseniaNueva = rootView.findViewById(R.id.til_contrasenia_nueva);
        txtContraseniaNueva = rootView.findViewById(R.id.txt_contrasenia_nueva);

        tilContraseniaConfirmar = rootView.findViewById(R.id.til_contrasenia_confirmar);
        txtContraseniaConfirmar = rootView.findViewById(R.id.txt_contrasenia_confirmar);
        tvwErrConfirmar = rootView.findViewById(R.id.tvw_err_confirmar);
        // Checking when focus is lost (hasFocus false) shows the mismatch label as soon as the
        // user leaves the repeat field, without waiting for accept.
        txtContraseniaConfirmar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    confirmarCorrecto();
                }
            }
        });

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // && short-circuits, so the match check and its label update run only after
                // validarDatos returns true.
                if (validarDatos() && confirmarCorrecto()) {
                    showConfirmDialog(R.string.dialog_message_change_password);
                }
            }
        });

        return rootView;
    }

    /**
     * Compares the raw texts with equals, so case and spaces count: "Clave123" and "clave123"
     * differ and show the label, while two empty fields are equal and return true.
     */
    private boolean confirmarCorrecto() {
        boolean result = false;

        String contrasenia = txtContraseniaNueva.getText().toString();
        String confirmar = txtContraseniaConfirmar.getText().toString();

        if (contrasenia.equals(confirmar)) {
            General.ocultar(tvwErrConfirmar);
            result = true;
        } else {
            General.mostrar(tvwErrConfirmar);
        }

        return result;
    }

    private boolean validarDatos() {
        // All three checks are stored in variables before they are combined, so each one runs and
        // can mark its own field even when an earlier one fails.
        boolean isCorrectNueva = General.validText(txtContraseniaNueva, tilContraseniaNueva, "Ingrese la nueva contraseña");
        boolean isCorrectLongitud = General.validPassword(txtContraseniaNueva, tilContraseniaNueva, "La contraseña debe tener al menos 8 caracteres");
        boolean isCorrectConfirmar = General.validText(txtContraseniaConfirmar, tilContraseniaConfirmar, "Ingrese la nueva contraseña nuevamente");

        return isCorrectNueva && isCorrectLongitud && isCorrectConfirmar;
    }

    private void showConfirmDialog(int idString) {
        // The message text is looked up here from the resource id, and the dialog is tagged
        // "ConfirmDialog" on the activity's fragment manager.
        DialogFragment dialog = ConfirmDialogFragment.newInstance(getResources().getString(idString));
        dialog.show(getActivity().getFragmentManager(), "ConfirmDialog");
    }
}
