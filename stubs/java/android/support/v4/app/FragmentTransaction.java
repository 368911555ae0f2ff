// Stand-in for the support library's FragmentTransaction (android.support.v4.app), over the framework transaction.
package android.support.v4.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        // The support library runs the steps in order (no reordering), so detach then attach rebuilds the view.
        this.transaction = transaction.setReorderingAllowed(false);
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        // The ids name view animations (res/anim), which framework fragments cannot load as animators: not passed on.
        return this;
    }

    // add
    public FragmentTransaction a(int containerViewId, Fragment fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    // remove
    public FragmentTransaction a(Fragment fragment) {
        transaction.remove(fragment);
        return this;
    }

    // hide
    public FragmentTransaction b(Fragment fragment) {
        transaction.hide(fragment);
        return this;
    }

    // show
    public FragmentTransaction c(Fragment fragment) {
        transaction.show(fragment);
        return this;
    }

    // detach
    public FragmentTransaction d(Fragment fragment) {
        transaction.detach(fragment);
        return this;
    }

    // attach
    public FragmentTransaction e(Fragment fragment) {
        transaction.attach(fragment);
        return this;
    }

    // commit
    public int a() {
        return transaction.commit();
    }
}
