/*
 * Shows a class to its teacher as tabs and starts quiz creation for it. The class id arrives as a
 * string extra and is parsed to an int. It is passed, together with the UID stored in the default
 * preferences, to DetailKelasTeacherTabAdapter for the ViewPager and TabLayout. OnCreateQuiz,
 * called from the tab content, opens CreateQuiz with the class id and name.
 */
package com.example.fajar.playwithme;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.example.fajar.playwithme.Adapter.DetailKelasTeacherTabAdapter;
import com.example.fajar.playwithme.Fragment.ContentDetailClassTeacher;

public class DetailClassTeacher extends AppCompatActivity implements ContentDetailClassTeacher.OnItemClickListenerContentDetailClassTeacher {
    private int id;
    private String kelas;
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_class_teacher);
        // Integer.parseInt throws NumberFormatException if the "id" extra is missing or not a
        // whole number.
        id = Integer.parseInt(getIntent().getStringExtra("id"));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The class name is read under the key "Kelas" with a capital K, but passed on to
        // CreateQuiz under the lowercase key "kelas".
        kelas = getIntent().getStringExtra("Kelas");
        actionBar.setTitle(kelas);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // When no UID is stored yet, a fixed fallback string is passed instead of null.
        DetailKelasTeacherTabAdapter detailKelasTeacherTabAdapter = new DetailKelasTeacherTabAdapter(getSupportFragmentManager(),id,sharedPreferences.getString("UID","asdsadasd"));
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(detailKelasTeacherTabAdapter);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The id is put as an int extra because CreateQuiz reads it with getInt. The class name is put
     * under "kelas", which CreateQuiz uses for its title.
     */
    @Override
    public void OnCreateQuiz() {
        Intent intent = new Intent(this, CreateQuiz.class);
        intent.putExtra("id",id);
        intent.putExtra("kelas",kelas);
        startActivity(intent);
    }
}
