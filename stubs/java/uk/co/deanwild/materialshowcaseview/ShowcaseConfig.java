// Stand-in for MaterialShowcaseView's ShowcaseConfig: holds the delay between showcase steps.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {

    private long delay;

    // setDelay(ms)
    public void a(int ms) {
        delay = ms;
    }

    public long getDelay() {
        return delay;
    }
}
