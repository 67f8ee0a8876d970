/*
 * Lets a teacher write a multiple-choice quiz for one class and upload it to the Firebase Realtime
 * Database. The screen switches between a form for the title and number of questions and an editor
 * panel, where attachFragment shows a CreateEachQuiz for the current question number inSoal.
 * submitSoal is the CreateEachQuiz listener callback: it stores the entered text into soalModels
 * at index inSoal-1 and moves to the next question. Once the last question is submitted and every
 * question has text, uploadToFirebase writes all questions and a status under the class id and the
 * stored UID, then closes the activity.
 */
package com.example.fajar.playwithme;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.fajar.playwithme.Fragment.CreateEachQuiz;
import com.example.fajar.playwithme.Model.SoalModel;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;

public class CreateQuiz extends AppCompatActivity implements CreateEachQuiz.OnItemListenerCreateQuiz {

    /**
     * 1-based number of the question on screen; the matching list index is inSoal-1. It stays
     * within 1..quizLength through the wrap-around in the create, previous and next handlers.
     */
    private int inSoal = 1;
    /**
     * True while the question editor is showing; back and the Up button use it to return to the
     * form instead of leaving.
     */
    private boolean isOpenFragment = false;
    /**
     * Set once createSoalModel has built the list, so later create clicks rebuild only when the
     * length grows.
     */
    private boolean isCreated = false;
    /**
     * id is the class id from the intent, used in the database path; quizLength stays 0 until the
     * first valid create click parses the form.
     */
    private int id, quizLength;
    private String kelas;
    /**
     * One SoalModel per question, kept when the user goes back to the form, so answers already
     * entered survive a second create click.
     */
    ArrayList<SoalModel> soalModels = new ArrayList<>();
    EditText titleQuiz,lengthQuiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_quiz);
        id = getIntent().getExtras().getInt("id");
        kelas = getIntent().getExtras().getString("kelas");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Quiz for "+kelas);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        Button btnCreate = findViewById(R.id.btnCreate);
        titleQuiz = findViewById(R.id.titleQuiz);
        lengthQuiz = findViewById(R.id.lengthQuiz);


        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()){
                    if (inSoal < 1){
                        inSoal++;
                    }else {
                        // This compares against the length from the previous click. On the first
                        // click quizLength is still 0, so inSoal resets to 1. Later, for example,
                        // inSoal 3 with a previous length of 5 becomes 4.
                        if (inSoal >= quizLength)
                            inSoal = 1;
                        else
                            inSoal++;
                    }

                    Log.d("inSoal","Soal ke-"+inSoal);
                    // Hides the keyboard for both form fields before the form is replaced by the
                    // editor.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(lengthQuiz.getWindowToken(),0);
                    imm.hideSoftInputFromWindow(titleQuiz.getWindowToken(),0);

                    // isValid has already ensured the field is non-empty and from 1 to 30.
                    quizLength = Integer.parseInt(lengthQuiz.getText().toString());
                    // A length lowered on the form wraps the question number back to 1.
                    if (inSoal > quizLength)
                        inSoal = 1;
                    // The list keeps the answers already entered and grows when the length is
                    // raised on the form.
                    if (!isCreated || soalModels.size() < quizLength){
                        createSoalModel();
                    }
                    attachFragment();

                }
            }
        });
        // Previous wraps from the first question to the last. For example, with a length of 5,
        // question 1 goes to 5.
        findViewById(R.id.quizBefore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inSoal <= 1 ){
                    inSoal = quizLength;
                }else {
                    inSoal --;
                }

                attachFragment();
                Log.d("inSoal","Soal ke-"+inSoal);
            }
        });
        // Next wraps from the last question back to the first. For example, with a length of 5,
        // question 5 goes to 1.
        findViewById(R.id.quizAfter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inSoal >= quizLength)
                    inSoal = 1;
                else
                    inSoal++;
                attachFragment();
                Log.d("inSoal","Soal ke-"+inSoal);
            }
        });


    }

    /**
     * Leaving the editor only hides it and shows the form again. soalModels and inSoal are kept,
     * so the next create click resumes from the stored answers.
     */
    @Override
    public void onBackPressed() {
        if (isOpenFragment){
            findViewById(R.id.controlQuiz).setVisibility(View.GONE);
            findViewById(R.id.fragmentContainer).setVisibility(View.GONE);
            findViewById(R.id.formContainer).setVisibility(View.VISIBLE);
            isOpenFragment = false;
        }else
            super.onBackPressed();
    }

    /**
     * Both fields are always checked, so both can show an error at once. The length is 1 to 30.
     */
    private boolean isValid(){
        boolean valid = false;
        if(!titleQuiz.getText().toString().equals("") && !titleQuiz.getText().toString().isEmpty()){
            valid = true;
        }else {
            titleQuiz.setError("Please fill this field");
            valid = false;
        }

        if(!lengthQuiz.getText().toString().equals("") && !lengthQuiz.getText().toString().isEmpty()){
            if (Integer.parseInt(lengthQuiz.getText().toString()) > 30){
                lengthQuiz.setError("Max length quiz is 30");
                valid = false;
            }else if (Integer.parseInt(lengthQuiz.getText().toString()) < 1){
                lengthQuiz.setError("Min length quiz is 1");
                valid = false;
            }
        }else {
            lengthQuiz.setError("Please fill this field");
            valid = false;
        }
        return valid;
    }

    /**
     * Shows the navigation controls and the editor and hides the form. Each call commits a fresh
     * CreateEachQuiz for the current inSoal, built with the soalModels list, in place of any
     * editor already there.
     */
    private void attachFragment(){
        isOpenFragment = true;
        findViewById(R.id.controlQuiz).setVisibility(View.VISIBLE);
        findViewById(R.id.formContainer).setVisibility(View.GONE);
        findViewById(R.id.fragmentContainer).setVisibility(View.VISIBLE);

        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer,CreateEachQuiz.getInstance(inSoal,soalModels)).commit();
    }

    /**
     * The Up arrow mirrors onBackPressed: from the editor it goes back to the form, and from the
     * form it finishes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if(this.isOpenFragment){
                findViewById(R.id.controlQuiz).setVisibility(View.GONE);
                findViewById(R.id.fragmentContainer).setVisibility(View.GONE);
                findViewById(R.id.formContainer).setVisibility(View.VISIBLE);
                isOpenFragment = false;
            }else {
                finish();
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The answers always go into the entry for the question on screen. Below the last question,
     * inSoal advances; for example, with a length of 3, submitting question 2 fills index 1 and
     * the next editor shows question 3. On the last question it either uploads or shows a toast
     * and stays on that question. attachFragment runs in both cases.
     */
    @Override
    public void submitSoal(String soal, String ansA, String ansB, String ansC, String ansD, String answer) {
        soalModels.get(inSoal-1).soal = soal;
        soalModels.get(inSoal-1).ansA = ansA;
        soalModels.get(inSoal-1).ansB = ansB;
        soalModels.get(inSoal-1).ansC = ansC;
        soalModels.get(inSoal-1).ansD = ansD;
        soalModels.get(inSoal-1).answer = answer;

        if(inSoal >= quizLength){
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

    /**
     * Only appends blank SoalModels from the current size up to quizLength, so existing entries
     * are kept. For example, a size of 5 with a length of 8 adds 3 entries. A shorter length
     * leaves the extra entries in place.
     */
    private void createSoalModel(){

        isCreated = true;
        for (int i=soalModels.size(); i<quizLength; i++){
            soalModels.add(new SoalModel());
        }
    }

    /**
     * Called only when inSoal >= quizLength. It checks that indices 0..inSoal-1 each have question
     * text set.
     */
    private boolean isQuizValid(){
        boolean isValid = true;
        for(int i=0; i<inSoal; i++){
            if (soalModels.get(i).soal == null){
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * Each question is written at Kuis/<id>/<UID>/Soal/<index> with a 0-based index, and then
     * Status is set to "Available". The UID comes from the preferences written by SettingUp. The
     * setValue writes are asynchronous, and finish runs without waiting for them.
     */
    private void uploadToFirebase(){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FirebaseDatabase database = FirebaseDatabase.getInstance();

        for (int in = 0; in<inSoal; in++){
            database.getReference("Kuis/"+id+"/"+sharedPreferences.getString("UID",null)+"/Soal/"+in).setValue(soalModels.get(in));
        }
        database.getReference("Kuis/"+id+"/"+sharedPreferences.getString("UID",null)+"/Status").setValue("Available");
        finish();
    }
}
