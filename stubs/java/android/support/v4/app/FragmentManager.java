// Stand-in for the support library's FragmentManager (android.support.v4.app), over the framework FragmentManager.
package android.support.v4.app;

import android.os.Bundle;

public class FragmentManager {
    private final android.app.FragmentManager manager;

    /**
     * Wraps a framework manager; the support library's class is abstract.
     */
    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public void putFragment(Bundle bundle, String key, Fragment fragment) {
        manager.putFragment(bundle, key, fragment);
    }
}
