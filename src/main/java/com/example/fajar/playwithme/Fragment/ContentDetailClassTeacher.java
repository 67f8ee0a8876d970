/*
 * Shows a teacher the live state of one quiz and the action that moves it on. A listener on the
 * node Kuis/<id>/<UID> reads its Status child and rewires a single button. Not Available hands off
 * to the host to create a quiz. Available starts a second listener on the Player list and offers
 * to start the quiz. Start offers to remove the quiz. startQuiz and removeQuiz only write to the
 * database, and the screen changes when the status listener sees the write come back.
 */
package com.example.fajar.playwithme.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.fajar.playwithme.Adapter.AllPlayerAdapter;
import com.example.fajar.playwithme.Model.PlayerModel;
import com.example.fajar.playwithme.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class ContentDetailClassTeacher extends Fragment {
    private Button button;
    private String UID;
    private int id;
    private RecyclerView recyclerView;
    private TextView textViewStatus;
    private Context context;
    /**
     * Cleared and refilled on each Player snapshot, so it mirrors the latest data rather than
     * growing across updates.
     */
    ArrayList<PlayerModel> playerModels = new ArrayList<>();
    /**
     * Kept as fields so onDestroyView can detach the same listener objects from the same
     * references they were added to.
     */
    private DatabaseReference statusReference, playerReference;
    private ValueEventListener statusListener, playerListener;

    /**
     * Implemented by the host activity and called when the teacher asks to create a quiz; onAttach
     * casts the context to it.
     */
    public interface OnItemClickListenerContentDetailClassTeacher{
        void OnCreateQuiz();
    }
    
    OnItemClickListenerContentDetailClassTeacher mListener;

    /**
     * Stores the quiz id and the owner UID in the arguments under "id" and "UID", the keys
     * onCreateView reads back.
     */
    public static ContentDetailClassTeacher getInstance(int id, String UID){
        ContentDetailClassTeacher fragment = new ContentDetailClassTeacher();
        Bundle bundle = new Bundle();
        bundle.putString("UID", UID);
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement the callback
        // interface.
        mListener = (OnItemClickListenerContentDetailClassTeacher)context;
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_detail_class_teacher, container, false);
        button = view.findViewById(R.id.btnAction);
        textViewStatus = view.findViewById(R.id.textViewStatus);
        recyclerView = view.findViewById(R.id.recyclerView);

        // Without arguments no listener is attached, so the button keeps its layout state and
        // nothing is loaded.
        if (getArguments()!=null){
            id = getArguments().getInt("id");
            UID = getArguments().getString("UID");
            firebaseOnAttach();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both listeners are added again when the view is created again.
        if (statusListener != null) {
            statusReference.removeEventListener(statusListener);
        }
        if (playerListener != null) {
            playerReference.removeEventListener(playerListener);
            playerListener = null;
        }
    }

    private void firebaseOnAttach() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        statusReference = database.getReference("Kuis/"+id+"/"+UID);
        // addValueEventListener fires on every change under this node, so the screen follows
        // Status as other clients change it. The listener is removed with the view.
        statusListener = statusReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Shown on every update. A status other than the three handled below leaves the
                // previous text and click handler in place.
                button.setVisibility(View.VISIBLE);
                String status = dataSnapshot.child("Status").getValue().toString();
                if (status.equals("Not Available")){
                    textViewStatus.setText(status);
                    button.setText("Create Quiz Now");
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.OnCreateQuiz();
                        }
                    });
                }else if (status.equals("Available")){
                    // The player list is loaded once Status reads Available, and its listener then
                    // stays for later rounds.
                    if (playerListener == null)
                        getAllPlayer();
                    textViewStatus.setText("Please wait until your student join....");
                    button.setText("START QUIZ NOW");
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startQuiz();
                        }
                    });
                }else if (status.equals("Start")){
                    textViewStatus.setText(status);
                    button.setText("REMOVE QUIZ");
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeQuiz();
                        }
                    });
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                textViewStatus.setText("Check your connection");
            }
        });
    }

    private void getAllPlayer() {
        // The Player path uses the UID saved under "UID" in the default shared preferences, not
        // the UID argument given to getInstance.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        playerReference = database.getReference("Kuis/"+id+"/"+pref.getString("UID", null)+"/Player");
        playerListener = playerReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing first means a snapshot with no children leaves an empty list, as
                // happens after removeQuiz deletes Player.
                playerModels.clear();
                Log.d("PlayWith", "onDataChange: "+dataSnapshot.toString());
                for (DataSnapshot child : dataSnapshot.getChildren()){
                    Log.d("PlayWith", "onDataChange: "+child.toString());
                    PlayerModel player = child.getValue(PlayerModel.class);
                    playerModels.add(player);
                }
                // A new adapter is built for each snapshot instead of notifying the existing one.
                createRecyclerView();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void createRecyclerView() {
        recyclerView.clearOnScrollListeners();
        recyclerView.clearOnChildAttachStateChangeListeners();
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        AllPlayerAdapter adapter = new AllPlayerAdapter(playerModels);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Writing Start changes only Status; the status listener then switches the button to REMOVE
     * QUIZ.
     */
    private void startQuiz() {

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference reference = database.getReference("Kuis/"+id+"/"+UID+"/Status");
        reference.setValue("Start");
    }
    
    /**
     * Deletes the players and questions, then sets Status to Not Available, which the status
     * listener turns back into the Create Quiz button. The three writes are issued as separate
     * calls.
     */
    private void removeQuiz(){
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference reference = database.getReference("Kuis/"+id+"/"+UID);
        reference.child("Player").removeValue();
        reference.child("Soal").removeValue();
        reference.child("Status").setValue("Not Available");
    }

}
