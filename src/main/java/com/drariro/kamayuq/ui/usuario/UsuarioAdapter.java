/*
 * Binds a list of users to rows showing name, type and an active switch. A tap on a row opens
 * DetailActivity for that user's id through ItemClickListener, which the adapter itself
 * implements. Flipping the switch sets the user's flag, sends UsuarioController.activar and greys
 * or colours the row at once. The server reply only produces a toast; the model and switch keep
 * the new state either way. setFilter swaps in a copy of a filtered list.
 */
package com.drariro.kamayuq.ui.usuario;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.drariro.kamayuq.R;
import com.drariro.kamayuq.controller.UsuarioController;
import com.drariro.kamayuq.controller.VolleyCallback;
import com.drariro.kamayuq.model.Usuario;
import com.drariro.kamayuq.ui.usuario.activities.DetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import static android.support.v4.content.ContextCompat.getColor;
import static android.widget.Toast.LENGTH_LONG;
import static android.widget.Toast.LENGTH_SHORT;

public class UsuarioAdapter extends RecyclerView.Adapter<UsuarioAdapter.UsuarioViewHolder> implements ItemClickListener {
    private static final String TAG = "UsuarioAdapter";

    /**
     * setFilter replaces the list, but it copies references, so the switch listener's setActivo
     * changes the same Usuario objects the caller holds.
     */
    private List<Usuario> usuarios;

    /**
     * Used for colours, toasts and requests, and cast to Activity in onItemClick, so row taps need
     * an Activity here.
     */
    private Context context;

    public UsuarioAdapter(List<Usuario> usuarios, Context context) {
        this.usuarios = usuarios;
        this.context = context;
    }

    @NonNull
    @Override
    public UsuarioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.usuario_item_list, parent, false);

        return new UsuarioViewHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(@NonNull UsuarioViewHolder usuarioViewHolder, int position) {
        Usuario usuario = usuarios.get(position);

        usuarioViewHolder.tvwUsuario.setText(usuario.getUsuario());
        usuarioViewHolder.tvwTipo.setText(usuario.getTipo());
        // Set before the enabled state; when the recycled switch changes state, its listener
        // applies the same look, which the lines below repeat for the case where it does not.
        usuarioViewHolder.btnSwitchActivo.setChecked(usuario.isActivo());

        // Recycled rows keep the previous user's look, so enabled state and colour are set on
        // every bind: accent when active, grey 400 when not.
        usuarioViewHolder.tvwUsuario.setEnabled(usuario.isActivo());
        usuarioViewHolder.tvwTipo.setEnabled(usuario.isActivo());
        usuarioViewHolder.tvwTipo.setTextColor(usuario.isActivo() ? getColor(context, R.color.colorTextAccent) : getColor(context, R.color.md_grey_400));
    }

    @Override
    public int getItemCount() {
        return usuarios.size();
    }

    public void onItemClick(View view, int position) {
        // No position while the rows are being redrawn.
        if (position == RecyclerView.NO_POSITION) return;
        DetailActivity.launch((Activity) context, usuarios.get(position).getIdUsuario());
    }

    /**
     * A copy, so later changes to filtrado leave the adapter alone; notifyDataSetChanged redraws
     * every row, and an empty list shows none.
     */
    public void setFilter(List<Usuario> filtrado) {
        this.usuarios = new ArrayList<>();
        this.usuarios.addAll(filtrado);
        notifyDataSetChanged();
    }

    class UsuarioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvwUsuario;

        public TextView tvwTipo;

        public Switch btnSwitchActivo;

        /**
         * The adapter itself, passed in onCreateViewHolder.
         */
        public ItemClickListener listener;

        public UsuarioViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);

            tvwUsuario = (TextView)itemView.findViewById(R.id.tvw_usuario);
            tvwTipo = (TextView)itemView.findViewById(R.id.tvw_tipo);
            btnSwitchActivo = (Switch)itemView.findViewById(R.id.btn_switch_activo);
            btnSwitchActivo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The position is read when the switch flips, so after scrolling or filtering
                    // it acts on the user now bound to this row.
                    Usuario usuario = usuarios.get(getAdapterPosition());
                    int idUsuario = usuario.getIdUsuario();
                    // The row's look changes at once, without waiting for the server reply.
                    // onBindViewHolder's setChecked also lands here: only a change of the
                    // user's state is sent.
                    if (usuario.isActivo() != isChecked) {
                        usuario.setActivo(isChecked);
                        activarUsuario(idUsuario, isChecked);
                    }

                    tvwUsuario.setEnabled(isChecked);
                    tvwTipo.setEnabled(isChecked);
                    tvwTipo.setTextColor(isChecked ? getColor(context, R.color.colorTextAccent) : getColor(context, R.color.md_grey_400));
                }
            });

            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        /**
         * getAdapterPosition can be NO_POSITION here; onItemClick checks for it.
         */
        public void onClick(View view) {
            listener.onItemClick(view, getAdapterPosition());
        }
    }

    /**
     * Sends a fresh Usuario holding only the id and the new flag, not the row's object.
     */
    private void activarUsuario(int idUsuario, boolean activo) {
        Usuario usuario = new Usuario();
        usuario.setIdUsuario(idUsuario);
        usuario.setActivo(activo);
        UsuarioController.activar(context, usuario, new VolleyCallback() {
            public void onSuccess(JSONObject result) {
                procesarRespuesta(result);
            }
        });
    }

    private void procesarRespuesta(JSONObject response) {
        try {
            // Error 0 gives a short toast and 1 a long one, both with "Mensaje". Other values are
            // ignored, and a missing key is only logged.
            int error = response.getInt("Error");

            switch (error) {
                case 0:
                    Toast.makeText(context, response.getString("Mensaje"), LENGTH_SHORT).show();
                    break;

                case 1:
                    Toast.makeText(context, response.getString("Mensaje"), LENGTH_LONG).show();
                    break;
            }
        }
        catch (JSONException ex) {
            Log.d(TAG, ex.getMessage());
        }
    }
}
