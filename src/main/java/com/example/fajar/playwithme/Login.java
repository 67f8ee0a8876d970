/*
 * Entry screen where the user chooses to sign in as a Teacher or a Student. Each choice hides the
 * button row and shows a FormLogin for that user type in the fragment container, and back removes
 * the form and brings the buttons back. FormLogin reports the result through the listener methods:
 * success passes the user type to SettingUp and closes this screen, and failure shows the message
 * in a toast.
 */
package com.example.fajar.playwithme;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.transition.Explode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.example.fajar.playwithme.Fragment.FormLogin;

public class Login extends AppCompatActivity implements FormLogin.OnItemClickListener{
    Button btnStudent,btnTeacher;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content transitions must be requested on the window before any content is set, so this
        // comes before super.onCreate and setContentView. It runs only on API 21 and later, where
        // Explode exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setEnterTransition(new Explode());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);


        btnStudent = findViewById(R.id.btnStudent);
        btnTeacher = findViewById(R.id.btnTeacher);

        btnTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initialFragment("Teacher");
            }
        });
        btnStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initialFragment("Student");
            }
        });
    }


    /**
     * Posts a notification with the fixed id 1, so a later call replaces the earlier notification
     * instead of adding another.
     */
    private void notifiy(){
        NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(this).
                setSmallIcon(R.drawable.logo0000)
                .setContentTitle("Play With Me")
                .setContentText("Let's play with Play With Me")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        notificationManagerCompat.notify(1,notificationCompat.build());
    }

    /**
     * Replaces any form already in the container, so switching between Teacher and Student never
     * stacks forms. The button row is hidden until back removes the form.
     */
    private void initialFragment(String userType){
        FormLogin formLogin = FormLogin.getInstance(userType);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            formLogin.setEnterTransition(new Explode());
        }
        fragmentTransaction.replace(R.id.fragmentContainer,formLogin).commit();
        findViewById(R.id.btnContainer).setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The cast assumes the container only ever holds a FormLogin, as initialFragment is the
        // only code shown that fills it.
        FormLogin formLogin = (FormLogin) fragmentManager.findFragmentById(R.id.fragmentContainer);
        if (formLogin != null){
            fragmentManager.beginTransaction().remove(formLogin).commit();
            findViewById(R.id.btnContainer).setVisibility(View.VISIBLE);
        }else
            super.onBackPressed();
    }

    /**
     * The string received is the user type, which SettingUp stores under "UserType". finish
     * removes the login screen, so back from SettingUp does not return here.
     */
    @Override
    public void OnSuccessFullLogin(String dataOnRetrieve) {
        Intent intent = new Intent(this,SettingUp.class);
        Log.d("dataOnRetrieve",dataOnRetrieve);
        intent.putExtra("UserType",dataOnRetrieve);
        startActivity(intent);
        finish();
    }

    @Override
    public void OnFilureLogin(String result) {
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
    }
}
