/*
 * Follows a student from sign-in through the lesson list to a quiz, with teacherWrites changing
 * the quiz under Kuis/1/teacher1 as the teacher side would. Some tests write the quiz before
 * opening the lesson, to check what a screen shows on its first read. Others write while the
 * screen is open, to check that it follows live changes. The quiz tests then check the points and
 * status the screens write back under Player/student1, and that their listeners are gone once
 * their fragments are removed.
 */
package com.example.fajar.playwithme;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudentTest extends AppTest {

    /**
     * Opens the first lesson row of the signed-in student's dashboard and returns the detail
     * screen started from it.
     */
    private DetailClassStudent openLesson() {
        StudentDashboard dashboard = signIn(StudentDashboard.class, "student@school.example", "student123");
        RecyclerView list = dashboard.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.openClass).performClick();
        return next(dashboard, DetailClassStudent.class);
    }

    /** Writes a value under the student's quiz as the teacher's phone would. */
    private static void teacherWrites(String path, Object value) {
        // idle(0) lets the database deliver the change to any open listener before the caller
        // asserts.
        FirebaseDatabase.getInstance().getReference("Kuis/1/teacher1/" + path).setValue(value);
        idle(0);
    }

    /**
     * Options A to D are always 1 to 4, so the answer letter names the option that solves the sum,
     * e.g. A for 1+0.
     */
    private static Map<String, String> soal(String soal, String answer) {
        Map<String, String> map = new HashMap<>();
        map.put("soal", soal);
        map.put("ansA", "1");
        map.put("ansB", "2");
        map.put("ansC", "3");
        map.put("ansD", "4");
        map.put("answer", answer);
        return map;
    }

    @Test
    public void dashboardListsTheLessonsOfTheClass() throws InterruptedException {
        StudentDashboard dashboard = signIn(StudentDashboard.class, "student@school.example", "student123");
        assertEquals("Student", dashboard.getSupportActionBar().getTitle());
        NavigationView drawer = dashboard.findViewById(R.id.navigationView);
        assertEquals("Andi", text(drawer.getHeaderView(0), R.id.namaUser));
        assertEquals("Fisika", drawer.getMenu().findItem(1).getTitle());
        RecyclerView list = dashboard.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Fisika", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.textView));
        // Rebinding with the image uncached shows that Picasso still sets a bitmap as the row
        // background.
        assertTrue(imageAfterRebinding(list, 0) instanceof BitmapDrawable);

        // A second lesson written under the class's Mapel reaches the open dashboard and grows
        // both the list and the drawer menu.
        FirebaseDatabase.getInstance().getReference("Class/1/Mapel/b/Nama").setValue("Kimia");
        idle(0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(4, drawer.getMenu().size());

        drawer.getMenu().performIdentifierAction(1, 0);
        DetailClassStudent detail = next(dashboard, DetailClassStudent.class);
        assertEquals("Fisika", detail.getSupportActionBar().getTitle());
        // The lesson's teacher id travels as the extra id, matching the teacher1 segment of the
        // quiz paths used below.
        assertEquals("teacher1", detail.getIntent().getStringExtra("id"));
    }

    @Test
    public void joiningAnAvailableQuizWaitsForTheStart() throws ReflectiveOperationException {
        DetailClassStudent detail = openLesson();
        View button = detail.findViewById(R.id.btnAction);
        assertEquals("Not Available", text(detail.getWindow().getDecorView(), R.id.textViewStatus));
        // With no quiz status yet, the screen shows Not Available and hides the action button.
        assertEquals(View.GONE, button.getVisibility());

        teacherWrites("Status", "Available");
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("JOIN NOW", text(detail.getWindow().getDecorView(), R.id.btnAction));
        button.performClick();
        idle(0);
        assertEquals(View.GONE, button.getVisibility());
        assertEquals("You are joined... Please wait until your teacher start this Quiz",
                text(detail.getWindow().getDecorView(), R.id.textViewStatus));
        RecyclerView players = detail.findViewById(R.id.recyclerView);
        assertEquals("Andi", text(players.findViewHolderForAdapterPosition(0).itemView, R.id.namePlayer));
        // Joining writes the student's entry with Status Ready and MyPoint as the string 0.
        // Exactly one listener watches Player, so joining adds no second one.
        assertEquals("Ready", read("Kuis/1/teacher1/Player/student1/Status"));
        assertEquals("0", read("Kuis/1/teacher1/Player/student1/MyPoint"));
        assertEquals(1, listeners("Kuis/1/teacher1/Player"));

        teacherWrites("Status", "Start");
        assertEquals(StartQuiz.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Removing the fragments must detach both the quiz-status listener and the player
        // listener.
        removeFragments(detail);
        assertEquals(0, listeners("Kuis/1/teacher1"));
        assertEquals(0, listeners("Kuis/1/teacher1/Player"));
    }

    @Test
    public void aStartedQuizCannotBeJoined() {
        // Writing Start before the lesson opens means the first read already finds the quiz
        // running, so no join button is offered.
        teacherWrites("Status", "Start");
        DetailClassStudent detail = openLesson();
        assertEquals("Your cannot join this Quiz", text(detail.getWindow().getDecorView(), R.id.textViewStatus));
        assertEquals(View.GONE, detail.findViewById(R.id.btnAction).getVisibility());
    }

    @Test
    public void takingTheQuizScoresEachAnswerAndEndsAfterTheLast() {
        teacherWrites("Soal/0", soal("1+0", "A"));
        teacherWrites("Soal/1", soal("0+1", "A"));
        teacherWrites("Status", "Available");
        DetailClassStudent detail = openLesson();
        detail.findViewById(R.id.btnAction).performClick();
        idle(0);
        teacherWrites("Status", "Start");
        StartQuiz start = next(detail, StartQuiz.class);
        View root = start.getWindow().getDecorView();

        assertEquals("Soal ke 1", text(root, R.id.nomorSoal));
        assertEquals("1+0", text(root, R.id.editTextSoal));
        assertEquals("A. 1", text(root, R.id.optionA));
        assertEquals("D. 4", text(root, R.id.optionD));
        // idle(5000) passes 5100 ms, after which the timer reads 5 seconds.
        idle(5000);
        assertEquals("Waktu Quiz 5 Detik", text(root, R.id.waktuQuiz));
        start.findViewById(R.id.answerA).performClick();
        // Back is ignored during a quiz, so the activity does not finish.
        start.onBackPressed();
        assertFalse(start.isFinishing());
        idle(5000);
        // With two questions, the one right answer is worth 50.0 points, shown by a toast once
        // question 1 has closed.
        assertEquals("Point anda 50.0", ShadowToast.getTextOfLatestToast());
        assertEquals("Soal ke 2", text(root, R.id.nomorSoal));

        // Left unanswered: the choice on question 1 must not count for question 2.
        idle(10000);
        // Ten more seconds without an answer close question 2 and the quiz; MyPoint stays 50.0 and
        // Status becomes Done.
        assertTrue(start.isFinishing());
        assertEquals("50.0", read("Kuis/1/teacher1/Player/student1/MyPoint"));
        assertEquals("Done", read("Kuis/1/teacher1/Player/student1/Status"));
    }

    @Test
    public void aQuizLeftInTheBackgroundGoesOn() {
        teacherWrites("Soal/0", soal("1+0", "A"));
        teacherWrites("Soal/1", soal("0+1", "A"));
        signIn(StudentDashboard.class, "student@school.example", "student123");
        // StartQuiz is launched straight from an intent carrying the teacher id and then stopped
        // as if sent to the background. Its timer still runs, and with no answer the point written
        // is 0.0.
        ActivityController<StartQuiz> quiz = Robolectric.buildActivity(StartQuiz.class,
                new Intent().putExtra("id", "teacher1")).setup();
        idle(0);
        quiz.pause().saveInstanceState(new Bundle()).stop();
        idle(10000);
        assertEquals("0.0", read("Kuis/1/teacher1/Player/student1/MyPoint"));
    }
}
