/*
 * Drives the sign-in path from the splash through Login's role buttons and form to SettingUp and
 * then the dashboard. AppTest's helpers launch each screen from the intent the previous one
 * started and let time pass on the main looper. openForm and submit are the two steps most tests
 * share, while signIn skips the form. Each test checks what the path leaves behind: finished
 * screens, shared preferences, toasts, field errors and the signed-in user.
 */
package com.example.fajar.playwithme;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTest {

    /**
     * idle(3500) steps the main looper 20 ms at a time until 3600 ms have passed, which covers the
     * splash delay; next(...) then asserts that Login was the screen started.
     */
    private Login openForm(String role) {
        SplashScreen splash = launch(SplashScreen.class, null);
        idle(3500);
        Login login = next(splash, Login.class);
        login.findViewById(role.equals("Teacher") ? R.id.btnTeacher : R.id.btnStudent).performClick();
        idle(0);
        return login;
    }

    /**
     * Text goes straight into the EditTexts, and the idle(0) that follows runs five 20 ms frames
     * so the sign-in result reaches Login before the caller asserts.
     */
    private void submit(Login login, String email, String password) {
        ((EditText) login.findViewById(R.id.editTextEmail)).setText(email);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        idle(0);
    }

    @Test
    public void roleButtonShowsTheFormAndBackTakesItAway() {
        Login login = openForm("Student");
        assertEquals(View.GONE, login.findViewById(R.id.btnContainer).getVisibility());
        assertEquals("LOGIN AS Student", ((Button) login.findViewById(R.id.btnLogin)).getText().toString());

        login.onBackPressed();
        idle(0);
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnContainer).getVisibility());
        // A null button means going back removes the form from the view tree, not just hides it.
        assertNull(login.findViewById(R.id.btnLogin));
    }

    @Test
    public void rightPasswordOpensSettingUpWhichOpensTheDashboard() {
        Login login = openForm("Teacher");
        submit(login, "teacher@school.example", "teacher123");
        assertTrue(login.isFinishing());
        SettingUp settingUp = next(login, SettingUp.class);

        // UserType is already stored before the 3000 ms wait, while the name and UID appear only
        // once SettingUp has read the profile and handed on to the dashboard.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("Teacher", prefs.getString("UserType", null));
        idle(3000);
        assertTrue(settingUp.isFinishing());
        next(settingUp, TeacherDashboard.class);
        assertEquals("Bu Sari", prefs.getString("Nama", null));
        assertEquals("teacher1", prefs.getString("UID", null));
    }

    @Test
    public void studentSetUpStoresTheClass() {
        signIn(StudentDashboard.class, "student@school.example", "student123");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertEquals("Andi", prefs.getString("Nama", null));
        assertEquals("1", prefs.getString("Kelas", null));
    }

    @Test
    public void wrongPasswordIsToldAndStays() {
        Login login = openForm("Teacher");
        submit(login, "teacher@school.example", "wrong");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("password is invalid"));
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void emptyFieldsAreMarkedAndNobodySignsIn() {
        Login login = openForm("Teacher");
        submit(login, "", "");
        assertEquals("Please fill this field", ((EditText) login.findViewById(R.id.editTextEmail)).getError().toString());
        assertEquals("Please fill this field", ((EditText) login.findViewById(R.id.editTextPassword)).getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        // No toast shows because empty fields stop the submit before any sign-in is tried.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void relaunchWithASignedInUserSkipsLogin() {
        signIn(StudentDashboard.class, "student@school.example", "student123");
        // The signed-in user is still there because AppTest's reset runs only before each test, so
        // a fresh SplashScreen goes straight to the dashboard.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idle(3500);
        next(splash, StudentDashboard.class);
    }

    @Test
    public void theSecondSetUpOpensTheDashboardOnlyOnce() {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("teacher@school.example", "teacher123");
        Activity settingUp = launch(id.sch.smktelkom.playwithme.SettingUp.class, new Intent().putExtra("UserType", "Teacher"));
        idle(3000);
        next(settingUp, TeacherDashboard.class);
        FirebaseDatabase.getInstance().getReference("Teacher/teacher1/Nama").setValue("Bu Sari Dewi");
        idle(3000);
        // getNextStartedActivity removes the intent it returns, so after next(...) has taken the
        // dashboard, a null here means the profile change written later started no second
        // dashboard.
        assertNull(shadowOf(settingUp).getNextStartedActivity());
    }
}
