/*
 * Shows Imagen items as rows with a title and a picture decoded from the item's Base64 content.
 * Each holder passes taps to the adapter through ItemClickListener, and the adapter opens
 * DetailImagenActivity for the tapped image with its riesgo id, its number and the estado given to
 * the adapter. The context must be an Activity, since the launch casts it to one.
 */
package com.drariro.kamayuq.ui.riesgo;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drariro.kamayuq.R;
import com.drariro.kamayuq.global.ImageUtils;
import com.drariro.kamayuq.model.Imagen;
import com.drariro.kamayuq.ui.riesgo.activities.DetailImagenActivity;

import java.util.List;

public class RiesgoImagenAdapter extends RecyclerView.Adapter<RiesgoImagenAdapter.ImagenViewHolder> implements ItemClickListener {

    private List<Imagen> imagenes;
    private Context context;
    /**
     * Not read here except to pass it on unchanged to the detail screen.
     */
    private String estado;

    public RiesgoImagenAdapter(List<Imagen> imagenes, Context context, String estado) {
        this.imagenes = imagenes;
        this.context = context;
        this.estado = estado;
    }

    @Override
    public ImagenViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.riesgo_item_list_imagen, parent, false);

        return new ImagenViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ImagenViewHolder holder, int position) {

        Imagen imagen = imagenes.get(position);

        holder.tvwTitulo.setText(imagen.getTitulo());
        // The content is decoded on every bind, before Glide receives the bytes.
        byte[] bytes = ImageUtils.decodeBase64(imagen.getContenido());

        // The placeholder shows until the bytes load, and override asks Glide for a 200 by 200
        // pixel image instead of full size.
        Glide.with(context)
                .load(bytes)
                .placeholder(R.drawable.no_disponible)
                .override(200, 200)
                .into(holder.imageView);

    }

    @Override
    public int getItemCount() {
        return imagenes.size();
    }

    public class ImagenViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvwTitulo;
        public ImageView imageView;

        public ItemClickListener listener;

        public ImagenViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);

            tvwTitulo = (TextView) itemView.findViewById(R.id.tvw_titulo);
            imageView = (ImageView) itemView.findViewById(R.id.img_photo);

            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position may be NO_POSITION for a row being removed; onItemClick checks it
            // before use.
            listener.onItemClick(view, this.getAdapterPosition());
        }

    }

    @Override
    public void onItemClick(View view, int position) {

        if (position != RecyclerView.NO_POSITION) {
            Imagen imagen = imagenes.get(position);
            // Passes the image's riesgo id and number, together with estado, rather than the image
            // data.
            DetailImagenActivity.launch((Activity) context, imagen.getIdRiesgo(), imagen.getNumero(), estado);
        }

    }
}
