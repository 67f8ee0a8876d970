/*
 * Shows a list of KelasModel rows in a RecyclerView, each with its kelas text, an open button and
 * a background image loaded by Picasso. onCreateViewHolder inflates the shared row layout, and
 * onBindViewHolder fills a holder from the row at its position and stores that row's id as the
 * button's tag. The click handler, set once per holder, reads the tag back at click time, so it
 * reports the id from the holder's latest bind and passes it to the listener given to the
 * constructor.
 */
package com.example.fajar.playwithme.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fajar.playwithme.Model.KelasModel;
import com.example.fajar.playwithme.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class AllKelasAdapter extends RecyclerView.Adapter<AllKelasAdapter.ViewHolder> {

    /**
     * Held by reference and read on every bind and count, so changes the caller makes to it appear
     * once the adapter is told of them.
     */
    ArrayList<KelasModel> kelas;
    Context context;
    /**
     * Called from each holder's button without a null check, so the constructor must receive a
     * non-null listener.
     */
    OnItemClickListenerAllKelasAdapter mListener;

    public AllKelasAdapter(ArrayList<KelasModel> kelas, Context context, OnItemClickListenerAllKelasAdapter onItemClickListenerAllKelasAdapter) {
        this.kelas = kelas;
        this.context = context;
        this.mListener = onItemClickListenerAllKelasAdapter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recyclerview_my_class, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.textView.setText(kelas.get(position).kelas);
        // The id rides on the button so the click handler can find its row without knowing the
        // position; toString at click time gives the String the listener takes.
        holder.button.setTag(kelas.get(position).id);
        // The bitmap goes into the ImageView background, not its image source. The placeholder is
        // shown while loading; on failure the background is left as it is.
        // The holder keeps its target, which Picasso holds only weakly, and a rebound holder
        // drops the load of its previous row.
        if (holder.target != null)
            Picasso.get().cancelRequest(holder.target);
        holder.target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                holder.imageView.setBackground(drawable);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDraw) {
                holder.imageView.setBackground(placeHolderDraw);
            }
        };
        // Starts the asynchronous load; the target callbacks above run later on the main thread
        // and write into this holder's ImageView.
        Picasso.get().load(kelas.get(position).background).into(holder.target);
    }

    @Override
    public int getItemCount() {
        return kelas.size();
    }

    /**
     * Caches the three views and the current Picasso target for one row; as an inner class it
     * reaches the adapter's mListener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView;
        Button button;
        Target target;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            imageView = itemView.findViewById(R.id.imageView);
            button = itemView.findViewById(R.id.openClass);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.OnClassOpenClickListener(button.getTag().toString());
                }
            });
        }
    }

    /**
     * Implemented by the host to learn which class's open button was pressed.
     */
    public interface OnItemClickListenerAllKelasAdapter {
        void OnClassOpenClickListener(String id);
    }
}
