/*
 * Lists RiesgoVulnerabilidad items, each with a checkbox, a spinner of affectation levels and an
 * observation field, and stores the user's input back into the items. Ticking a row enables the
 * spinner and records a level's abbreviation and text. Unticking disables the spinner, resets it
 * to its first entry and clears and hides the observation, but leaves the item's stored level and
 * observation in place. The observation text is saved when Enter is pressed or when the field
 * loses focus. A tap on the row itself shows or hides the observation only while the row is
 * ticked.
 */
package com.drariro.kamayuq.ui.riesgo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.global.General;
import com.drariro.kamayuq.model.NivelAfectacion;
import com.drariro.kamayuq.model.RiesgoVulnerabilidad;

import java.util.List;

public class RiesgoVulnerabilidadAdapter extends RecyclerView.Adapter<RiesgoVulnerabilidadAdapter.RiesgoVulnerabilidadViewHolder> implements ItemClickListener {
    private Context context;
    public List<RiesgoVulnerabilidad> riesgoVulnerabilidades;
    /**
     * Loaded once in the constructor. onItemSelected and clickCheckBox index it with a spinner
     * position, so its order must match the spinner's entries.
     */
    public List<NivelAfectacion> niveles;


    public RiesgoVulnerabilidadAdapter(List<RiesgoVulnerabilidad> riesgoVulnerabilidades, Context context) {
        this.riesgoVulnerabilidades = riesgoVulnerabilidades;
        this.context = context;
        niveles = General.nivelesAfectacion();
    }

    @NonNull
    @Override
    public RiesgoVulnerabilidadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.riesgo_item_list_vulnerabilidad, parent, false);
        return new RiesgoVulnerabilidadViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RiesgoVulnerabilidadViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return riesgoVulnerabilidades.size();
    }

    @Override
    public void onItemClick(View view, int position) {
        // view is the row's itemView, passed on from the holder's onClick, so these lookups find
        // that row's own widgets.
        EditText txtObservacion = (EditText) view.findViewById(R.id.txt_observacion);
        CheckBox chkVulnerabilidad = (CheckBox) view.findViewById(R.id.chk_vulnerabilidad);

        // Taps on an unticked row do nothing, so its observation stays hidden.
        if (chkVulnerabilidad.isChecked()) {
            if (txtObservacion.getVisibility() == View.GONE) {
                General.mostrar(txtObservacion);
            } else {
                General.ocultar(txtObservacion);
            }
        }

    }

    public class RiesgoVulnerabilidadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvwVulnerabilidad;
        public EditText txtObservacion;
        public CheckBox chkVulnerabilidad;
        public Spinner spnNivelAfectacion;
        public ItemClickListener listener;
        public ComunicationCallback callback;

        // The first selection event is fired by the spinner itself, not by the user
        private Boolean isFirstCall = true;

        public RiesgoVulnerabilidadViewHolder(View view, ItemClickListener listener) {
            super(view);
            tvwVulnerabilidad = view.findViewById(R.id.tvw_vulnerabilidad);
            txtObservacion = view.findViewById(R.id.txt_observacion);
            // Hidden until bind or a tap decides whether this row shows it.
            General.ocultar(txtObservacion);
            chkVulnerabilidad = view.findViewById(R.id.chk_vulnerabilidad);
            spnNivelAfectacion = view.findViewById(R.id.spn_nivel_afectacion);
            // Disabled until the row is ticked, in bind or clickCheckBox.
            spnNivelAfectacion.setEnabled(false);

            txtObservacion.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-down of Enter saves and is consumed by returning true; other
                    // keys return false and reach the field as usual.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER
                            && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        riesgoVulnerabilidades.get(getAdapterPosition()).setObservacion(txtObservacion.getText().toString());
                        return true;
                    }
                    return false;
                }
            });

            txtObservacion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // A row being removed has no position and keeps nothing.
                    if(!hasFocus && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Saving on focus loss keeps text that was typed without pressing Enter.
                        riesgoVulnerabilidades.get(getAdapterPosition()).setObservacion(txtObservacion.getText().toString());
                    }
                }
            });

            chkVulnerabilidad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click while the row has no position is ignored, so clickCheckBox never
                    // indexes with NO_POSITION.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        clickCheckBox(getAdapterPosition());
                }
            });

            spnNivelAfectacion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // The flag is per holder and never reset, so only each holder's first event is
                    // skipped. Later selections of a ticked row, including those from setSelection
                    // in bind, write to the model; the reset of an unticked row does not.
                    if (!isFirstCall && chkVulnerabilidad.isChecked()
                            && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        int adapterPosition = getAdapterPosition();
                        // Position indexes both the spinner and niveles. The abbreviation and
                        // the displayed text are stored together.
                        riesgoVulnerabilidades.get(adapterPosition).setAbreviaturaNA(niveles.get(position).getAbreviaturaV());
                        riesgoVulnerabilidades.get(adapterPosition).setNivelAfectacion(adapterView.getSelectedItem().toString());
                    }
                    isFirstCall = false;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            this.listener = listener;
            view.setOnClickListener(this);
        }

        void bind(int position) {
            tvwVulnerabilidad.setText(riesgoVulnerabilidades.get(position).getVulnerabilidad());
            // A ticked row gets its stored level selected by text through General.itemPosition,
            // and its observation field is shown only if stored text exists.
            if (riesgoVulnerabilidades.get(position).isChecked()) {
                chkVulnerabilidad.setChecked(true);
                spnNivelAfectacion.setEnabled(true);
                spnNivelAfectacion.setSelection(General.itemPosition(spnNivelAfectacion, riesgoVulnerabilidades.get(position).getNivelAfectacion()));
                txtObservacion.setText(riesgoVulnerabilidades.get(position).getObservacion());

                // getObservacion must not return null here, or isEmpty throws.
                if (!riesgoVulnerabilidades.get(position).getObservacion().isEmpty()) {
                    General.mostrar(txtObservacion);
                } else {
                    General.ocultar(txtObservacion);
                }

            } else {
                chkVulnerabilidad.setChecked(false);
                spnNivelAfectacion.setEnabled(false);
                // Unticked rows always show the first level and an empty observation, whatever the
                // model still holds.
                spnNivelAfectacion.setSelection(0);
                txtObservacion.setText("");

                General.ocultar(txtObservacion);
            }
        }

        /**
         * Writes the new tick to the item first, then sets up the row's widgets to match. Ticking
         * again a row that already has an abbreviation restores its level and, if there is one,
         * its observation. A row with no abbreviation is given the first level in the model
         * straight away, so a newly ticked row has a level even if its spinner is never touched.
         */
        private void clickCheckBox(int position) {
            riesgoVulnerabilidades.get(position).setChecked(chkVulnerabilidad.isChecked());
            if (chkVulnerabilidad.isChecked()) {
                spnNivelAfectacion.setEnabled(true);

                // getAbreviaturaNA must not be null; an empty one marks a row that has never had a
                // level.
                if (!riesgoVulnerabilidades.get(position).getAbreviaturaNA().isEmpty()) {
                    spnNivelAfectacion.setSelection(General.itemPosition(spnNivelAfectacion, riesgoVulnerabilidades.get(position).getNivelAfectacion()));
                    if (!riesgoVulnerabilidades.get(position).getObservacion().isEmpty()) {
                        txtObservacion.setText(riesgoVulnerabilidades.get(position).getObservacion());
                        General.mostrar(txtObservacion);
                    }
                } else {
                    spnNivelAfectacion.setSelection(0);
                    txtObservacion.setText("");
                    General.ocultar(txtObservacion);
                    // setSelection(0) above has just set the selected position, so this reads
                    // entry 0: niveles.get(0)'s abbreviation and the spinner's first text are
                    // stored.
                    riesgoVulnerabilidades.get(position).setAbreviaturaNA(niveles.get(spnNivelAfectacion.getSelectedItemPosition()).getAbreviaturaV());
                    riesgoVulnerabilidades.get(position).setNivelAfectacion(spnNivelAfectacion.getSelectedItem().toString());
                }

            } else {
                // Only the widgets are reset. The item keeps its abbreviation, level and
                // observation, which the branch above restores if the row is ticked again.
                spnNivelAfectacion.setEnabled(false);
                spnNivelAfectacion.setSelection(0);
                txtObservacion.setText("");
                General.ocultar(txtObservacion);
            }
        }

        @Override
        public void onClick(View view) {
            // The whole row is the click target; the position may be NO_POSITION, which
            // onItemClick does not use.
            this.listener.onItemClick(view, getAdapterPosition());
        }
    }

    /**
     * Writes one debug log line per item, tagged "Objeto 1", "Objeto 2" and so on from 1, with its
     * vulnerability, abbreviation, level and observation; an empty list logs nothing.
     */
    public void mostrarObjetos() {
        String tag = "";
        String contenido = "";
        int contador = 0;

        for (RiesgoVulnerabilidad riesgoVulnerabilidad : riesgoVulnerabilidades) {
            contenido = String.format("Vulnerabilidad: %s - Abreviatura: %s - Nivel de Afectacion: %s - Observación: %s",
                    riesgoVulnerabilidad.getVulnerabilidad(), riesgoVulnerabilidad.getAbreviaturaNA(), riesgoVulnerabilidad.getNivelAfectacion(), riesgoVulnerabilidad.getObservacion());

            contador += 1;
            tag = "Objeto " + contador;
            Log.d(tag, contenido);
        }
    }
}
