/*
 * Links sign-in to the dashboards. It saves the chosen user type and reads the signed-in user's
 * profile from Firebase Realtime Database. It then stores Nama and UID in default shared
 * preferences and, after a three-second pause, opens the teacher or student dashboard. Kelas is
 * saved only for students. Pending edits are committed only inside the delayed runnable, just
 * before the dashboard starts.
 */
package id.sch.smktelkom.playwithme;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.example.fajar.playwithme.StudentDashboard;
import com.example.fajar.playwithme.TeacherDashboard;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class SettingUp extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_up);
        // Login passes UserType as a string extra; its value names the database root read below.
        String typeUser = getIntent().getExtras().getString("UserType");
        Log.d("dataOnRetrieve", typeUser);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sharedPreferences.edit();
        editor.putString("UserType", typeUser);
        // commit writes synchronously, so loadUserProfile reads the new UserType right after.
        editor.commit();
        loadUserProfile();

    }
    private void loadUserProfile() {
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        // Reads the node <UserType>/<uid> once; getValue().toString() throws if "Nama" or "Kelas"
        // is absent.
        database.getReference(sharedPreferences.getString("UserType",null)+"/"+user.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String nama = dataSnapshot.child("Nama").getValue().toString();
                final String kelas = dataSnapshot.child("Kelas").getValue().toString();
                // These puts stay pending on the shared editor until one branch below commits
                // them.
                editor.putString("Nama",nama);
                editor.putString("UID",user.getUid());
                // Firebase delivers this callback on the main thread, so this Handler binds to the
                // main looper and the runnable runs there after 3000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Any type other than exactly Teacher, including Student, leads to the
                        // student dashboard.
                        if (sharedPreferences.getString("UserType",null).equals("Teacher")){
                            editor.commit();
                            Intent i = new Intent(SettingUp.this,TeacherDashboard.class);
                            startActivity(i);
                            finish();
                        }else {
                            // Only the student branch writes Kelas; for a teacher, any previously
                            // stored Kelas is left unchanged.
                            editor.putString("Kelas", kelas);
                            editor.commit();
                            Intent i = new Intent(SettingUp.this,StudentDashboard.class);
                            startActivity(i);
                            finish();
                        }
                    }
                },3000);
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On cancel nothing is saved or started, so the user stays on this screen.
                Toast.makeText(SettingUp.this, "Check your connection", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
