/*
 * Supplies a Gson configured to convert byte arrays through ByteArrayTypeAdapter.
 */
package ir.tapsell.tapsellvideosdk.services.asynchservices.helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ir.tapsell.tapsellvideosdk.NoProguard;

public class GsonHelper implements NoProguard {
    /**
     * Builds a new Gson on every call.
     */
    public static Gson getCustomGson() {
        return (new GsonBuilder()).registerTypeAdapter(byte[].class, new ByteArrayTypeAdapter()).create();
    }
}
