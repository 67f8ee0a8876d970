/*
 * Runs a timed quiz. It loads the chosen quiz's questions once from Firebase, using the stored
 * "Kelas" and the "id" extra, and shows them one at a time in an EachQuiz fragment. A chain of
 * ten-second rounds drives the flow. At the end of each round, a delayed task scores the current
 * pick, advances inSoal and writes the running score to the player's node. It then starts the next
 * round or closes the activity.
 */
package com.example.fajar.playwithme;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fajar.playwithme.Fragment.EachQuiz;
import com.example.fajar.playwithme.Model.SoalModel;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class StartQuiz extends AppCompatActivity implements EachQuiz.OnCheckedChangeListener {



    //variable untuk database
    SharedPreferences sharedPreferences;
    String id;
    private ArrayList<SoalModel> soalModels = new ArrayList<>();


    //variable untuk countdown
    private TextView waktuQuiz;
    private int soalSize;
    /**
     * Worth of one question, so that answering every question right sums to 100. With 4 questions
     * it is 25.0, and 3 right answers give 75.0.
     */
    private double perSoal;

    //variable untuk nampilin score
    private double myPoint;
    private String thisAns;
    /**
     * One-based number of the question on screen; onPointCheck reads soalModels at inSoal-1.
     */
    private int inSoal = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_quiz);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        waktuQuiz = findViewById(R.id.waktuQuiz);

        //get intent from other section
        Bundle extras = getIntent().getExtras();
        id = extras.getString("id");
        Log.d("LogPlayWithMe", id + " " + "||" + " " + sharedPreferences.getString("Kelas", null));

        //get soal
        getFirebase();
        // The first round's countdown starts here without waiting for the questions; the fragment
        // is attached only later, from onDataChange.
        onHandlerSoal();
    }

    private void getFirebase(){
        //get all soal
        FirebaseDatabase.getInstance().getReference("Kuis/" + sharedPreferences.getString("Kelas", null) + "/" + id + "/Soal")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        for (DataSnapshot eachData: dataSnapshot.getChildren()){
                            SoalModel soalModel = eachData.getValue(SoalModel.class);
                            soalModels.add(soalModel);
                        }

                        soalSize = soalModels.size();
                        perSoal = 100.0 / soalSize;
                        attachFragment();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    private void attachFragment(){
        EachQuiz eachQuiz = EachQuiz.getInstance(inSoal, soalModels);
        // The timer moves on while the quiz is in the background, after its state was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, eachQuiz).commitAllowingStateLoss();
    }

    private void onHandlerSoal(){
        //countdown timer
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 10);
        valueAnimator.setDuration(10000);
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int duration = (int) animation.getAnimatedValue();
                int timer = 10 - duration;
                waktuQuiz.setText("Waktu Quiz " + Integer.toString(timer) + " Detik");
            }
        });

        //cross soal checker
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Scoring must come before inSoal++ because it looks up the question just shown.
                onPointCheck();
                inSoal++;
                // The whole running score is written after every question, and Status is set to
                // "Done" each time.
                insertPointToFirebase();
                //ganti soal
                if (inSoal <= soalSize){
                    Toast.makeText(StartQuiz.this, "Point anda " + myPoint, Toast.LENGTH_SHORT).show();
                    onHandlerSoal();
                    attachFragment();
                }
                //kalo soal habis
                else {
                    finish();
                }
            }
        }, 10000);
    }

    //untuk nyocokin jawabannya radio button
    @Override
    public void PilihJawaban(String Jawaban) {
        // A later pick in the same round overwrites an earlier one.
        thisAns = Jawaban;
    }

    private void onPointCheck(){
        //get soal yang bener
        if (thisAns != null && thisAns.equals(soalModels.get(inSoal-1).answer)){
            myPoint += perSoal;
        }
        // Cleared so an unanswered question is not scored with the previous pick.
        thisAns = null;
    }

    private void insertPointToFirebase(){
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Kuis/" + sharedPreferences.getString("Kelas", null) + "/" + id + "/Player/" + sharedPreferences.getString("UID", null));
        databaseReference.child("MyPoint").setValue(myPoint+"");
        databaseReference.child("Status").setValue("Done");
    }

    //buat block back
    @Override
    public void onBackPressed() {

    }
}
