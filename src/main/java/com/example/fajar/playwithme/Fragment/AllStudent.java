/*
 * Fragment that, given a numeric class id through its arguments, queries Student records whose
 * Kelas child equals that id and logs each snapshot. getInstance packs the id into the argument
 * Bundle, onCreateView reads it and registers the listener, and onDestroyView removes it, so the
 * query and listener fields tie the registration to the view's lifetime.
 */
package com.example.fajar.playwithme.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.fajar.playwithme.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

public class AllStudent extends Fragment {

    /**
     * Use this factory; the no-argument constructor alone leaves arguments null, and no query
     * runs.
     */
    public static AllStudent getInstance(int id){
        AllStudent allStudent = new AllStudent();
        Bundle args = new Bundle();
        args.putInt("id", id);
        allStudent.setArguments(args);
        return allStudent;
    }
    private int id;
    private Query query;
    private ValueEventListener listener;
    public AllStudent() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_student, container, false);

        // Without arguments, query and listener stay null, and onDestroyView's null check then
        // skips removal.
        if(getArguments()!=null){
            id = getArguments().getInt("id");
            getDataFromFirebase();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listener != null) {
            // Removing here stops callbacks once the view is gone; a later onCreateView registers
            // a fresh listener.
            query.removeEventListener(listener);
        }
    }

    private void getDataFromFirebase() {
        // Matches Student nodes whose Kelas child equals id as a number. The listener stays
        // registered until the view is destroyed and fires again on every change; results are
        // only logged.
        query = FirebaseDatabase.getInstance().getReference("Student").orderByChild("Kelas")
                .equalTo(id);
        // addValueEventListener returns the listener it was given, which is kept so onDestroyView
        // can remove exactly this one.
        listener = query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d("PlayWithMeLog", "onDataChange: "+dataSnapshot.toString());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
