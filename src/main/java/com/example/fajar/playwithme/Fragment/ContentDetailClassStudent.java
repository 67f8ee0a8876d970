/*
 * Drives a student's view of one quiz: shows its status, lets the student join, lists joined
 * players and hands off to the host activity when a joined quiz starts. getInstance supplies the
 * quiz id, onCreateView reads it, and checkFirebase registers two listeners under
 * Kuis/<Kelas>/<id>, one on the quiz node for status and one on its Player child for the list;
 * onDestroyView removes both. Kelas, UID and Nama are read from default shared preferences. The
 * result flag links the join button to the status listener: onJoinToQuiz sets it, and a later
 * Start status with it set triggers the host callback.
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

/**
 * A simple {@link Fragment} subclass.
 */
public class ContentDetailClassStudent extends Fragment {

    private Context context;
    private String id;
    private Button button;
    private TextView textView;
    /**
     * Set in onAttach by casting the host Context, so the hosting activity must implement the
     * interface or attaching throws ClassCastException.
     */
    OnItemClickListenerContentDetailStudent mListener;
    private RecyclerView recyclerView;
    /**
     * result becomes true when this student joins from this view and is cleared when Start is
     * handed off; it picks the branch the status listener takes.
     */
    boolean result = false, join = false;
    /**
     * Reused across updates: cleared and refilled on each player snapshot, and each new adapter is
     * handed this same list.
     */
    private ArrayList<PlayerModel> playerModels = new ArrayList<>();
    private DatabaseReference quizReference, playerReference;
    private ValueEventListener quizListener, playerListener;

    public ContentDetailClassStudent() {
        // Required empty public constructor
    }

    public static ContentDetailClassStudent getInstance(String id) {
        ContentDetailClassStudent contentDetailClassStudent = new ContentDetailClassStudent();
        Bundle args = new Bundle();
        args.putString("id", id);
        contentDetailClassStudent.setArguments(args);

        return contentDetailClassStudent;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.mListener = (OnItemClickListenerContentDetailStudent) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_detail_class_student, container, false);
        button = view.findViewById(R.id.btnAction);
        textView = view.findViewById(R.id.textViewStatus);
        recyclerView = view.findViewById(R.id.recyclerView);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onJoinToQuiz();
            }
        });

        // Without arguments, as for the second page of DetailKelasStudentTabAdapter, no listeners
        // are registered and onDestroyView's null check skips removal.
        if (getArguments() != null) {
            Log.d("DatabaseLog", "Ada");
            id = getArguments().getString("id");
            Log.d("DatabaseLog", id);
            checkFirebase();
        } else {
            Log.d("DatabaseLog", "Tidak ada");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both listeners are added again when the view is created again.
        if (quizListener != null) {
            // Both listeners are assigned together in checkFirebase, so a non-null quizListener
            // means playerListener is set too.
            quizReference.removeEventListener(quizListener);
            playerReference.removeEventListener(playerListener);
        }
    }

    private void checkFirebase() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Path is Kuis/<Kelas from preferences>/<quiz id>. The listener stays registered until
        // the view is destroyed and reruns on every change under that node, including player
        // writes.
        quizReference = FirebaseDatabase.getInstance().getReference("Kuis/" + prefs.getString("Kelas", null) + "/" + id);
        // The player listener is registered before quizListener is assigned, so both references
        // exist whenever quizListener is non-null.
        getAllPlayer();
        quizListener = quizReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Runs on each change to the quiz node; the branch below depends on this status
                // and on result.
                String status = dataSnapshot.child("Status").getValue().toString();
                textView.setText(status);

                // Trace: tapping JOIN NOW sets result and writes the player entry, which changes
                // this subtree, so the listener reruns with Available and result true and shows
                // the waiting text; when Start arrives with result true, OnJoinNow fires.
                if (status.equals("Available") && !result) {
                    button.setText("JOIN NOW");
                    button.setVisibility(View.VISIBLE);
                } else if (status.equals("Available") && result) {
                    textView.setText("You are joined... Please wait until your teacher start this Quiz");
                } else if (status.equals("Not Available")) {
                    textView.setText("Not Available");
                } else if (status.equals("Start") && result) {
                    // Cleared before the callback so later Start snapshots fall to the next branch
                    // instead of calling OnJoinNow again.
                    result = false;
                    mListener.OnJoinNow(id);
                } else if (status.equals("Start")) {
                    textView.setText("Your cannot join this Quiz");
                    button.setVisibility(View.GONE);
                } else {
                    Log.d("Constraints", "onDataChange: ");
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void getAllPlayer() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        playerReference = FirebaseDatabase.getInstance().getReference("Kuis/" + prefs.getString("Kelas", null) + "/" + id + "/Player");
        playerListener = playerReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing first makes each snapshot replace the list rather than append to it.
                playerModels.clear();
                for (DataSnapshot item : dataSnapshot.getChildren()) {
                    // Each child of Player is mapped to PlayerModel by matching field names, such
                    // as Nama and MyPoint written in onJoinToQuiz.
                    PlayerModel model = item.getValue(PlayerModel.class);
                    playerModels.add(model);
                }
                createRecyclerView();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void onJoinToQuiz() {
        join = true;
        result = true;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The player's key is the UID from preferences; the three children are written as separate
        // calls, and MyPoint starts as the string "0", which AllPlayerAdapter shows as text.
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Kuis/" + prefs.getString("Kelas", null) + "/" + id + "/Player/" + prefs.getString("UID", null));
        databaseReference.child("Nama").setValue(prefs.getString("Nama", null));
        databaseReference.child("MyPoint").setValue("0");
        databaseReference.child("Status").setValue("Ready");
        // Hidden at once so a second tap cannot rewrite the entry; the status listener then shows
        // the waiting text.
        button.setVisibility(View.GONE);
    }

    private void isReady() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Kuis/" + prefs.getString("Kelas", null) + "/" + id + "/Player/" + prefs.getString("UID", null));
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.child("Status").getValue() != null) {
                    if (dataSnapshot.child("Status").getValue().toString().equals("Ready")) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                result = false;
            }
        });
    }

    private void createRecyclerView() {
        // A fresh adapter is set on every player update, so the old views and listeners are
        // cleared from the RecyclerView first.
        recyclerView.clearOnScrollListeners();
        recyclerView.clearOnChildAttachStateChangeListeners();
        recyclerView.removeAllViews();
        recyclerView.removeAllViewsInLayout();

        AllPlayerAdapter allPlayerAdapter = new AllPlayerAdapter(playerModels);
        recyclerView.setAdapter(allPlayerAdapter);
    }

    /**
     * Implemented by the host activity to open the quiz once the teacher starts it after this
     * student joined.
     */
    public interface OnItemClickListenerContentDetailStudent {
        void OnJoinNow(String id);
    }
}
