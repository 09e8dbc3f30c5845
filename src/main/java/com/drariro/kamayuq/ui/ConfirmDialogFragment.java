package com.drariro.kamayuq.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.drariro.kamayuq.R;

/**
 * Confirmation dialog whose host activity must implement ConfirmDialogListener. Both custom
 * buttons report to that listener and then close the dialog.
 */
public class ConfirmDialogFragment extends DialogFragment {
    public interface ConfirmDialogListener {
        void onDialogPositiveClick(DialogFragment dialog);
        void onDialogNegativeClick(DialogFragment dialog);
    }

    /**
     * Key under which newInstance stores the message. onCreateDialog reads it back with the same
     * key.
     */
    private static final String EXTRA_MESSAGE = "Mensaje";
    private ConfirmDialogListener listener;

    /**
     * Crea un diálogo de confirmación
     * @param message frase a mostrar
     * @return diálogo con la frase
     */
    public static ConfirmDialogFragment newInstance(String message) {
        // The message goes into the arguments bundle so it is available again when the fragment is
        // recreated.
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        //Se infla el diálogo
        View view= getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_buttons, null);
        //Se referencian los botones
        final Button btnAceptar = (Button) view.findViewById(R.id.btn_aceptar);
        final Button btnCancelar = (Button) view.findViewById(R.id.btn_cancelar);
        //Se crean los eventos de clic de los botones
        //Botón Aceptar
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss(), while the dialog is still attached.
                listener.onDialogPositiveClick(ConfirmDialogFragment.this); //Se envía el evento y se cierra el diálogo
                dismiss();
            }
        });
        //Botón Cancelar
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Se envía el evento negativo y se cierra el diálogo
                listener.onDialogNegativeClick(ConfirmDialogFragment.this);
                dismiss();
            }
        });
        //Se adhiere la vista personalizada al diálogo de alerta y se agrega el mensaje
        builder.setView(view)
                .setMessage(getArguments().getString(EXTRA_MESSAGE));
        return builder.create();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here, when the dialog attaches,
            // not later on a click.
            listener = (ConfirmDialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " Falta implementar la interfaz ConfirmDialogListener");
        }
    }
}
