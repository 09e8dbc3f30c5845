/*
 * Backs a list of RiesgoAmenaza rows through an ArrayAdapter, with one layout and a ViewHolder
 * kept in each row view's tag. getView paints each row and treats items with a non-empty
 * abbreviation as ticked. Ticking or unticking, by the user or by getView's own setChecked, goes
 * through checkedChanged. That method only updates the row's widgets and the seleccionados map of
 * position to ticked state; the items themselves are not changed.
 */
package com.drariro.kamayuq.ui.riesgo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.global.General;
import com.drariro.kamayuq.model.NivelAfectacion;
import com.drariro.kamayuq.model.RiesgoAmenaza;

import java.util.List;

public class RiesgoAmenazaAdapter2 extends ArrayAdapter<RiesgoAmenaza> {


    public List<RiesgoAmenaza> riesgoAmenazas;
    public List<NivelAfectacion> niveles;

    private Context context;
    /**
     * Position to ticked state, filled as rows are shown or ticked, so a position never shown has
     * no entry.
     */
    public SparseBooleanArray seleccionados;

    public RiesgoAmenazaAdapter2(List<RiesgoAmenaza> riesgoAmenazas, Context context) {
        super(context, 0, riesgoAmenazas);

        this.riesgoAmenazas = riesgoAmenazas;
        this.context = context;
        this.seleccionados = new SparseBooleanArray();
        this.niveles = General.nivelesAfectacion();
    }

    @Override
    public int getItemViewType(int position) {
        // One row layout only, so every position reports type 0 and any recycled view fits any
        // row.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    @NonNull
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        final ViewHolder viewHolder;



        // New views get a holder stored as their tag; recycled ones reuse it, so findViewById runs
        // once per view.
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.riesgo_item_list_amenaza, parent, false);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RiesgoAmenaza riesgoAmenaza = getItem(position);

        viewHolder.tvwAmenaza.setText(riesgoAmenaza.getAmenaza());

        // The listener reads the position from this tag, since the same box may later serve
        // another row.
        viewHolder.chkAmenaza.setTag(position);

        // The listener is replaced on every getView, before the box is set below, so it always
        // refers to this row's holder and position, also in a recycled view.
        viewHolder.chkAmenaza.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                checkedChanged(isChecked, (Integer) compoundButton.getTag(), viewHolder.spnNivelAfectacion, viewHolder.tvwObservacion);

            }
        });

        // A non-empty abbreviation marks the item as selected: the box is checked, the spinner
        // enabled, the level restored and the position recorded. Any other item is unchecked.
        if (!riesgoAmenaza.getAbreviaturaNA().isEmpty()) {

            viewHolder.tvwObservacion.setText("Observación: "+riesgoAmenaza.getObservacion());

            viewHolder.chkAmenaza.setChecked(true);

            viewHolder.spnNivelAfectacion.setEnabled(true);
            viewHolder.spnNivelAfectacion.setSelection(General.itemPosition(viewHolder.spnNivelAfectacion, riesgoAmenaza.getNivelAfectacion()));

            // setChecked fires the listener only when the state changes, so this entry also covers
            // a box that was already ticked.
            seleccionados.append(position, true);

        }
        else {

            // A recycled view may still show another row's selection; the listener resets it.
            viewHolder.chkAmenaza.setChecked(false);

        }

        return convertView;
    }

    /**
     * Takes the row's position and widgets; the text shows "Observación: " followed by the stored
     * observation when ticked, or just the label when unticked.
     */
    public void checkedChanged(boolean isChecked, int position, Spinner spnNivelAfectacion, TextView tvwObservacion) {

        if(isChecked) {

            spnNivelAfectacion.setEnabled(true);
            // SparseBooleanArray.append acts as put when the key is not above the largest key, so
            // a position's entry is overwritten rather than doubled; an unticked row stays in the
            // map with false.
            seleccionados.append(position, true);
            tvwObservacion.setText("Observación: "+riesgoAmenazas.get(position).getObservacion());

        }
        else {

            spnNivelAfectacion.setEnabled(false);
            seleccionados.append(position, false);
            tvwObservacion.setText("Observación: ");

        }

    }

    public static class ViewHolder {

        private TextView tvwAmenaza;
        private TextView tvwObservacion;
        private CheckBox chkAmenaza;
        private Spinner spnNivelAfectacion;


        public ViewHolder(View item) {

            tvwAmenaza = item.findViewById(R.id.tvw_amenaza);
            tvwObservacion = item.findViewById(R.id.tvw_observacion);
            chkAmenaza = item.findViewById(R.id.chk_amenaza);
            spnNivelAfectacion = item.findViewById(R.id.spn_nivel_afectacion);
            spnNivelAfectacion.setEnabled(false);

        }

    }

    @Override
    public int getCount() {
        // Count and items come straight from riesgoAmenazas, the same list handed to the
        // superclass.
        return this.riesgoAmenazas.size();
    }

    @Nullable
    @Override
    public RiesgoAmenaza getItem(int position) {
        return this.riesgoAmenazas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Writes each item's fields to the debug log, tagged "Objeto 1" onward as i is raised before
     * logging.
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
