/*
 * Drives a teacher's control screen for one quiz by watching the database node Kuis/<quizId>/<UID>
 * and switching the single action button according to its Status child. "Not Available" hands
 * control to the host activity to create a quiz, "Available" starts a live player list and lets
 * the teacher write "Start", and "Start" lets the teacher delete the players and questions and
 * reset the status. Button clicks only write to the database, and the status listener then redraws
 * the screen, so the database is the state shared between the click handlers and the display. The
 * host activity must implement the nested interface.
 */
package id.sch.smktelkom.playwithme.Fragment;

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

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.example.fajar.playwithme.Model.PlayerModel;

import com.example.fajar.playwithme.Adapter.AllPlayerAdapter;
import id.sch.smktelkom.playwithme.R;

import java.util.ArrayList;

public class ContentDetailClassTeacher extends Fragment {


    private Button button;
    private TextView textViewStatus;
    private Context context;
    private RecyclerView recyclerView;
    private String UID;

    /**
     * Shared between the player listener and the adapter: it is cleared and refilled on every
     * player update, then handed to a new adapter.
     */
    ArrayList<PlayerModel> playerModels = new ArrayList<>();

    OnItemClickListenerContentDetailClassTeacher mListener;

    private int quizId;
    /**
     * Kept so onDestroyView can detach each listener from the same reference it was added to.
     */
    private DatabaseReference statusReference, playerReference;
    private ValueEventListener statusListener, playerListener;

    /**
     * Stores the quiz id under "id" and the teacher's UID under "UID"; onCreateView reads both
     * back and only attaches database listeners when arguments exist.
     */
    public static ContentDetailClassTeacher getInstance(int quizId,String UID) {
        ContentDetailClassTeacher fragment = new ContentDetailClassTeacher();
        Bundle bundle = new Bundle();
        bundle.putString("UID",UID);
        bundle.putInt("id",quizId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement the nested interface,
        // which the "Not Available" branch calls.
        mListener = (OnItemClickListenerContentDetailClassTeacher) context;
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_detail_class_teacher, container, false);
        button = view.findViewById(R.id.btnAction);
        textViewStatus = view.findViewById(R.id.textViewStatus);
        recyclerView = view.findViewById(R.id.recyclerView);
        if (getArguments() != null) {
           quizId = getArguments().getInt("id");
            UID = getArguments().getString("UID");
            // Listening starts only after the views it writes to are bound, since the first event
            // can arrive at any time after this call.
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
            // Only playerListener is reset to null, so the "Available" branch loads the player
            // list again on the next view; statusListener is simply replaced by firebaseOnAttach.
            playerListener = null;
        }
    }

    private void firebaseOnAttach() {
        statusReference = FirebaseDatabase.getInstance().getReference("Kuis/" + quizId + "/" + UID );
        // Fires once with the current node and again on every change below it, so each status
        // write, including the ones this screen makes, reruns the branch selection.
        statusListener = statusReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
               // A status other than the three handled causes only this visibility change, and the
               // button keeps its previous text and click action.
               button.setVisibility(View.VISIBLE);
                String status = dataSnapshot.child("Status").getValue().toString();
                if(status.equals("Not Available")) {
                    textViewStatus.setText(status);
                    button.setText("Create Quiz Now");
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.OnCreateQuiz();
                        }
                    });
                } else if(status.equals("Available")){
                    // The player list is loaded once the quiz is Available, and its listener then
                    // stays for later rounds.
                    if (playerListener == null) {
                        getAllPlayer();
                    }
                    textViewStatus.setText("Please wait until your student join....");
                    button.setText("START QUIZ NOW");
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startQuiz();
                        }
                    });
                } else if(status.equals("Start")) {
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
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The path uses the UID saved in default SharedPreferences, not the UID argument, so the
        // list shows players under that stored user's node.
        playerReference = FirebaseDatabase.getInstance().getReference("Kuis/"+ quizId + "/"+ sharedPreferences.getString("UID",null) +"/Player");
        playerListener = playerReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each event carries the whole Player node, so the list is emptied and rebuilt
                // rather than patched; for example, three children give three models, one per
                // child, in snapshot order.
                playerModels.clear();
                Log.d("PlayWith", "onDataChange: " + dataSnapshot.toString());
                for(DataSnapshot dataSnap : dataSnapshot.getChildren()) {
                    Log.d("PlayWith", "onDataChange: " + dataSnap.toString());
                    PlayerModel playerModel = dataSnap.getValue(PlayerModel.class);
                    playerModels.add(playerModel);
                }
                // Runs on every player change and replaces the adapter instead of notifying the
                // old one.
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
        AllPlayerAdapter allPlayerAdapter = new AllPlayerAdapter(playerModels);
        recyclerView.setAdapter(allPlayerAdapter);
    }

    private void startQuiz() {

        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference("Kuis/"+ quizId + "/" + UID + "/Status");
        // Only the status changes here; the status listener sees "Start" and swaps the button to
        // REMOVE QUIZ.
        mDatabase.setValue("Start");
    }

    private void removeQuiz() {

        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference("Kuis/"+ quizId + "/"+ UID);
        // Issued as three separate writes: players and questions are deleted, then the status goes
        // back to "Not Available", which makes the status listener show "Create Quiz Now" again.
        mDatabase.child("Player").removeValue();
        mDatabase.child("Soal").removeValue();
        mDatabase.child("Status").setValue("Not Available");
    }

    public interface OnItemClickListenerContentDetailClassTeacher {
        public void OnCreateQuiz();
    }
}
