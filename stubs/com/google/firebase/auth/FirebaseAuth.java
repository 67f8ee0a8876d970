/*
 * Stand-in for Firebase Auth, a sign-in service that no registry here serves; not Google's code.
 * Its accounts (email, password, uid) are the "accounts" of the stand-ins' JSON file (StubData). A
 * matching email and password completes the Task and makes that account the current user for the
 * rest of the process; any other pair fails it.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.StubData;

import org.json.JSONArray;
import org.json.JSONObject;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final JSONArray accounts;
    private FirebaseUser currentUser;

    private FirebaseAuth(JSONArray accounts) {
        this.accounts = accounts != null ? accounts : new JSONArray();
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth(StubData.read().optJSONArray("accounts"));
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Completes at once; Task listeners added without an executor still run posted on the main
     * thread.
     */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        TaskCompletionSource<AuthResult> result = new TaskCompletionSource<>();
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.optJSONObject(i);
            if (account != null && account.optString("email").equals(email)) {
                if (account.optString("password").equals(password)) {
                    currentUser = new FirebaseUser(account.optString("uid"));
                    result.setResult(new AuthResult() {
                    });
                } else {
                    result.setException(new Exception("The password is invalid."));
                }
                return result.getTask();
            }
        }
        result.setException(new Exception("There is no user with this email."));
        return result.getTask();
    }
}
