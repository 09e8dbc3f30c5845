/*
 * Shows one observation's text in a dialog with accept and cancel buttons and reports the choice
 * to the hosting context. newInstance stores the text and a list position in the arguments, and
 * onCreateDialog builds the view from them. onAttach, which runs before onCreateDialog, casts the
 * context to ObservacionDialogListener. Each button calls the listener with this dialog, so the
 * listener can read txtObservacion and position, and then dismisses the dialog.
 */
package com.drariro.kamayuq.ui.riesgo.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drariro.kamayuq.R;

public class ObservacionDialogFragment extends DialogFragment {

    public TextView txtObservacion;
    private static final String EXTRA_OBSERVACION   = "Observacion";
    private static final String EXTRA_POSITION      = "Posicion";

    /**
     * Copied from the arguments in onCreateDialog, so it is 0 when read before the dialog is
     * built.
     */
    public int position;

    private ObservacionDialogListener listener;

    public interface ObservacionDialogListener {
        void onDialogPositiveClick(DialogFragment dialog);
        void onDialogNegativeClick(DialogFragment dialog);
    }

    public static DialogFragment newInstance(String observacion, int position) {
        DialogFragment f = new ObservacionDialogFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_OBSERVACION, observacion);
        args.putInt(EXTRA_POSITION, position);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = getActivity().getLayoutInflater().inflate(R.layout.riesgo_fragment_observacion, null);
        Button btnAgregar = (Button) v.findViewById(R.id.btn_aceptar);
        Button btnCancelar = (Button) v.findViewById(R.id.btn_cancelar);

        btnAgregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called before dismiss, while the dialog's views and fields are
                // still available.
                listener.onDialogPositiveClick(ObservacionDialogFragment.this);
                ObservacionDialogFragment.this.dismiss();
            }
        });
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDialogNegativeClick(ObservacionDialogFragment.this);
                ObservacionDialogFragment.this.dismiss();
            }
        });

        txtObservacion = (TextView) v.findViewById(R.id.txt_observacion);
        txtObservacion.setText(getArguments().getString(EXTRA_OBSERVACION));
        position = getArguments().getInt(EXTRA_POSITION);
        builder.setView(v);
        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement the interface fails at attach time with a
            // ClassCastException naming the context.
            listener = (ObservacionDialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " Falta implementar la interfaz ObservacionDialogListener");
        }
    }
}
