/*
 * Part of the stand-ins for Firebase in stubs/, not Google's code: reads the JSON file that holds
 * their starting content (sign-in accounts and the database tree), stubs/firebase.json, or the file
 * that the system property firebase.stub.file names.
 */
package com.google.firebase;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class StubData {
    private StubData() {
    }

    public static JSONObject read() {
        String path = System.getProperty("firebase.stub.file", "stubs/firebase.json");
        try {
            return new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read the Firebase stand-in data " + path, e);
        }
    }
}
