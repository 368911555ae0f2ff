// Stand-in for the in-app billing helper (IabHelper style): billing is a service not rebuilt, so nothing is owned.
package com.billing;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper {

    private final List<String> owned = new ArrayList<String>();

    public BillingHelper(Context context) {
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }

    public List<String> getOwnedSkus() {
        return owned;
    }
}
