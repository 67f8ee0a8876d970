/*
 * Shows a list of LessonModel rows in a RecyclerView with the lesson name, an open button and a
 * background image loaded by Picasso. onBindViewHolder fills a holder from the row at its position
 * and stores the row's Teacher value as the button's tag. The click handler, set once per holder
 * in its constructor, reads that tag and the name currently shown, so both values come from the
 * holder's latest bind and go to the listener given to the constructor.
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

import com.example.fajar.playwithme.Model.LessonModel;
import com.example.fajar.playwithme.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class AllLesonAdapter extends RecyclerView.Adapter<AllLesonAdapter.ViewHolder> {

    /**
     * Held by reference and read on every bind and count, so changes the caller makes appear once
     * the adapter is told of them.
     */
    ArrayList<LessonModel> lessonModels;
    Context context;
    /**
     * Called from each holder's button without a null check, so a non-null listener must be passed
     * in.
     */
    OnItemClickListenerAllLeson mListener;

    public AllLesonAdapter(ArrayList<LessonModel> lessonModels, Context context, OnItemClickListenerAllLeson onItemClickListenerAllLeson) {
        this.lessonModels = lessonModels;
        this.context = context;
        mListener = onItemClickListenerAllLeson;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recyclerview_my_class, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.textView.setText(lessonModels.get(position).Nama);
        // The Teacher value, not a row id, becomes the first argument of onOpenClass when the
        // button is clicked.
        holder.button.setTag(lessonModels.get(position).Teacher);
        // The image becomes the ImageView background. The placeholder is shown while loading; on
        // failure the background is left unchanged.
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
        // Starts the asynchronous load; the target callbacks run later on the main thread and
        // write into this holder's ImageView.
        Picasso.get().load(lessonModels.get(position).Background).into(holder.target);
    }

    @Override
    public int getItemCount() {
        return lessonModels.size();
    }

    /**
     * Caches the row's views and its current Picasso target; as an inner class it reaches the
     * adapter's mListener.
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
                    // First argument is the tagged Teacher value and second is the displayed Nama,
                    // so they land in the parameters named id and kelas.
                    mListener.onOpenClass(button.getTag().toString(), textView.getText().toString());
                }
            });
        }
    }

    /**
     * Implemented by the host to open a lesson from a clicked row.
     */
    public interface OnItemClickListenerAllLeson {
        void onOpenClass(String id, String kelas);
    }
}
