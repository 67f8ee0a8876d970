/*
 * Entry screen where the user picks Teacher or Student, then signs in through a FormLogin
 * fragment. Each button swaps that fragment into the container with the chosen type and hides the
 * buttons; back removes the fragment and shows them again. On success FormLogin calls
 * OnSuccessFullLogin, which hands the type to SettingUp and closes this screen. On failure its
 * message appears as a toast. Explode transitions run only on Lollipop and later.
 */
package id.sch.smktelkom.playwithme;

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

import id.sch.smktelkom.playwithme.Fragment.FormLogin;

public class Login extends AppCompatActivity implements FormLogin.OnItemClickListener {

    Button btnStudent,btnTeacher;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content-transition feature must be requested before content is set, so it comes
        // ahead of super.onCreate and setContentView.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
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
     * Posts a fixed notification with id 1, so a repeat call replaces it rather than adding
     * another.
     */
    private void notifiy(){
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.logo0000)
                .setContentTitle("Play With Me")
                .setContentText("Let's play with Play With Me")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        notificationManagerCompat.notify(1,builder.build());

    }
    private void initialFragment(String user) {
        FormLogin formLogin = FormLogin.getInstance(user);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Explode exists only from API 21, so the guard keeps older devices from using it.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) formLogin.setEnterTransition(new Explode());
        transaction.replace(R.id.fragmentContainer,formLogin).commit();
        findViewById(R.id.btnContainer).setVisibility(View.GONE);
    }
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // The cast assumes the container only ever holds a FormLogin.
        FormLogin fragment = (FormLogin) fm.findFragmentById(R.id.fragmentContainer);
        if (fragment != null) {
            // Removing the form returns to the type buttons instead of leaving the screen.
            fm.beginTransaction().remove(fragment).commit();
            findViewById(R.id.btnContainer).setVisibility(View.VISIBLE);

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void OnSuccessFullLogin(String typeUser) {
        Intent i = new Intent(this,SettingUp.class);
        Log.d("dataOnRetrieve",typeUser);
        i.putExtra("UserType",typeUser);
        startActivity(i);
        // finish drops Login from the back stack, so back from later screens does not return here.
        finish();
    }

    @Override
    public void OnFilureLogin(String data) {
        Toast.makeText(this, data, Toast.LENGTH_SHORT).show();
    }
}
