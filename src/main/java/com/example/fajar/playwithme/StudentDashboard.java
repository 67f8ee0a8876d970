/*
 * Shows a student's lessons for the stored class, both as a list and as drawer entries. A lasting
 * Firebase listener on the class's Mapel node refills lessonModels on each change. It then
 * rebuilds the RecyclerView adapter and the drawer's lesson group from that list. Picking a lesson
 * in either place opens DetailClassStudent, passing the lesson's Teacher value as "id" and its
 * Nama as "kelas". The reference and listener are kept in fields so onDestroy can detach the
 * listener.
 */
package com.example.fajar.playwithme;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fajar.playwithme.Adapter.AllLesonAdapter;
import com.example.fajar.playwithme.Model.LessonModel;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class StudentDashboard extends AppCompatActivity implements AllLesonAdapter.OnItemClickListenerAllLeson{

    //variable
    RecyclerView recyclerView;
    ArrayList<LessonModel> lessonModels = new ArrayList<>();
    SharedPreferences sharedPreferences;
    DatabaseReference lessonReference;
    /**
     * Kept so onDestroy removes exactly this listener from lessonReference.
     */
    ValueEventListener lessonListener;

    //variable for navigation drawer
    DrawerLayout drawerLayout;
    Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_dashboard);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        //set up toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        recyclerView = findViewById(R.id.recyclerView);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(sharedPreferences.getString("UserType", null));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);

        drawerLayout = findViewById(R.id.drawerLayout);
        final NavigationView navigationView = findViewById(R.id.navigationView);

        //buat ngganti name di navigation drawer
        View header = navigationView.getHeaderView(0);
        TextView nama = header.findViewById(R.id.namaUser);
        nama.setText(sharedPreferences.getString("Nama", null));

        menu = navigationView.getMenu();

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                item.setChecked(true);
                drawerLayout.closeDrawers();
                // The fixed entries R.id.myClass and R.id.myProfile fall into this empty branch
                // and do nothing; any other id is a lesson entry made by createMenu.
                if (item.getItemId() == R.id.myClass || item.getItemId() == R.id.myProfile){

                }
                else {
                    Intent intent = new Intent(StudentDashboard.this, DetailClassStudent.class);
                    // createMenu gives lesson i the item id i+1, so itemId-1 recovers the index.
                    // With lessons A and B, tapping id 2 opens lessonModels.get(1), which is B.
                    intent.putExtra("id", lessonModels.get(item.getItemId()-1).Teacher);
                    intent.putExtra("kelas", lessonModels.get(item.getItemId()-1).Nama);
                    StudentDashboard.this.startActivity(intent);
                }
                // Returning false tells NavigationView not to display the tapped item as selected.
                return false;
            }
        });

        //call function to retrive data from internet
        getAllLesson();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            // The home button, which shows the menu icon, opens the drawer instead of navigating
            // up.
            drawerLayout.openDrawer(Gravity.START);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // lessonReference is set by getAllLesson during onCreate, so it is assigned by the time
        // onDestroy runs.
        lessonReference.removeEventListener(lessonListener);
    }

    private void getAllLesson(){
        //get all data from firebase
        lessonReference = FirebaseDatabase.getInstance().getReference("Class/" + sharedPreferences.getString("Kelas", null) + "/" + "Mapel");
        lessonListener = lessonReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each snapshot holds every lesson, so the list is rebuilt from it.
                lessonModels.clear();
                for (DataSnapshot eachData: dataSnapshot.getChildren()){
                    LessonModel lessonModel = eachData.getValue(LessonModel.class);
                    lessonModels.add(lessonModel);
                }
                // The list and the drawer are both rebuilt from the same refreshed lessonModels,
                // so their positions line up.
                createRecycler();
                createMenu();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(StudentDashboard.this, "Check your connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void createRecycler(){
        //create recyler
        recyclerView.clearOnChildAttachStateChangeListeners();
        recyclerView.clearOnScrollListeners();
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter reports taps back to this activity through onOpenClass.
        AllLesonAdapter allLesonAdapter = new AllLesonAdapter(lessonModels, getApplicationContext(), this);
        recyclerView.setAdapter(allLesonAdapter);
    }

    @Override
    public void onOpenClass(String id, String kelas) {
        // Opens the same screen as a drawer pick, with the id and kelas values supplied by the
        // adapter.
        Intent intent = new Intent(this, DetailClassStudent.class);
        intent.putExtra("id", id);
        intent.putExtra("kelas", kelas);
        startActivity(intent);
    }

    private void createMenu(){
        // Removing the group first keeps repeated snapshots from stacking duplicate lesson
        // entries.
        menu.removeGroup(R.id.drawermenubottom);
        for (int i = 0; i < lessonModels.size(); i++){
            // The id i+1 is what the drawer listener maps back to a lesson index.
            menu.add(R.id.drawermenubottom, i+1, 1, lessonModels.get(i).Nama);
            // Makes the group exclusively checkable, so at most one lesson appears checked at a
            // time.
            menu.setGroupCheckable(R.id.drawermenubottom, true, true);
        }
    }
}
