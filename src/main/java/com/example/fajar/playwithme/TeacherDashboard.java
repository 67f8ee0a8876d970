/*
 * Shows a teacher's classes in a MyClass fragment and in the drawer. A lasting listener on the
 * Class node rebuilds allKelas, the class names in child order. Each time, it then calls
 * getAllClass, which, when a network is up, reads the teacher's own Kelas entries once under the
 * stored UserType and UID. Each entry holds a number that serves as an index into allKelas, as the
 * drawer item id and as the "id" extra. So the lookups in the drawer listener and in
 * OnClassOpenListener depend on allKelas being filled first. Both routes open DetailClassTeacher.
 */
package com.example.fajar.playwithme;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fajar.playwithme.Fragment.MyClass;
import com.example.fajar.playwithme.Model.KelasModel;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class TeacherDashboard extends AppCompatActivity implements MyClass.OnItemClickListeneMyClass{

    //variable for getting shared preferences
    SharedPreferences sharedPreferences;


    //variable
    ArrayList<KelasModel> kelas = new ArrayList<>();
    /**
     * Class names indexed by their position under Class; entries in kelas refer to them by that
     * number.
     */
    ArrayList<String> allKelas = new ArrayList<>();
    /**
     * Held so onDestroy can detach it from the Class reference.
     */
    ValueEventListener classListener;

    //variable for navigation drawer
    DrawerLayout drawerLayout;
    Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_dashboard);

        //initialize sharedpreferences
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        //set up toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        actionBar.setTitle(sharedPreferences.getString("UserType", null));

        //get all class
        readAllClass();

        //initialize navigation drawer variable
        drawerLayout = findViewById(R.id.drawerLayout);
        NavigationView navigationView = findViewById(R.id.navView);

        //buat ngganti name di navigation drawer
        View header = navigationView.getHeaderView(0);
        TextView nama = header.findViewById(R.id.namaUser);
        nama.setText(sharedPreferences.getString("Nama", null));

        menu = navigationView.getMenu();

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                item.setChecked(true);
                // The fixed entries R.id.myClass and R.id.myProfile land in this empty branch;
                // every other id is a class number added by addClass.
                if (item.getItemId() == R.id.myClass || item.getItemId() == R.id.myProfile){

                }
                else {
                    Intent intent = new Intent(TeacherDashboard.this, DetailClassTeacher.class);
                    // The item id is the class number, so item 2 opens with the third name in
                    // allKelas and an "id" of "2".
                    intent.putExtra("Kelas", allKelas.get(item.getItemId()));
                    intent.putExtra("id", item.getItemId() + "");
                    TeacherDashboard.this.startActivity(intent);
                }
                drawerLayout.closeDrawers();
                // Returning false tells NavigationView not to display the tapped item as selected.
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            // The home button, shown with the menu icon, opens the drawer.
            drawerLayout.openDrawer(Gravity.START);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal uses a new reference to the same Class path that readAllClass listened on, which
        // is enough to detach the stored listener.
        FirebaseDatabase.getInstance().getReference("Class").removeEventListener(classListener);
    }

    private void readAllClass(){
        // This listener stays attached until onDestroy, so onDataChange runs again on each change
        // under Class and rebuilds the lists.
        classListener = FirebaseDatabase.getInstance().getReference("Class").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                allKelas.clear();
                for (DataSnapshot eachData: dataSnapshot.getChildren()){
                    // Only each child's Nama is kept. Its position in this list is the number that
                    // the teacher's entries point to.
                    allKelas.add(eachData.child("Nama").getValue().toString());
                }
                // The teacher's own list is re-read only after allKelas is refreshed, so its index
                // lookups see the current names.
                getAllClass();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(TeacherDashboard.this, "Check your connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean checkToInternet(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // True only when there is an active network that reports itself connected. Otherwise
        // getAllClass just shows a toast and leaves the current list and drawer as they are.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    private void getAllClass(){
        if (checkToInternet()){
            FirebaseDatabase.getInstance().getReference(sharedPreferences.getString("UserType", null)
                    + "/" + sharedPreferences.getString("UID", null)
                    + "/" + "Kelas")
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // Cleared on every read so a repeated trigger from the Class listener
                            // rebuilds rather than appends.
                            kelas.clear();
                            for (DataSnapshot eachData : dataSnapshot.getChildren()){
                                KelasModel kelasModel = new KelasModel();
                                kelasModel.id = eachData.child("Kelas").getValue().toString();
                                // The stored number picks the name by position. For example, an
                                // entry whose Kelas is "0" gets the first name read under Class.
                                kelasModel.kelas = allKelas.get(Integer.parseInt(eachData.child("Kelas").getValue().toString()));
                                kelasModel.background = eachData.child("background").getValue().toString();
                                Log.d("TeacherDatabase", kelasModel.kelas);
                                kelas.add(kelasModel);
                            }

                            // Drawer entries are rebuilt first, then the fragment is replaced with
                            // one built from the same kelas list.
                            addClass();
                            attachFragment();
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            Toast.makeText(TeacherDashboard.this, "Check your connection", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
        else {
            Toast.makeText(this, "Please connect to the internet...", Toast.LENGTH_SHORT).show();
        }
    }

    private void addClass(){
        // Removing the group first keeps repeated reads from adding duplicate class entries.
        menu.removeGroup(R.id.drawermenubottom);
        for (int i = 0; i < kelas.size(); i++){
            // The class number is parsed again as the item id, so the drawer listener can turn it
            // back into an allKelas index; two entries with the same number would yield two items
            // sharing one id.
            menu.add(R.id.drawermenubottom, Integer.parseInt(kelas.get(i).id), 1, kelas.get(i).kelas);
            menu.setGroupCheckable(R.id.drawermenubottom, true, true);
        }
    }

    private void attachFragment(){
        // Each call replaces the fragment with a new one that holds the full list. A change that
        // arrives while the dashboard is stopped may come after its state was saved.
        MyClass myClass = MyClass.getInstance(kelas);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, myClass).commitAllowingStateLoss();
    }

    @Override
    public void OnClassOpenListener(String id) {
        Intent intent = new Intent(this, DetailClassTeacher.class);
        // Same lookup as the drawer, with id being the class-number string that the fragment
        // passes back from KelasModel.id.
        intent.putExtra("Kelas", allKelas.get(Integer.parseInt(id)));
        intent.putExtra("id", id);
        startActivity(intent);
    }
}
