/*
 * Collects an email and password, signs in with Firebase Authentication and reports the outcome to
 * the host activity. The loginAs argument becomes both the button label and the user type passed
 * back on success, so one form serves each kind of user. A click checks that both fields hold text
 * and shows the progress bar. The bar is hidden again when the sign-in task completes, whether it
 * succeeded or failed.
 */
package com.example.fajar.playwithme.Fragment;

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

import com.example.fajar.playwithme.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

public class FormLogin extends Fragment {

    public interface OnItemClickListener{
        void OnSuccessFullLogin(String UserType);
        void OnFilureLogin(String Msg);
    }

    /**
     * Set only when the host implements OnItemClickListener; otherwise it stays null.
     */
    public OnItemClickListener mListener;

    ProgressBar progressBar;
    String userType;
    Context context;
    Button btnLogin;
    TextView editTextEmail, editTextPassword;

    /**
     * Stores loginAs under the same key that onCreateView checks.
     */
    public static FormLogin getInstance(String loginAs){
        FormLogin formLogin = new FormLogin();
        Bundle bundle = new Bundle();
        bundle.putString("loginAs", loginAs);
        formLogin.setArguments(bundle);
        return formLogin;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_form_login, container, false);
        btnLogin = view.findViewById(R.id.btnLogin);
        editTextEmail = view.findViewById(R.id.editTextEmail);
        editTextPassword = view.findViewById(R.id.editTextPassword);
        progressBar = view.findViewById(R.id.progresBar);
        editTextEmail.setText("player@mail.example");
        editTextPassword.setText("YOUR_PASSWORD");
        // getArguments() is dereferenced directly, so the fragment must be created through
        // getInstance.
        if (getArguments().containsKey("loginAs")){
            userType = getArguments().getString("loginAs");
            btnLogin.setText("LOGIN AS "+getArguments().getString("loginAs"));
        }
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()){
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
        if (context instanceof OnItemClickListener){
            mListener = (OnItemClickListener)context;
        }
    }

    private void login(String email, String password){
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        mAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                // On failure the exception's toString text, which includes its class name, is
                // passed on as the message.
                if (task.isSuccessful()){
                    mListener.OnSuccessFullLogin(userType);
                }else{
                    mListener.OnFilureLogin(task.getException().toString());
                }
                // Runs after either branch, so the progress bar is hidden on success and on
                // failure alike.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private boolean isValid(){
        boolean isTrue = true;
        // Both fields are checked even when the first fails, so each empty field shows its own
        // error.
        if (editTextEmail.getText().equals("")||editTextEmail.getText().toString().isEmpty()){
            editTextEmail.setError("Please fill this field");
            isTrue = false;
        }
        if (editTextPassword.getText().equals("")||editTextPassword.getText().toString().isEmpty()){
            editTextPassword.setError("Please fill this field");
            isTrue = false;
        }
        return isTrue;
    }
}
