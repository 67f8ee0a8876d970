package com.example.fajar.playwithme;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts as a fresh launch: the Firebase stand-ins forget their state and read the
 * sample data again, and the PicassoProvider is started as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void freshStart() throws ReflectiveOperationException {
        for (Class<?> stub : new Class<?>[]{FirebaseAuth.class, FirebaseDatabase.class}) {
            Field instance = stub.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Animations advance with the test's clock only, so the quiz timer waits for idle(...).
        ShadowChoreographer.setPaused(true);
    }

    /** Lets the time pass a frame at a time, as on a device, and a few frames more for layout. */
    static void idle(long millis) {
        for (long passed = 0; passed < millis + 100; passed += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(0);
        return activity;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The value stored at the path now, as a screen would read it. */
    static Object read(String path) {
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle(0);
        return value[0];
    }

    /**
     * Binds the row again with its image not cached, lets a garbage collection run, and returns
     * the row's background once Picasso, which decodes on its own threads, has set it.
     */
    static Drawable imageAfterRebinding(RecyclerView list, int position) throws InterruptedException {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        View image = holder.itemView.findViewById(R.id.imageView);
        Picasso.get().invalidate("android.resource://com.example.fajar.playwithme/drawable/logo0000");
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(holder, position);
        System.gc();
        for (int wait = 0; wait < 50 && image.getBackground() == null; wait++) {
            Thread.sleep(100);
            idle(0);
        }
        return image.getBackground();
    }

    /** Removes the screen's fragments, as when their views are destroyed. */
    static void removeFragments(FragmentActivity activity) {
        FragmentManager fragments = activity.getSupportFragmentManager();
        for (Fragment fragment : fragments.getFragments()) {
            fragments.beginTransaction().remove(fragment).commitNow();
        }
    }

    /** How many value listeners the database stand-in holds for the path now. */
    static int listeners(String path) throws ReflectiveOperationException {
        Field listeners = FirebaseDatabase.class.getDeclaredField("listeners");
        Field queryPath = Query.class.getDeclaredField("path");
        listeners.setAccessible(true);
        queryPath.setAccessible(true);
        int count = 0;
        for (Map.Entry<?, ?> listener : (List<Map.Entry<?, ?>>) listeners.get(FirebaseDatabase.getInstance())) {
            count += path.equals(queryPath.get(listener.getKey())) ? 1 : 0;
        }
        return count;
    }

    /** Shows the screen that the activity started last, from the intent that it built. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** Signs in through the sign-in stand-in and runs SettingUp as Login hands it on. */
    static <T extends Activity> T signIn(Class<T> dashboard, String email, String password) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password);
        String role = dashboard == TeacherDashboard.class ? "Teacher" : "Student";
        SettingUp settingUp = launch(SettingUp.class, new Intent().putExtra("UserType", role));
        idle(3000);
        return next(settingUp, dashboard);
    }
}
