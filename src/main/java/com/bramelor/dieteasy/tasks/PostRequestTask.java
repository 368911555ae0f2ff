/*
 * Sends the sign-up form, and provides the static post helper that LoginTask, UserDataFetcher and
 * UpdateRequestTask also call. post encodes alternating name and value arguments as a UTF-8 form,
 * sends them in a POST with 15-second connect and read timeouts, and reads the whole reply body.
 * The task fills eleven sign-up fields from its parameters and gives the reply to an optional
 * callback on the main thread.
 */
package com.bramelor.dieteasy.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the sign-up form. execute(url, email, password, height, weight, firstName, lastName,
 * activityLevel, gender, age, phone); the result is the server's reply, or "null" when there is none.
 */
public class PostRequestTask extends AsyncTask<String, Void, String> {

    public interface PostCallback {
        void onResult(String result);
    }

    private PostCallback callback;

    public PostRequestTask(Context context) {
    }

    public void setCallback(PostCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... p) {
        // p[0] is the URL, and p[1] to p[10] fill the fields in the order listed, under the
        // server's names such as "activitylevel", "sex" and "number".
        String reply = post(p[0], "email", p[1], "password", p[2], "height", p[3], "weight", p[4],
                "firstName", p[5], "lastName", p[6], "activitylevel", p[7], "sex", p[8], "age", p[9], "number", p[10]);
        // A failed request becomes the text "null", so callers must compare strings to detect it.
        return reply == null ? "null" : reply;
    }

    @Override
    protected void onPostExecute(String result) {
        if (callback != null)
            callback.onResult(result);
    }

    /**
     * Posts a UTF-8 form of name/value pairs and returns the reply body, or null when there is no reply.
     * Shared by the app's request tasks.
     */
    public static String post(String url, String... namesAndValues) {
        try {
            StringBuilder form = new StringBuilder();
            // Pairs are read two at a time, so ("k", "a b", "n", "1") gives k=a+b&n=1. An odd
            // count throws ArrayIndexOutOfBoundsException, which the IOException handler does not
            // catch.
            for (int i = 0; i < namesAndValues.length; i += 2) {
                if (i > 0)
                    form.append('&');
                form.append(URLEncoder.encode(namesAndValues[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            // setDoOutput is what allows a request body to be written.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();

            // getInputStream throws IOException for status codes of 400 and above, so an error
            // reply returns null rather than its body.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder reply = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null)
                reply.append(reply.length() > 0 ? "\n" : "").append(line);
            reader.close();
            connection.disconnect();
            return reply.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
