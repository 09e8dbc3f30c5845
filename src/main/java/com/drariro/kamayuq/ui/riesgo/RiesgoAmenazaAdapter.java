/*
 * Shows a list of RiesgoAmenaza items as rows, each with a check box, a level spinner and an
 * observation box, and writes the user's edits straight into the objects of the list passed in.
 * Each row's holder paints the item in bind, and its own listeners write the tick, the chosen
 * level (abbreviation and text) and the observation into the item at the holder's current adapter
 * position. Row taps reach the adapter through ItemClickListener, which shows or hides the
 * observation box of a ticked row. Spinner positions are used as indexes into the level list from
 * General.nivelesAfectacion, so both must list the levels in the same order.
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
import com.drariro.kamayuq.model.RiesgoAmenaza;

import java.util.List;

public class RiesgoAmenazaAdapter extends RecyclerView.Adapter<RiesgoAmenazaAdapter.RiesgoAmenazaViewHolder> implements ItemClickListener {

    /**
     * Backing list shared with the caller; the holders' listeners write edits into these objects,
     * so the caller reads the results from the same list.
     */
    public List<RiesgoAmenaza> riesgoAmenazas;
    /**
     * Levels looked up by spinner position: spinner item i is taken to be entry i of this list.
     */
    public List<NivelAfectacion> niveles;

    private Context context;

    public RiesgoAmenazaAdapter(List<RiesgoAmenaza> riesgoAmenazas, Context context) {
        this.riesgoAmenazas = riesgoAmenazas;
        this.context = context;
        this.niveles = General.nivelesAfectacion();
    }

    @NonNull
    @Override
    public RiesgoAmenazaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.riesgo_item_list_amenaza, parent, false);
        // The adapter itself is the holder's click listener, so row taps end in onItemClick below.
        RiesgoAmenazaViewHolder holder = new RiesgoAmenazaViewHolder(view, this);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RiesgoAmenazaViewHolder holder, int position) {

        holder.bind(position);

    }

    @Override
    public int getItemCount() {
        return riesgoAmenazas.size();
    }

    @Override
    public void onItemClick(View view, int position) {

        EditText txtObservacion = view.findViewById(R.id.txt_observacion);
        CheckBox checkBox = view.findViewById(R.id.chk_amenaza);

        if (checkBox.isChecked()) {

            if (txtObservacion.getVisibility() == View.GONE) {
                General.mostrar(txtObservacion);

            }
            else {

                General.ocultar(txtObservacion);
            }



        }


    }

    public class RiesgoAmenazaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvwAmenaza;
        public CheckBox chkAmenaza;
        public EditText txtObservacion;
        public Spinner spnNivelAfectacion;

        /**
         * Guards the spinner's first onItemSelected call, which the spinner makes on its own after
         * setup.
         */
        private Boolean isFirstCall = true;
        public ItemClickListener listener;
        public ComunicationCallback callback;

        public RiesgoAmenazaViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);

            tvwAmenaza = itemView.findViewById(R.id.tvw_amenaza);
            txtObservacion = itemView.findViewById(R.id.txt_observacion);
            // Each row starts with the observation box through General.ocultar and the spinner
            // disabled, until bind or a tick enables it.
            General.ocultar(txtObservacion);
            chkAmenaza = itemView.findViewById(R.id.chk_amenaza);
            spnNivelAfectacion = itemView.findViewById(R.id.spn_nivel_afectacion);
            spnNivelAfectacion.setEnabled(false);

            txtObservacion.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v , int keyCode, KeyEvent event) {

                    // Only Enter on key down commits the text to the item at the holder's current
                    // position. Returning true consumes Enter so the box does not act on it; other
                    // keys return false and reach the box as usual.
                    if(event.getAction() ==KeyEvent.ACTION_DOWN && keyCode==KeyEvent.KEYCODE_ENTER
                            && getAdapterPosition() != RecyclerView.NO_POSITION) {

                        riesgoAmenazas.get(getAdapterPosition()).setObservacion( ((EditText)v).getText().toString() );
                        return true;

                    }
                    return false;


                }
            });

            txtObservacion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {

                    // Losing focus also commits, so text typed without pressing Enter is kept. A
                    // row being removed has no position and keeps nothing.
                    if (!hasFocus && getAdapterPosition() != RecyclerView.NO_POSITION)
                        riesgoAmenazas.get(getAdapterPosition()).setObservacion(((EditText) view).getText().toString() );



                }
            });

            // An OnClickListener runs only on user taps, so the setChecked calls in bind never
            // write back to the model.
            chkAmenaza.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        clickCheckBox(getAdapterPosition());

                }
            });

            spnNivelAfectacion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                    // isFirstCall belongs to this holder, so only the first selection after it is
                    // built is skipped. Only a ticked row takes the level: the reset to the first
                    // level of an unticked one must not overwrite the level it keeps.
                    if (!isFirstCall && chkAmenaza.isChecked()
                            && getAdapterPosition() != RecyclerView.NO_POSITION) {

                        int pos = getAdapterPosition();
                        // The abbreviation comes from the level list by index and the text from
                        // the spinner's own item, so the two match only while both lists keep the
                        // same order.
                        riesgoAmenazas.get(pos).setAbreviaturaNA(niveles.get(position).getAbreviaturaA());
                        riesgoAmenazas.get(pos).setNivelAfectacion(adapterView.getSelectedItem().toString());

                    }

                    // the first selection comes from setup, not from the user
                    isFirstCall = false;

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {


                }
            });


            this.listener = listener;
            itemView.setOnClickListener(this);

        }

        /**
         * Paints the row from the item alone; none of these setters reach the click listener, so
         * binding never changes the item. The observation must not be null, as isEmpty is called
         * on it.
         */
        void bind(int position) {

            tvwAmenaza.setText(riesgoAmenazas.get(position).getAmenaza());

            // A ticked item gets its level back through General.itemPosition on the stored level
            // text, and its observation box only when the observation is non-empty. An unticked
            // one shows the first level and empty text, while the item keeps whatever level and
            // observation it stored.
            if (riesgoAmenazas.get(position).isChecked()) {
                chkAmenaza.setChecked(true);

                spnNivelAfectacion.setEnabled(true);
                spnNivelAfectacion.setSelection(General.itemPosition(spnNivelAfectacion, riesgoAmenazas.get(position).getNivelAfectacion()));
                txtObservacion.setText(riesgoAmenazas.get(position).getObservacion());

                if (!riesgoAmenazas.get(position).getObservacion().isEmpty()) {

                    General.mostrar(txtObservacion);
                }
                else
                    General.ocultar(txtObservacion);


            }
            else {

                chkAmenaza.setChecked(false);

                spnNivelAfectacion.setEnabled(false);
                spnNivelAfectacion.setSelection(0);
                txtObservacion.setText("");
                General.ocultar(txtObservacion);

            }

        }

        /**
         * Records the tick first, then brings the widgets in line with one of three cases: ticked
         * with an earlier level, ticked for the first time, or unticked.
         */
        private void clickCheckBox(int position) {

            riesgoAmenazas.get(position).setChecked(chkAmenaza.isChecked());

            if (chkAmenaza.isChecked()) {

                spnNivelAfectacion.setEnabled(true);

                // A non-empty abbreviation means a level was chosen before, so that level and any
                // non-empty observation are put back.
                if (!riesgoAmenazas.get(position).getAbreviaturaNA().isEmpty()) {

                    spnNivelAfectacion.setSelection(General.itemPosition(spnNivelAfectacion, riesgoAmenazas.get(position).getNivelAfectacion()));

                    if (!riesgoAmenazas.get(position).getObservacion().isEmpty()) {

                        txtObservacion.setText(riesgoAmenazas.get(position).getObservacion());
                        General.mostrar(txtObservacion);
                    }

                }
                else {

                    // First tick with no level: the spinner goes to position 0 and that level is
                    // written to the item at once, so a ticked item carries a level even if the
                    // spinner is never touched. Example: n is 0, so the item gets the abbreviation
                    // of niveles entry 0 and the spinner's first item text.
                    spnNivelAfectacion.setSelection(0);
                    txtObservacion.setText("");
                    General.ocultar(txtObservacion);

                    int n = spnNivelAfectacion.getSelectedItemPosition();

                    riesgoAmenazas.get(position).setAbreviaturaNA(niveles.get(n).getAbreviaturaA());
                    riesgoAmenazas.get(position).setNivelAfectacion(spnNivelAfectacion.getSelectedItem().toString());

                }

            }
            else {

                // Unticking only resets the widgets; the item keeps its abbreviation, level and
                // observation, and the next tick restores them.
                spnNivelAfectacion.setEnabled(false);
                spnNivelAfectacion.setSelection(0);
                txtObservacion.setText("");
                General.ocultar(txtObservacion);

            }

        }

        @Override
        public void onClick(View view) {

            // The position may be NO_POSITION for a row being removed; onItemClick does not read
            // it.
            listener.onItemClick(view, getAdapterPosition());

        }
    }

    /**
     * Writes each item's fields to the debug log; i is raised before logging, so tags run "Objeto
     * 1", "Objeto 2" and on.
     */
    public void mostrarObjetos() {

        int i = 0;
        for (RiesgoAmenaza a : this.riesgoAmenazas) {

            String mensaje = String.format("Amenaza: %s - Abreviatura: %s - Nivel de Afectacion: %s - Observación: %s",
                    a.getAmenaza(),
                    a.getAbreviaturaNA(),
                    a.getNivelAfectacion(),
                    a.getObservacion());

            i++;

            Log.d("Objeto "+ i, mensaje);

        }

    }

}
