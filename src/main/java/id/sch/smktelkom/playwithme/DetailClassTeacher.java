/*
 * Shows one class to a teacher as tabs and starts quiz creation for it. The id arrives as a string
 * extra and is parsed to an int, and the name comes from the Kelas extra. The tab adapter gets the
 * id plus the UID that SettingUp saved in default shared preferences. OnCreateQuiz, called by the
 * tab content, opens CreateQuiz with the id and name.
 */
package id.sch.smktelkom.playwithme;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.example.fajar.playwithme.Adapter.DetailKelasTeacherTabAdapter;
import id.sch.smktelkom.playwithme.Fragment.ContentDetailClassTeacher;

public class DetailClassTeacher extends AppCompatActivity implements ContentDetailClassTeacher.OnItemClickListenerContentDetailClassTeacher {

    private int id;
    private String kelas;
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_class_teacher);
        // parseInt throws if id is missing or not numeric. The name key is Kelas with a capital K,
        // while the id key is lowercase.
        id=Integer.parseInt(getIntent().getStringExtra("id"));
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar action = getSupportActionBar();
        kelas = getIntent().getStringExtra("Kelas");
        action.setTitle(kelas);
        action.setDisplayHomeAsUpEnabled(true);
        action.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The second getString argument is only a fallback, returned when no UID was saved.
        DetailKelasTeacherTabAdapter adapter = new DetailKelasTeacherTabAdapter(getSupportFragmentManager(),id,sharedPreferences.getString("UID","asdsadasd"));
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void OnCreateQuiz() {
        Intent i = new Intent(this,CreateQuiz.class);
        // id is sent as an int extra, which matches CreateQuiz's getInt read; kelas becomes its
        // title.
        i.putExtra("id",id);
        i.putExtra("kelas",kelas);
        startActivity(i);
    }
}
