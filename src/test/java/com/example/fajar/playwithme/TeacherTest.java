/*
 * Follows a teacher from sign-in through the classes on the dashboard to one class's quiz, which
 * lives under Kuis/0/teacher1. The helpers build on each other: dashboard signs in, openClass
 * opens a list row, createQuiz presses the class's action button, create fills the title and
 * length, and question fills and submits one question. The tests cover the dashboard's drawer and
 * list, the offline toast, and the quiz status going from Not Available to Available, then Start
 * and back again. They also cover CreateQuiz's checks on the length, on each question and on
 * moving between questions.
 */
package com.example.fajar.playwithme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TeacherTest extends AppTest {

    private TeacherDashboard dashboard() {
        return signIn(TeacherDashboard.class, "teacher@school.example", "teacher123");
    }

    /**
     * position is the adapter index of the class row; 0 is the class whose quiz the tests read
     * under Kuis/0.
     */
    private DetailClassTeacher openClass(int position) {
        TeacherDashboard dashboard = dashboard();
        RecyclerView list = dashboard.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.openClass).performClick();
        return next(dashboard, DetailClassTeacher.class);
    }

    /**
     * With no quiz yet, the class's action button reads Create Quiz Now and opens CreateQuiz.
     */
    private CreateQuiz createQuiz() {
        DetailClassTeacher detail = openClass(0);
        detail.findViewById(R.id.btnAction).performClick();
        return next(detail, CreateQuiz.class);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Fills the quiz form with a title and the length, and presses Create. */
    private static void create(Activity quiz, String length) {
        // The title is fixed so a test can check it is kept when going back to the form; only the
        // length varies.
        type(quiz.getWindow().getDecorView(), R.id.titleQuiz, "Hitung");
        type(quiz.getWindow().getDecorView(), R.id.lengthQuiz, length);
        quiz.findViewById(R.id.btnCreate).performClick();
        idle(0);
    }

    /** Fills the question on screen, chooses the answer unless it is 0, and submits it. */
    private static void question(Activity quiz, String soal, int answer) {
        View form = quiz.findViewById(R.id.fragmentContainer);
        type(form, R.id.editTextSoal, soal);
        type(form, R.id.optionA, "1");
        type(form, R.id.optionB, "2");
        type(form, R.id.optionC, "3");
        type(form, R.id.optionD, "4");
        // answer is the id of the answer view to click; 0 leaves the answer unchosen so the form's
        // missing-answer check can be reached.
        if (answer != 0) {
            form.findViewById(answer).performClick();
        }
        form.findViewById(R.id.btnSubmit).performClick();
        idle(0);
    }

    /** Goes back one question and submits it again as it stands. */
    private static void submitThePreviousAgain(Activity quiz) {
        // Going back from question n to n-1 and submitting it unchanged must move forward again
        // without finishing the quiz. For example, with length 2 the form lands back on question
        // 2.
        quiz.findViewById(R.id.quizBefore).performClick();
        idle(0);
        quiz.findViewById(R.id.btnSubmit).performClick();
        idle(0);
    }

    @Test
    public void dashboardListsTheClassesInTheDrawerAndTheList() throws InterruptedException {
        TeacherDashboard dashboard = dashboard();
        assertEquals("Teacher", dashboard.getSupportActionBar().getTitle());
        // The home button opens the navigation drawer, and idle(1000) gives the slide time to run.
        shadowOf(dashboard).clickMenuItem(android.R.id.home);
        DrawerLayout drawerLayout = dashboard.findViewById(R.id.drawerLayout);
        idle(1000);
        drawerLayout.computeScroll(); // Robolectric draws nothing, so the slide is finished by hand
        idle(0);
        assertTrue(drawerLayout.isDrawerOpen(Gravity.START));

        NavigationView drawer = dashboard.findViewById(R.id.navView);
        assertEquals("Bu Sari", text(drawer.getHeaderView(0), R.id.namaUser));
        Menu menu = drawer.getMenu();
        // Menu item ids 0 and 1 are the two classes, and performIdentifierAction(1, 0) below opens
        // the one titled X RPL 2.
        assertEquals("X RPL 1", menu.findItem(0).getTitle());
        assertEquals("X RPL 2", menu.findItem(1).getTitle());

        RecyclerView list = dashboard.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("X RPL 2", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.textView));
        // Rebinding with the image uncached checks that Picasso still sets a bitmap background on
        // the row.
        assertTrue(imageAfterRebinding(list, 1) instanceof BitmapDrawable);

        menu.performIdentifierAction(1, 0);
        DetailClassTeacher detail = next(dashboard, DetailClassTeacher.class);
        assertEquals("X RPL 2", detail.getSupportActionBar().getTitle());
    }

    @Test
    public void withoutANetworkOnlyAToastShows() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the dashboard show a toast and skip laying out its class
        // list, so recyclerView is not found.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TeacherDashboard dashboard = dashboard();
        assertEquals("Please connect to the internet...", ShadowToast.getTextOfLatestToast());
        assertNull(dashboard.findViewById(R.id.recyclerView));
    }

    @Test
    public void quizGoesFromCreatedToAvailableToStartedToRemoved() throws ReflectiveOperationException {
        DetailClassTeacher detail = openClass(0);
        View root = detail.getWindow().getDecorView();
        assertEquals("X RPL 1", detail.getSupportActionBar().getTitle());
        assertEquals("Not Available", text(root, R.id.textViewStatus));
        Button action = detail.findViewById(R.id.btnAction);
        assertEquals("Create Quiz Now", action.getText().toString());

        action.performClick();
        CreateQuiz quiz = next(detail, CreateQuiz.class);
        View form = quiz.getWindow().getDecorView();
        assertEquals("Quiz for X RPL 1", quiz.getSupportActionBar().getTitle());
        // With length 2, question 1 is answered B and resubmitted from question 2 via quizBefore,
        // then question 2 is answered C. Submitting the last question finishes CreateQuiz.
        create(quiz, "2");
        assertEquals("Soal ke 1", text(form, R.id.nomorSoal));
        question(quiz, "1+1", R.id.answerB);
        submitThePreviousAgain(quiz);
        assertEquals("Soal ke 2", text(form, R.id.nomorSoal));
        question(quiz, "1+2", R.id.answerC);
        assertTrue(quiz.isFinishing());

        // The submit writes each question under Soal by index, with its text and answer letter,
        // and sets Status to Available.
        assertEquals("1+1", ((Map<?, ?>) read("Kuis/0/teacher1/Soal/0")).get("soal"));
        assertEquals("B", read("Kuis/0/teacher1/Soal/0/answer"));
        assertEquals("C", read("Kuis/0/teacher1/Soal/1/answer"));
        assertEquals("Available", read("Kuis/0/teacher1/Status"));
        assertEquals("Please wait until your student join....", text(root, R.id.textViewStatus));
        assertEquals("START QUIZ NOW", action.getText().toString());

        // Writes a player entry as a joining student's phone would; the open detail screen lists
        // it and keeps exactly one listener on Player.
        Map<String, Object> player = new HashMap<>();
        player.put("Nama", "Andi");
        player.put("MyPoint", "0");
        player.put("Status", "Ready");
        FirebaseDatabase.getInstance().getReference("Kuis/0/teacher1/Player/student1").setValue(player);
        idle(0);
        RecyclerView players = detail.findViewById(R.id.recyclerView);
        View row = players.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Andi", text(row, R.id.namePlayer));
        assertEquals("0", text(row, R.id.scorePlayer));
        assertEquals(1, listeners("Kuis/0/teacher1/Player"));

        // The same action button now starts the quiz, writing Status Start, and then offers
        // removal.
        action.performClick();
        idle(0);
        assertEquals("Start", read("Kuis/0/teacher1/Status"));
        assertEquals("REMOVE QUIZ", action.getText().toString());

        // Removal deletes Player and Soal and resets Status to Not Available, which brings the
        // button back to Create Quiz Now.
        action.performClick();
        idle(0);
        assertNull(read("Kuis/0/teacher1/Player"));
        assertNull(read("Kuis/0/teacher1/Soal"));
        assertEquals("Not Available", read("Kuis/0/teacher1/Status"));
        assertEquals("Create Quiz Now", action.getText().toString());

        // Removing the fragments must detach both the status listener and the player listener.
        removeFragments(detail);
        assertEquals(0, listeners("Kuis/0/teacher1"));
        assertEquals(0, listeners("Kuis/0/teacher1/Player"));
    }

    @Test
    public void studentsTabAsksForTheStudentsOfTheClass() {
        openClass(0);
        // Only the first log line under this tag is read. It must list student2 and not student1,
        // whose Kelas is 1 in SignInTest.
        String logged = ShadowLog.getLogsForTag("PlayWithMeLog").get(0).msg;
        assertTrue(logged, logged.contains("student2"));
        assertFalse(logged, logged.contains("student1"));
    }

    @Test
    public void quizTitleAndLengthAreChecked() {
        CreateQuiz quiz = createQuiz();
        // Pressing Create on the empty form marks both fields.
        quiz.findViewById(R.id.btnCreate).performClick();
        assertEquals("Please fill this field", ((EditText) quiz.findViewById(R.id.titleQuiz)).getError().toString());
        assertEquals("Please fill this field", ((EditText) quiz.findViewById(R.id.lengthQuiz)).getError().toString());

        // The length must be from 1 to 30: 31 and 0 are each rejected with their own error, and
        // the form stays on screen with no question shown.
        create(quiz, "31");
        assertEquals("Max length quiz is 30", ((EditText) quiz.findViewById(R.id.lengthQuiz)).getError().toString());
        create(quiz, "0");
        assertEquals("Min length quiz is 1", ((EditText) quiz.findViewById(R.id.lengthQuiz)).getError().toString());
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.formContainer).getVisibility());
        assertEquals(View.GONE, quiz.findViewById(R.id.fragmentContainer).getVisibility());
    }

    @Test
    public void questionsAreCheckedMovedThroughAndKept() {
        CreateQuiz quiz = createQuiz();
        View root = quiz.getWindow().getDecorView();
        create(quiz, "3");

        // Submitting the empty first question marks optionD and stays on question 1.
        quiz.findViewById(R.id.btnSubmit).performClick();
        idle(0);
        assertEquals("Please fill this field", ((EditText) quiz.findViewById(R.id.optionD)).getError().toString());
        assertEquals("Soal ke 1", text(root, R.id.nomorSoal));
        // A question with every field filled but no answer chosen gets a toast and is not
        // accepted.
        question(quiz, "1+1", 0);
        assertEquals("Please choose the answer", ShadowToast.getTextOfLatestToast());
        assertEquals("Soal ke 1", text(root, R.id.nomorSoal));

        question(quiz, "1+1", R.id.answerB);
        // Once question 1 is accepted the form shows question 2, and quizBefore returns to
        // question 1 with its text kept.
        quiz.findViewById(R.id.quizBefore).performClick();
        idle(0);
        assertEquals("Soal ke 1", text(root, R.id.nomorSoal));
        assertEquals("1+1", text(root, R.id.editTextSoal));
        // Moving wraps around the length: with 3 questions, quizBefore from question 1 goes to
        // question 3, and quizAfter from question 3 goes back to question 1.
        quiz.findViewById(R.id.quizBefore).performClick();
        idle(0);
        assertEquals("Soal ke 3", text(root, R.id.nomorSoal));
        quiz.findViewById(R.id.quizAfter).performClick();
        idle(0);
        assertEquals("Soal ke 1", text(root, R.id.nomorSoal));

        // Back from a question returns to the title-and-length form with the title kept, without
        // finishing the screen.
        quiz.onBackPressed();
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.formContainer).getVisibility());
        assertEquals("Hitung", text(root, R.id.titleQuiz));
        assertFalse(quiz.isFinishing());

        // From question 1, quizBefore wraps to question 3. Submitting it while question 2 is still
        // empty gets a toast and writes nothing to the database.
        quiz.findViewById(R.id.quizBefore).performClick();
        idle(0);
        question(quiz, "1+3", R.id.answerD);
        assertEquals("Please fill all the question", ShadowToast.getTextOfLatestToast());
        assertFalse(quiz.isFinishing());
        assertEquals("Not Available", read("Kuis/0/teacher1/Status"));
        assertNull(read("Kuis/0/teacher1/Soal"));
    }

    @Test
    public void theQuizLengthCanBeChangedOnTheForm() {
        CreateQuiz quiz = createQuiz();
        View root = quiz.getWindow().getDecorView();
        create(quiz, "3");
        question(quiz, "1+1", R.id.answerB);

        // Going back and creating again with a new length restarts at question 1.
        quiz.onBackPressed();
        create(quiz, "2");
        assertEquals("Soal ke 1", text(root, R.id.nomorSoal));

        quiz.onBackPressed();
        create(quiz, "4");
        // With the length raised to 4, the screen after pressing quizBefore shows question 4, so
        // the wrap uses the new length.
        quiz.findViewById(R.id.quizBefore).performClick();
        quiz.findViewById(R.id.quizBefore).performClick();
        idle(0);
        assertEquals("Soal ke 4", text(root, R.id.nomorSoal));
    }

    @Test
    public void classChangesRebuildTheDashboardEvenInTheBackground() {
        TeacherDashboard dashboard = dashboard();
        // A second dashboard is built and then paused, saved and stopped, so it sits in the
        // background while the class change below is written.
        ActivityController<TeacherDashboard> stopped = Robolectric.buildActivity(TeacherDashboard.class).setup();
        idle(0);
        stopped.pause().saveInstanceState(new Bundle()).stop();

        // A new class name written under Class/2 reaches both dashboards. Even with the stopped
        // one reacting to the same change, the visible one must still show 2 rows and 4 menu items
        // after it rebuilds.
        FirebaseDatabase.getInstance().getReference("Class/2/Nama").setValue("X RPL 3");
        idle(0);
        RecyclerView list = dashboard.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(4, ((NavigationView) dashboard.findViewById(R.id.navView)).getMenu().size());
    }

    @Test
    public void theSecondQuizFormChecksTheLengthAndKeepsAnswers() {
        // Launches the CreateQuiz of the id.sch.smktelkom.playwithme package directly, with class
        // id 0 and the class name as extras. It then goes through the same length, answer,
        // resubmit and length-change checks.
        id.sch.smktelkom.playwithme.CreateQuiz quiz = launch(id.sch.smktelkom.playwithme.CreateQuiz.class,
                new Intent().putExtra("id", 0).putExtra("kelas", "X RPL 1"));
        View root = quiz.getWindow().getDecorView();
        create(quiz, "0");
        assertEquals("Min length quiz is 1", ((EditText) quiz.findViewById(R.id.lengthQuiz)).getError().toString());

        create(quiz, "2");
        question(quiz, "1+1", 0);
        assertEquals("Soal ke 1", text(root, R.id.nomorSoal));
        question(quiz, "1+1", R.id.answerB);
        submitThePreviousAgain(quiz);
        assertEquals("Soal ke 2", text(root, R.id.nomorSoal));

        // Here the length grows from 2 to 3, and quizBefore from the restarted question 1 then
        // wraps to question 3.
        quiz.onBackPressed();
        create(quiz, "3");
        quiz.findViewById(R.id.quizBefore).performClick();
        idle(0);
        assertEquals("Soal ke 3", text(root, R.id.nomorSoal));
    }
}
