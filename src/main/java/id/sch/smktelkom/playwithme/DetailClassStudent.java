/*
 * Shows one class to a student as tabs. The class id and name come from intent extras, and the
 * name becomes the toolbar title. A tab adapter built with the id fills a ViewPager that is linked
 * to a TabLayout. When tab content reports a join through OnJoinNow, StartQuiz opens with that
 * quiz id; Up finishes the activity.
 */
package id.sch.smktelkom.playwithme;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.example.fajar.playwithme.Adapter.DetailKelasStudentTabAdapter;
import com.example.fajar.playwithme.StartQuiz;
import com.example.fajar.playwithme.Fragment.ContentDetailClassStudent;

public class DetailClassStudent extends AppCompatActivity implements ContentDetailClassStudent.OnItemClickListenerContentDetailStudent {
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_class_student);
        // Both extras are read as strings, and getExtras() must be non-null.
        id = getIntent().getExtras().getString("id");
        kelas = getIntent().getExtras().getString("kelas");
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar action = getSupportActionBar();
        action.setTitle(kelas);
        action.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        action.setDisplayHomeAsUpEnabled(true);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager viewPager = findViewById(R.id.viewPager);
        DetailKelasStudentTabAdapter adapter = new DetailKelasStudentTabAdapter(getSupportFragmentManager(),id);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }
    /**
     * Declared after onCreate but assigned there before the title reads it.
     */
    private String kelas;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void OnJoinNow(String idQuiz) {
        // Passes the quiz id as a string under the key id.
        Intent i = new Intent(this,StartQuiz.class);
        i.putExtra("id",idQuiz);
        startActivity(i);

    }
}
