/*
 * Shows an editable form for one question of a quiz list and returns the filled fields to the host
 * activity. The 1-based question number picks the entry at index number minus one, and that
 * entry's text, four options and stored answer letter prefill the form. A radio group keeps the
 * answer letter in a field, and the submit button validates every field before passing all six
 * values through submitSoal. The host activity must implement the nested interface, which onAttach
 * casts it to.
 */
package id.sch.smktelkom.playwithme.Fragment;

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

import com.cydario.com.playwithme.Model.SoalModel;

import id.sch.smktelkom.playwithme.R;

import java.util.ArrayList;

public class CreateEachQuiz extends Fragment {
    Button button;
    EditText soal, optionA, optionB, optionC, optionD;
    /**
     * Unpacked from the "soalmodel" argument; only the entry at inSoal-1 is read.
     */
    ArrayList<SoalModel> soalModels;
    public interface OnItemListenerCreateQuiz {
        public void submitSoal(String soal, String optionA, String optionB, String optionC, String optionD, String answere);
    }

    OnItemListenerCreateQuiz mListener;

    /**
     * Answer letter "A" to "D", or null until one is stored or chosen.
     */
    String answere;

    /**
     * inSoal is 1-based: passing 1 shows the first entry of soalModels, so the list must hold at
     * least inSoal entries.
     */
    public static CreateEachQuiz getInstance(int inSoal,ArrayList<SoalModel> soalModels) {
        CreateEachQuiz fragment = new CreateEachQuiz();
        Bundle bundle = new Bundle();
        bundle.putInt("inSoal",inSoal);
        bundle.putParcelableArrayList("soalmodel",soalModels);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_each_quiz, container, false);
        button = view.findViewById(R.id.btnSubmit);
        soal = view.findViewById(R.id.editTextSoal);
        optionA = view.findViewById(R.id.optionA);
        optionB = view.findViewById(R.id.optionB);
        optionC = view.findViewById(R.id.optionC);
        optionD = view.findViewById(R.id.optionD);

        // Stays 0 when there are no arguments, so the heading then reads "Soal ke 0" and the form
        // is left empty.
        int inSoal = 0;
        if (getArguments() != null) {
            soalModels = getArguments().getParcelableArrayList("soalmodel");
         inSoal = getArguments().getInt("inSoal");
            // For inSoal 3, this and the following lines read soalModels.get(2).
            soal.setText(soalModels.get(inSoal-1).soal);
            optionA.setText(soalModels.get(inSoal-1).ansA);
            optionB.setText(soalModels.get(inSoal-1).ansB);
            optionC.setText(soalModels.get(inSoal-1).ansC);
            optionD.setText(soalModels.get(inSoal-1).ansD);
            // The pre-check below runs before the group listener is attached, so the stored
            // answer is kept here; otherwise submitting again would drop it. A null answer, or any
            // value other than "A" to "D", leaves every radio button unchecked.
            answere = soalModels.get(inSoal-1).answer;
            if(soalModels.get(inSoal-1).answer !=null) {
                if(soalModels.get(inSoal-1).answer.equals("A")) {
                    RadioButton radioAction = view.findViewById(R.id.answerA);
                    radioAction.setChecked(true);
                }else if(soalModels.get(inSoal-1).answer.equals("B")) {
                    RadioButton radioAction = view.findViewById(R.id.answerB);
                    radioAction.setChecked(true);
                }else if(soalModels.get(inSoal-1).answer.equals("C")) {
                    RadioButton radioAction = view.findViewById(R.id.answerC);
                    radioAction.setChecked(true);
                }else if(soalModels.get(inSoal-1).answer.equals("D")) {
                    RadioButton radioAction = view.findViewById(R.id.answerD);
                    radioAction.setChecked(true);
                }
            }
            Log.d("inSoal",""+inSoal);
        }
        TextView nomorSoal = view.findViewById(R.id.nomorSoal);
        nomorSoal.setText("Soal ke "+ inSoal);

        RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
        // This listener is registered after the prefill above, so the prefilled check does not set
        // answere; a user selection replaces the stored answer.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                 // Check ids other than the four answer buttons leave answere unchanged.
                 if (checkedId == R.id.answerA) {
                     answere = "A";
                 }else if(checkedId == R.id.answerB) {
                     answere = "B";
                 }else if(checkedId == R.id.answerC) {
                     answere = "C";
                 }else if(checkedId == R.id.answerD) {
                     answere = "D";
                 }
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isValid()) {
                    // isValid also checks the chosen answer, so answere is never passed as null.
                    mListener.submitSoal(soal.getText().toString(),optionA.getText().toString(),optionB.getText().toString(),optionC.getText().toString(),optionD.getText().toString(),answere);
                }

            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement OnItemListenerCreateQuiz.
        mListener  = (OnItemListenerCreateQuiz) context;
    }

    /**
     * Checks every field without stopping at the first empty one, so all errors show at once.
     * Returns false if any field is empty or no answer is chosen.
     */
    private boolean isValid() {
        boolean check = true;

        if(soal.getText().equals(null) || soal.getText().toString().isEmpty()){
            soal.setError("Please fill this field");
            check = false;
        }else {check = true;}
        if(optionA.getText().equals(null) || optionA.getText().toString().isEmpty()){
            optionA.setError("Please fill this field");
            check = false;
        }
        if(optionB.getText().equals(null) || optionB.getText().toString().isEmpty()){
            optionB.setError("Please fill this field");
            check = false;
        }
        if(optionC.getText().equals(null) || optionC.getText().toString().isEmpty()){
            optionC.setError("Please fill this field");
            check = false;
        }
        if(optionD.getText().equals(null) || optionD.getText().toString().isEmpty()){
            optionD.setError("Please fill this field");
            check = false;
        }
        // A missing answer shows a short toast instead of a field error, and it also fails the
        // check.
        if(answere == null){
            Toast.makeText(getContext(), "Please choose the answer", Toast.LENGTH_SHORT).show();
            check = false;
        }

        return check;
    }
}
