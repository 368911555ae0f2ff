/*
 * Posts an email and password through PostRequestTask.post off the main thread and parses the
 * reply body as one JSON object. On the main thread it then calls the data listener and the
 * completion listener in that order. Either listener may be left unset.
 */
package com.bramelor.dieteasy.network;

import android.content.Context;
import android.os.AsyncTask;

import com.bramelor.dieteasy.tasks.PostRequestTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the signed-in user's data. execute(url, email, password); onData gets the user as JSON,
 * or null on failure, then onComplete is called.
 */
public class UserDataFetcher extends AsyncTask<String, Void, JSONObject> {

    public interface DataListener {
        void onData(JSONObject data);
    }

    public interface CompleteListener {
        void onComplete();
    }

    private DataListener dataListener;
    private CompleteListener completeListener;

    public UserDataFetcher(Context context) {
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    @Override
    protected JSONObject doInBackground(String... p) {
        String reply = PostRequestTask.post(p[0], "email", p[1], "password", p[2]);
        try {
            // A missing reply and text that is not a JSON object both give null, so the data
            // listener cannot tell them apart.
            return reply == null ? null : new JSONObject(reply);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject data) {
        // onComplete runs even when the data is null.
        if (dataListener != null)
            dataListener.onData(data);
        if (completeListener != null)
            completeListener.onComplete();
    }
}
