/*
 * Lists players in a RecyclerView, each row showing a name and a score as text. The constructor's
 * list replaces the field's initial empty list and is read on every bind, so the caller's later
 * changes show once the adapter is told of them.
 */
package com.example.fajar.playwithme.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.fajar.playwithme.Model.PlayerModel;
import com.example.fajar.playwithme.R;

import java.util.ArrayList;

public class AllPlayerAdapter extends RecyclerView.Adapter<AllPlayerAdapter.ViewHolder> {

    /**
     * The initial empty list is overwritten by the constructor, so passing null leaves the field
     * null.
     */
    ArrayList<PlayerModel> playerModels = new ArrayList<>();

    public AllPlayerAdapter(ArrayList<PlayerModel> playerModels) {
        this.playerModels = playerModels;
    }

    @Override
    public AllPlayerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recyclerview_all_player, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AllPlayerAdapter.ViewHolder holder, int position) {
        holder.NamePlayer.setText(playerModels.get(position).Nama);
        // MyPoint is already a String; appending "" shows a missing score as the text "null".
        holder.ScorePlayer.setText(playerModels.get(position).MyPoint+"");
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView binds nothing instead of failing on
        // size().
        if(playerModels!=null){
            return playerModels.size();
        }
        return 0;
    }

    /**
     * Caches the name and score views for one row so binding skips repeated lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView NamePlayer, ScorePlayer;

        public ViewHolder(View itemView) {
            super(itemView);
            NamePlayer = itemView.findViewById(R.id.namePlayer);
            ScorePlayer = itemView.findViewById(R.id.scorePlayer);
        }
    }
}
