/*
 * Finishes signing in before a dashboard opens. It stores the user type passed in by Login, reads
 * the user's profile once from <UserType>/<uid>, and saves the name and UID, plus the class for a
 * student, in the default preferences. After a 3-second wait it opens the dashboard that matches
 * the user type. SplashScreen later relies on these stored values.
 */
package com.example.fajar.playwithme;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class SettingUp extends AppCompatActivity {

    /**
     * One editor is shared by onCreate and the database callback. The Nama, UID and Kelas values
     * put in the callback are only written when the delayed runnable calls commit.
     */
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_up);
        String dataOnRetrieve = getIntent().getExtras().getString("UserType");
        Log.d("dataOnRetrieve",dataOnRetrieve);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sharedPreferences.edit();
        editor.putString("UserType", dataOnRetrieve);
        // commit writes at once, so loadUserProfile reads UserType back from the preferences.
        editor.commit();


         loadUserProfile();
    }


    private void loadUserProfile(){
        // Requires a signed-in Firebase user, because getUid is called on the result both for the
        // path and inside the callback.
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference(sharedPreferences.getString("UserType",null)+"/"+user.getUid());
        // Read once: the profile is stored and the dashboard opened a single time.
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The profile must contain both Nama and Kelas children; otherwise getValue
                // returns null and toString throws.
                final String nama = dataSnapshot.child("Nama").getValue().toString();
                final String kelas = dataSnapshot.child("Kelas").getValue().toString();
                editor.putString("Nama", nama);
                editor.putString("UID", user.getUid());
                // The Handler is created in the database callback, which runs on the main thread.
                // Its runnable therefore runs there after 3000 ms, and then the dashboard starts.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Any user type other than "Teacher" takes the student branch. The class
                        // name is stored only for students.
                        if (sharedPreferences.getString("UserType",null).equals("Teacher")){
                            editor.commit();
                            Intent i = new Intent(SettingUp.this, TeacherDashboard.class);
                            startActivity(i);
                            finish();
                        }else {

                            editor.putString("Kelas", kelas);
                            editor.commit();
                            Intent i = new Intent(SettingUp.this, StudentDashboard.class);
                            startActivity(i);
                            finish();
                        }
                    }
                },3000);
            }

            // If the read is cancelled, only a toast is shown and the activity stays on this
            // screen.
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(SettingUp.this, "Check your connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
