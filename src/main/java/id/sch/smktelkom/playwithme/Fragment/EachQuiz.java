/*
 * Shows one quiz question read-only to a player and reports each answer choice to the host
 * activity. The 1-based question number selects entry number minus one from the argument list,
 * whose text fills the question and the four options, each prefixed with its letter. Every change
 * in the radio group is turned into a letter and sent through PilihJawaban at once, so the host
 * sees the latest choice without a submit step.
 */
package id.sch.smktelkom.playwithme.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cydario.com.playwithme.Model.SoalModel;

import id.sch.smktelkom.playwithme.R;

import java.util.ArrayList;

public class EachQuiz extends Fragment {

    TextView soal, optionA, optionB, optionC, optionD, nomorSoal;

    /**
     * This is the fragment's own nested interface, not RadioGroup's listener of the same simple
     * name; the host activity must implement it, or the cast in onAttach throws.
     */
    OnCheckedChangeListener mListener;

    ArrayList<SoalModel> soalModels;
    RadioGroup radioGroup;

    /**
     * Stores the list under "soalModel", the key read back in onCreateView.
     */
    public static EachQuiz getInstance(int inSoal,ArrayList<SoalModel> soalModels) {
        EachQuiz fragment = new EachQuiz();
        Bundle bundle = new Bundle();
        bundle.putInt("inSoal",inSoal);
        bundle.putParcelableArrayList("soalModel", soalModels);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (OnCheckedChangeListener) context;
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


        // Without arguments, no question text is shown and no selection is reported.
        if(getArguments()!= null) {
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
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Stays empty when the checked id is none of the four buttons, such as -1 when
                    // the group is cleared, and the empty string is still sent.
                    String answer = "";

                    if (checkedId == R.id.answerA) {
                        answer = "A";
                    }else if(checkedId == R.id.answerB) {
                        answer = "B";
                    }else if(checkedId == R.id.answerC) {
                        answer = "C";
                    }else if(checkedId == R.id.answerD) {
                        answer = "D";
                    }

                    mListener.PilihJawaban(answer);


                }
            });
        }

        return view;
    }


    public interface OnCheckedChangeListener {
        public void PilihJawaban(String jawaban);
    }
}
