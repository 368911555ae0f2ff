/*
 * Posts a profile update to a fixed service URL through PostRequestTask.post off the main thread.
 * The eight parameters fill fixed fields, and the names are added only when setNames was called
 * first. The reply, or a marker string on failure, goes to an optional callback on the main
 * thread.
 */
package com.bramelor.dieteasy.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sends a profile update. execute(userId, userToken, weight, height, age, sex, goal, activityLevel);
 * the names set with setNames go along. The result is the reply, or "nothing_returned" when there is none.
 */
public class UpdateRequestTask extends AsyncTask<String, Void, String> {
    private static final String URL = "https://backend.example/_app/_service/update_profile.php";

    public interface UpdateCallback {
        void onResult(String result);
    }

    private UpdateCallback callback;
    private String firstName, lastName;

    public UpdateRequestTask(Context context) {
    }

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    public void setNames(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @Override
    protected String doInBackground(String... p) {
        // The parameters fill the fields in order: the user id goes as "n", the token as "t", then
        // weight, height, age, sex, goal and activitylevel.
        List<String> form = new ArrayList<String>(Arrays.asList("n", p[0], "t", p[1], "weight", p[2],
                "height", p[3], "age", p[4], "sex", p[5], "goal", p[6], "activitylevel", p[7]));
        // Checks only firstName, so both names are sent as a pair once setNames is given a
        // non-null first name.
        if (firstName != null)
            form.addAll(Arrays.asList("firstName", firstName, "lastName", lastName));
        String reply = PostRequestTask.post(URL, form.toArray(new String[0]));
        // Unlike the other request tasks, a failure here becomes "nothing_returned" rather than
        // "null".
        return reply == null ? "nothing_returned" : reply;
    }

    @Override
    protected void onPostExecute(String result) {
        if (callback != null)
            callback.onResult(result);
    }
}
