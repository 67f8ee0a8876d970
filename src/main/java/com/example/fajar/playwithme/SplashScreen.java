/*
 * Launch screen that fades and lifts the logo for 3 seconds, then sends the user on after 3.5
 * seconds. With no signed-in Firebase user it opens Login. Otherwise it opens the teacher or
 * student dashboard according to the UserType that SettingUp saved in the default preferences.
 * finish removes the splash screen from the back stack.
 */
package com.example.fajar.playwithme;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.transition.Fade;
import android.view.Window;
import android.widget.ImageView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class SplashScreen extends AppCompatActivity {

    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before content is set, so this comes before
        // super.onCreate. The fade exit runs only on API 21 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            Fade fade = new Fade();

            getWindow().setExitTransition(fade);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        final ImageView imageView = findViewById(R.id.imageView);

        // The value runs from 0 to 100 over 3000 ms. The logo moves from -50 to -150 pixels on the
        // Y axis while its alpha goes from 0 to 1.
        ValueAnimator va = ValueAnimator.ofFloat(0,100);
        va.setDuration(3000);
        va.start();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                imageView.setTranslationY(-value - 50);
                imageView.setAlpha(value / 100);
            }
        });

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SplashScreen.this);
        Handler handler = new Handler();
        // The 3500 ms delay lets the 3000 ms animation finish before the next screen starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = null;
                if (checkUser() == null){
                   intent = new Intent(SplashScreen.this, Login.class);
                }else {
                    // A signed-in user needs a UserType in the preferences, as written by
                    // SettingUp, because getString returns null when the key is absent. Any value
                    // other than "Teacher" opens the student dashboard.
                    if (sharedPreferences.getString("UserType",null).equals("Teacher")){
                        intent = new Intent(SplashScreen.this,TeacherDashboard.class);
                    }else{
                         intent = new Intent(SplashScreen.this,StudentDashboard.class);
                    }

                }
                startActivity(intent);
                finish();
            }
        }, 3500);

    }

    /**
     * Returns null when no Firebase user is signed in, which routes to Login.
     */
    private FirebaseUser checkUser(){
        return FirebaseAuth.getInstance().getCurrentUser();
    }
}
