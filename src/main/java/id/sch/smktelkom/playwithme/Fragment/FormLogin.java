/*
 * Signs a user in with email and password through Firebase Authentication and reports the outcome
 * to the host activity. The "loginAs" argument labels the button and is returned unchanged on
 * success, so the host can tell which kind of user logged in. A click first checks that both
 * fields are filled, then shows the progress bar, starts the asynchronous sign-in and hides the
 * bar when it completes.
 */
package id.sch.smktelkom.playwithme.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import id.sch.smktelkom.playwithme.R;

public class FormLogin extends Fragment {

    String userType;

    Button btnLogin;
    TextView editTextEmail;
    TextView editTextPassword;
    ProgressBar progressBar;

    Context context;

    /**
     * Set only when the host activity implements OnItemClickListener; otherwise it stays null.
     */
    public OnItemClickListener mListener;

    public static FormLogin getInstance(String loginAs) {
        FormLogin fragment = new FormLogin();
        Bundle bundle = new Bundle();
        bundle.putString("loginAs",loginAs);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_form_login, container, false );

        btnLogin = view.findViewById(R.id.btnLogin);
        editTextEmail = view.findViewById(R.id.editTextEmail);
        editTextPassword = view.findViewById(R.id.editTextPassword);
        progressBar = view.findViewById(R.id.progresBar);

        // getArguments() must not be null here, so the fragment is expected to be created through
        // getInstance.
        if(getArguments().containsKey("loginAs")) {
            userType = getArguments().getString("loginAs");
            btnLogin.setText("LOGIN AS "+getArguments().getString("loginAs"));
        }

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is sent when a field is empty; the error marks set by isValid stay on
                // the fields.
                if(isValid()) {
                    progressBar.setVisibility(View.VISIBLE);
                    login(editTextEmail.getText().toString(), editTextPassword.getText().toString());
                }


            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if(context instanceof OnItemClickListener) {
             mListener = (OnItemClickListener) context;
        }
    }

    private void login(String email, String password) {
        // Runs asynchronously: the result arrives in onComplete after the click handler has
        // returned.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email,password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if(task.isSuccessful()){
                    mListener.OnSuccessFullLogin(userType);
                } else {
                    // The message is the exception's toString, so it holds the exception class
                    // name as well as its message.
                    mListener.OnFilureLogin(task.getException().toString());


                }
                // Hidden after either outcome, once the host callback has returned.
                progressBar.setVisibility(View.GONE);
            }
        });
    }



    /**
     * Checks both fields so both errors show at once, and returns false if either is empty.
     */
    private boolean isValid() {
        boolean check = true;
        if(editTextEmail.getText().equals("") || editTextEmail.getText().toString().isEmpty()){
            editTextEmail.setError("Please fill this field");
            check = false;
        }else {check = true;}
        if(editTextPassword.getText().equals("") || editTextPassword.getText().toString().isEmpty()){
            editTextPassword.setError("Please fill this field");
            check = false;
        }
        return check;

    }

    public interface OnItemClickListener {
        public void OnFilureLogin(String message);

        public void OnSuccessFullLogin(String userType);

    }
}
