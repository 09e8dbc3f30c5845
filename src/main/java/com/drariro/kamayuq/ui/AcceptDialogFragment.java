package com.drariro.kamayuq.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Information dialog with a title, a message and one accept button, whose host activity must
 * implement AcceptDialogListener. It can't be cancelled, so the host closes only on accept.
 */
public class AcceptDialogFragment extends DialogFragment {
    public interface AcceptDialogListener {
        void onDialogPositiveClick(DialogFragment dialog);
    }

    private static final String EXTRA_TITLE = "Titulo";
    private static final String EXTRA_MESSAGE = "Mensaje";
    private AcceptDialogListener listener;

    public static AcceptDialogFragment newInstance(String title, String message) {
        AcceptDialogFragment fragment = new AcceptDialogFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        args.putString(EXTRA_MESSAGE, message);
        fragment.setArguments(args);
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(EXTRA_TITLE))
                .setMessage(getArguments().getString(EXTRA_MESSAGE))
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDialogPositiveClick(AcceptDialogFragment.this);
                    }
                })
                .create();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            listener = (AcceptDialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " Falta implementar la interfaz AcceptDialogListener");
        }
    }
}
