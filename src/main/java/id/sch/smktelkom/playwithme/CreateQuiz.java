/*
 * Lets a teacher build a quiz for one class. A form first takes a title and a question count, then
 * a fragment edits one question at a time. inSoal is the 1-based number of the question on screen
 * and indexes soalModels, which holds one SoalModel per question. The create, previous and next
 * buttons move inSoal with wraparound and call attachFragment. The fragment reports each edit
 * through submitSoal, which stores it and advances; on the last question it checks that each soal
 * is non-null, then writes all entries and a Status node to Firebase Realtime Database under
 * Kuis/id/UID.
 */
package id.sch.smktelkom.playwithme;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.database.FirebaseDatabase;
import com.cydario.com.playwithme.Model.SoalModel;

import id.sch.smktelkom.playwithme.Fragment.CreateEachQuiz;

import java.util.ArrayList;

public class CreateQuiz extends AppCompatActivity implements CreateEachQuiz.OnItemListenerCreateQuiz {
    /**
     * Class id from the launching intent; forms the second segment of every upload path.
     */
    private int id;
    private String kelas;
    EditText titleQuiz;
    EditText lengthQuiz;
  /**
   * One entry per question, at index inSoal-1. The list only grows, so lowering the length leaves
   * extra entries, and upload never reaches them.
   */
  ArrayList<SoalModel> soalModels = new ArrayList<>();
    /**
     * 1-based number of the question being edited; starts at 1.
     */
    private int inSoal=1;
    /**
     * Question count parsed from the form. It stays 0 until the first valid create click.
     */
    private int quizLength;
    /**
     * True while the question editor is showing instead of the form; back and Up use it to return
     * to the form.
     */
    private boolean isOpenFragment = false;
    /**
     * Set once the list has been filled for the first time.
     */
    private boolean isCreated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_quiz);
        // getExtras() must be non-null. DetailClassTeacher puts id as an int and kelas as a
        // string.
        id = getIntent().getExtras().getInt("id");
        kelas = getIntent().getExtras().getString("kelas");
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar action = getSupportActionBar();
        action.setTitle("Quiz for "+kelas);
        action.setDisplayHomeAsUpEnabled(true);
        action.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        final Button create = findViewById(R.id.btnCreate);
        titleQuiz = findViewById(R.id.titleQuiz);
        lengthQuiz = findViewById(R.id.lengthQuiz);
            create.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The step runs before quizLength is re-read, so it uses the previous length.
                    // On the first click quizLength is 0, so inSoal 1 wraps to 1. Reopening with
                    // an old length of 5 at question 2 moves to 3.
                    if (isValid()){
                        if (inSoal<1){
                            inSoal++;
                        }else {
                            if (inSoal>=quizLength){
                                inSoal=1;
                            }else {
                                inSoal++;
                            }
                        }
                        Log.d("inSoal","Soal ke-"+inSoal);
                        // Hides the keyboard from both fields before the form is hidden.
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(lengthQuiz.getWindowToken(), 0);
                        imm.hideSoftInputFromWindow(titleQuiz.getWindowToken(), 0);
                        // isValid has already checked that the length is from 1 to 30.
                        quizLength=Integer.parseInt(lengthQuiz.getText().toString());
                        // A length lowered on the form wraps the question number back to 1.
                        if (inSoal>quizLength){
                            inSoal=1;
                        }
                        // The list is built once, so reopening the form keeps earlier answers; a
                        // later, larger length adds the missing questions.
                        if (!isCreated||soalModels.size()<quizLength){
                            createSoalModel();
                        }
                        attachFragment();
                    }

                }
            });
        findViewById(R.id.quizBefore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous wraps from the first question to the last, e.g. 1 of 5 becomes 5.
                if (inSoal<=1){
                    inSoal=quizLength;
                }else {
                    inSoal=inSoal-1;
                }
                attachFragment();
                Log.d("inSoal","Soal ke-"+inSoal);
            }
        });
        findViewById(R.id.quizAfter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next wraps from the last question to the first, e.g. 5 of 5 becomes 1.
                if (inSoal>=quizLength){
                    inSoal=1;
                }else {
                    inSoal=inSoal+1;
                }
                attachFragment();
                Log.d("inSoal","Soal ke-"+inSoal);
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Back from the editor returns to the form instead of leaving; the activity closes only
        // when back is pressed on the form.
        if (isOpenFragment){
            findViewById(R.id.controlQuiz).setVisibility(View.GONE);
            findViewById(R.id.fragmentContainer).setVisibility(View.GONE);
            findViewById(R.id.formContainer).setVisibility(View.VISIBLE);
            isOpenFragment=false;
        }else {
            super.onBackPressed();
        }

    }

    /**
     * Checks both fields so each shows its own error. True only with a title and a length from 1
     * to 30; "Math" with "31" or "0" gives false.
     */
    private boolean isValid() {
        boolean status = false;
        boolean titleValid = false;
        if (titleQuiz.getText().toString().equals("")||titleQuiz.getText().toString().isEmpty()){
            titleQuiz.setError("Please fill this field");
        }else {
            titleValid = true;
        }
        if (lengthQuiz.getText().toString().equals("")||lengthQuiz.getText().toString().isEmpty()){
            lengthQuiz.setError("Please fill this field");
        }else {
            if (Integer.parseInt(lengthQuiz.getText().toString())>30){
                lengthQuiz.setError("Max length quiz is 30");
            }else if (Integer.parseInt(lengthQuiz.getText().toString())<1){
                lengthQuiz.setError("Min length quiz is 1");
            }else {
                // Reached only with a length in range, so the result is true exactly when the
                // title was also filled.
                status=titleValid;
            }
        }
        return status;
    }

    /**
     * Shows the editor and its controls, and hides the form. It then replaces the container with a
     * new fragment built from inSoal and soalModels; every navigation step rebuilds it this way.
     */
    private void attachFragment() {
        isOpenFragment = true;
        findViewById(R.id.controlQuiz).setVisibility(View.VISIBLE);
        findViewById(R.id.formContainer).setVisibility(View.GONE);
        findViewById(R.id.fragmentContainer).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer,CreateEachQuiz.getInstance(inSoal,soalModels)).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like back: it closes the editor first and finishes only from the form.
        if (item.getItemId()==android.R.id.home){
            if (isOpenFragment){
                findViewById(R.id.controlQuiz).setVisibility(View.GONE);
                findViewById(R.id.fragmentContainer).setVisibility(View.GONE);
                findViewById(R.id.formContainer).setVisibility(View.VISIBLE);
                isOpenFragment=false;
            }else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void submitSoal(String soal, String ansA, String ansB, String ansC, String ansD, String answer) {
        // Stores the fragment's values in the current entry; inSoal-1 turns the 1-based number
        // into a list index.
        soalModels.get(inSoal-1).soal = soal;
        soalModels.get(inSoal-1).ansA= ansA;
        soalModels.get(inSoal-1).ansB= ansB;
        soalModels.get(inSoal-1).ansC= ansC;
        soalModels.get(inSoal-1).ansD= ansD;
        soalModels.get(inSoal-1).answer= answer;
        // On the last question (e.g. 5 of 5) this tries to upload; otherwise it moves to the next
        // question. Either way the editor is redrawn.
        if (inSoal>=quizLength){
            if (isQuizValid()){
                uploadToFirebase();
                Toast.makeText(this, "Uploading your Quiz.... Please wait....", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(this, "Please fill all the question", Toast.LENGTH_SHORT).show();
            }
        }else {
            inSoal++;
        }
        attachFragment();
    }

    private void createSoalModel() {
        isCreated = true;
        // Starts at the current size, so earlier entries keep their text and only new slots are
        // added. For example, size 3 with length 5 adds two.
        for (int i = soalModels.size(); i < quizLength; i++) {
            soalModels.add(new SoalModel());
        }
    }
    private boolean isQuizValid() {
        boolean status = true;
        // Checks indices below inSoal, which here is the last question number. With length 5 that
        // covers entries 0 to 4.
        for (int i = 0; i < inSoal; i++) {
            if (soalModels.get(i).soal==null){
                status = false;
            }
        }
        return status;
    }
    private void uploadToFirebase() {
        // UID is the value SettingUp saved to default preferences after sign-in.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        // Writes each entry under Soal/index, counting from 0, then sets Status to Available.
        // finish runs right after the writes are issued.
        for (int i = 0; i < inSoal; i++) {
            database.getReference("Kuis/"+id+"/"+sharedPreferences.getString("UID",null)+"/Soal/"+i).setValue(soalModels.get(i));
        }
        database.getReference("Kuis/"+id+"/"+sharedPreferences.getString("UID",null)+"/Status").setValue("Available");
        finish();
    }
}
