/*
 * Posts an email and password off the main thread through PostRequestTask.post and gives the reply
 * to an optional listener on the main thread. Because a missing reply becomes a string, the
 * listener never receives null.
 */
package com.bramelor.dieteasy.network;

import android.content.Context;
import android.os.AsyncTask;

import com.bramelor.dieteasy.tasks.PostRequestTask;

/**
 * Signs in. execute(url, email, password); the result is the reply, or "null" when there is none.
 */
public class LoginTask extends AsyncTask<String, Void, String> {

    public interface ResultListener {
        void onResult(String result);
    }

    private ResultListener listener;

    public LoginTask(Context context) {
    }

    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... p) {
        // p[0] is the URL, and p[1] and p[2] fill the email and password fields; fewer than three
        // arguments throws.
        String reply = PostRequestTask.post(p[0], "email", p[1], "password", p[2]);
        return reply == null ? "null" : reply;
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread; with no listener set the result is dropped.
        if (listener != null)
            listener.onResult(result);
    }
}
