/*
 * Shows one question for a player to answer, with its four options labelled "A. " to "D. ". Each
 * change of the selected option is reported to the host as a letter. The question shown is
 * soalModels.get(inSoal - 1), so inSoal is 1-based. The host activity must implement
 * EachQuiz.OnCheckedChangeListener, which onAttach casts.
 */
package com.example.fajar.playwithme.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.fajar.playwithme.Model.SoalModel;
import com.example.fajar.playwithme.R;

import java.util.ArrayList;

public class EachQuiz extends Fragment {
    /**
     * Receives the letter on every change of selection, not only on a final choice.
     */
    public interface OnCheckedChangeListener{
        void PilihJawaban(String inJawaban);
    }

    TextView optionA, optionB, optionC, optionD, nomorSoal, soal;
    ArrayList<SoalModel> soalModels;
    RadioGroup radioGroup;
    OnCheckedChangeListener mListener;

    public static EachQuiz getInstance(int inSoal, ArrayList<SoalModel> soalModels){
        EachQuiz fragment = new EachQuiz();
        Bundle bundle = new Bundle();
        bundle.putInt("inSoal", inSoal);
        bundle.putParcelableArrayList("soalModel", soalModels);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (OnCheckedChangeListener)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_each_quiz, container, false);
        soal = view.findViewById(R.id.editTextSoal);
        optionA = view.findViewById(R.id.optionA);
        optionB = view.findViewById(R.id.optionB);
        optionC = view.findViewById(R.id.optionC);
        optionD = view.findViewById(R.id.optionD);
        nomorSoal = view.findViewById(R.id.nomorSoal);
        radioGroup = view.findViewById(R.id.radioGroup);
        // Without arguments nothing is filled and no listener is attached, so choices are never
        // reported.
        if (getArguments()!=null){
            int inSoal = getArguments().getInt("inSoal");
            nomorSoal.setText("Soal ke "+inSoal);
            soalModels = getArguments().getParcelableArrayList("soalModel");
            soal.setText(soalModels.get(inSoal-1).soal);
            optionA.setText("A. "+soalModels.get(inSoal-1).ansA);
            optionB.setText("B. "+soalModels.get(inSoal-1).ansB);
            optionC.setText("C. "+soalModels.get(inSoal-1).ansC);
            optionD.setText("D. "+soalModels.get(inSoal-1).ansD);

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // Starts empty, so a checked id outside the four answer buttons, such as -1
                    // when the group is cleared, is reported as an empty string.
                    String jawaban = "";
                    if (i == R.id.answerA){
                        jawaban = "A";
                    }else if (i == R.id.answerB){
                        jawaban = "B";
                    }else if (i == R.id.answerC){
                        jawaban = "C";
                    }else if (i == R.id.answerD){
                        jawaban = "D";
                    }
                    mListener.PilihJawaban(jawaban);
                }
            });
        }
        
        return view;
    }

}
