/*
 * Shows a class to a student as swipeable tabs. The class id and name come from the intent extras:
 * the name titles the toolbar, and the id goes to DetailKelasStudentTabAdapter, which feeds the
 * ViewPager that the TabLayout mirrors. When a tab's content calls OnJoinNow, the student is taken
 * to StartQuiz for that quiz.
 */
package com.example.fajar.playwithme;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.example.fajar.playwithme.Adapter.DetailKelasStudentTabAdapter;
import com.example.fajar.playwithme.Fragment.ContentDetailClassStudent;

public class DetailClassStudent extends AppCompatActivity implements ContentDetailClassStudent.OnItemClickListenerContentDetailStudent {
    /**
     * Here the class id is read as a String extra, while DetailClassTeacher reads its id as a
     * string that it parses to an int.
     */
    private String id,kelas;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_class_student);
        id = getIntent().getExtras().getString("id");
        kelas = getIntent().getExtras().getString("kelas");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(kelas);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager viewPager = findViewById(R.id.viewPager);

        DetailKelasStudentTabAdapter detailKelasStudentTabAdapter = new DetailKelasStudentTabAdapter(getSupportFragmentManager(),id);
        viewPager.setAdapter(detailKelasStudentTabAdapter);
        // Called after the adapter is set, so the tabs are built from the adapter's pages.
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
     * Callback from ContentDetailClassStudent. The quiz id comes from the parameter, which shadows
     * the class-id field, and is passed to StartQuiz under the key "id".
     */
    @Override
    public void OnJoinNow(String id) {
        Intent intent = new Intent(this,StartQuiz.class);
        intent.putExtra("id",id);
        startActivity(intent);
    }
}
