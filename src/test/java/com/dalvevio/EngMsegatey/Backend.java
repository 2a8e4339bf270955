package com.dalvevio.EngMsegatey;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Test helper: the rows on the project's Parse Server (server/), read and written with the master key. */
final class Backend {
    private static final String API = "http://127.0.0.1:1337/parse/";

    static JSONObject request(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(API + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Parse-Application-Id", "EngMsegatey");
        // The master key passes over class permissions, so tests can read and write rows that the
        // app's user cannot.
        connection.setRequestProperty("X-Parse-Master-Key", "EngMsegateyMasterKey");
        connection.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Status 400 and above carries its JSON on the error stream, so callers get the error body
        // instead of an exception.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads the whole body, which must be a single JSON object.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new JSONObject(bytes.toString("UTF-8"));
    }

    /** The rows of a class that match a where clause (JSON); none while the server answers an error. */
    static JSONArray find(String className, String where) throws Exception {
        JSONArray results = request("GET", "classes/" + className + "?where=" + URLEncoder.encode(where, "UTF-8"), null).optJSONArray("results");
        return results == null ? new JSONArray() : results;
    }

    static JSONObject get(String className, String objectId) throws Exception {
        return request("GET", "classes/" + className + "/" + objectId, null);
    }

    static void create(String className, String json) throws Exception {
        request("POST", "classes/" + className, json);
    }

    /** A user with the given email and password "secret123" and no nickname, its email verified or not; returns its object id. */
    static String createUser(String email, boolean verified, String extra) throws Exception {
        // Values are pasted into the JSON as they are, so email and extra must hold no quotes.
        // extra is empty or starts with a comma, as in ,"nikName":"Sara".
        String id = request("POST", "users", "{\"username\":\"" + email + "\",\"email\":\"" + email
                + "\",\"password\":\"secret123\"" + extra + "}").getString("objectId");
        // Verification is set in a second request with the master key, after the user exists.
        request("PUT", "users/" + id, "{\"emailVerified\":" + verified + "}");
        return id;
    }

    /** The mail the server has sent (server/backend.sh's mail file). */
    static String mail() throws Exception {
        return new String(Files.readAllBytes(Paths.get("/tmp/engmsegatey-backend/mail.jsonl")), StandardCharsets.UTF_8);
    }

    /**
     * A Parse pointer, for use as a field value inside a JSON body.
     */
    static String pointer(String className, String objectId) {
        return "{\"__type\":\"Pointer\",\"className\":\"" + className + "\",\"objectId\":\"" + objectId + "\"}";
    }
}
