/*
 * Lets a teacher write or edit one multiple-choice question: its text, four options and the letter
 * of the right answer. The 1-based position inSoal selects soalModels.get(inSoal - 1), whose
 * values prefill the fields and pre-check the radio button for the stored answer. The radio group
 * listener keeps answere in step with the checked button. The submit button sends all six values
 * to the host through submitSoal once isValid passes. The host activity must implement
 * OnItemListenerCreateQuiz, which onAttach casts.
 */
package com.example.fajar.playwithme.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fajar.playwithme.Model.SoalModel;
import com.example.fajar.playwithme.R;

import java.util.ArrayList;

public class CreateEachQuiz extends Fragment {

    /**
     * Read only to prefill the form; edited values go back through the callback, not into this
     * list.
     */
    ArrayList<SoalModel> soalModels;
    /**
     * The chosen answer letter, A to D, or null until one is loaded or picked.
     */
    String answere;
    EditText soal, optionA, optionB, optionC, optionD;
    Button button;

    public interface OnItemListenerCreateQuiz{
        void submitSoal(String soal, String a, String b, String c, String d, String jawab);
    }

    OnItemListenerCreateQuiz mListener;

    /**
     * inSoal is 1-based: passing 3 makes onCreateView show the item at index 2 and label it Soal
     * ke 3.
     */
    public static CreateEachQuiz getInstance(int inSoal, ArrayList<SoalModel> soalModels){
        CreateEachQuiz fragment = new CreateEachQuiz();
        Bundle bundle = new Bundle();
        bundle.putInt("inSoal", inSoal);
        bundle.putParcelableArrayList("soalmodel", soalModels);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_create_each_quiz, container, false);
        button = view.findViewById(R.id.btnSubmit);
        soal = view.findViewById(R.id.editTextSoal);
        optionA = view.findViewById(R.id.optionA);
        optionB = view.findViewById(R.id.optionB);
        optionC = view.findViewById(R.id.optionC);
        optionD = view.findViewById(R.id.optionD);
        // Stays 0 when there are no arguments, so the heading then reads Soal ke 0 and no field is
        // filled.
        int nomor = 0;
        if (getArguments()!=null){
            soalModels = getArguments().getParcelableArrayList("soalmodel");
            nomor = getArguments().getInt("inSoal");
            soal.setText(soalModels.get(nomor-1).soal);
            optionA.setText(soalModels.get(nomor-1).ansA);
            optionB.setText(soalModels.get(nomor-1).ansB);
            optionC.setText(soalModels.get(nomor-1).ansC);
            optionD.setText(soalModels.get(nomor-1).ansD);
            // This pre-check runs before the group listener below is attached, so the stored
            // answer is kept in answere here; otherwise submitting again would drop it.
            answere = soalModels.get(nomor-1).answer;
            // A stored answer other than A to D checks no button, though answere still holds it.
            if (soalModels.get(nomor-1).answer != null){
                if (soalModels.get(nomor-1).answer.equals("A")) {
                    RadioButton rd = view.findViewById(R.id.answerA);
                    rd.setChecked(true);
                }else if (soalModels.get(nomor-1).answer.equals("B")) {
                    RadioButton rd = view.findViewById(R.id.answerB);
                    rd.setChecked(true);
                }else if (soalModels.get(nomor-1).answer.equals("C")) {
                    RadioButton rd = view.findViewById(R.id.answerC);
                    rd.setChecked(true);
                }else if (soalModels.get(nomor-1).answer.equals("D")) {
                    RadioButton rd = view.findViewById(R.id.answerD);
                    rd.setChecked(true);
                }
            }
            
            Log.d("inSoal", nomor+"");
        }
        TextView nomorSoal = view.findViewById(R.id.nomorSoal);
        nomorSoal.setText("Soal ke "+nomor+"");


        RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
        // A checked id other than the four answer buttons leaves answere unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.answerA) {
                    answere = "A";
                }else if (i == R.id.answerB){
                    answere = "B";
                }else if (i == R.id.answerC){
                    answere = "C";
                }else if (i == R.id.answerD){
                    answere = "D";
                }
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isValid also needs a chosen letter, so answere is never null when submitted.
                if (isValid()){
                    // Field text is sent exactly as typed, without trimming.
                    mListener.submitSoal(soal.getText().toString(), optionA.getText().toString(), optionB.getText().toString(), optionC.getText().toString(), optionD.getText().toString(), answere);
                }
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity lacks the interface.
        mListener = (OnItemListenerCreateQuiz)context;
    }

    // Every empty field gets its own error mark
    private boolean isValid(){
        // Returns true only when all five fields hold text and a letter is chosen. Whitespace
        // alone counts as text.
        boolean isTrue = true;
        if (soal.getText().equals(null) || soal.getText().toString().isEmpty()){
            soal.setError("Please fill this field");
            isTrue = false;
        }
        if (optionA.getText().equals(null) || optionA.getText().toString().isEmpty()){
            optionA.setError("Please fill this field");
            isTrue = false;
        }
        if (optionB.getText().equals(null) || optionB.getText().toString().isEmpty()){
            optionB.setError("Please fill this field");
            isTrue = false;
        }
        if (optionC.getText().equals(null) || optionC.getText().toString().isEmpty()){
            optionC.setError("Please fill this field");
            isTrue = false;
        }
        if (optionD.getText().equals(null) || optionD.getText().toString().isEmpty()){
            optionD.setError("Please fill this field");
            isTrue = false;
        }
        // This toast is shown together with any field errors set above, since every check runs
        // before returning.
        if (answere == null){
            Toast.makeText(getContext(), "Please choose the answer", Toast.LENGTH_SHORT).show();
            isTrue = false;
        }
        
        return isTrue;
    }
}
