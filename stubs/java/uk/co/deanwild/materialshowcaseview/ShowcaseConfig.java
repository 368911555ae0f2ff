// Stand-in for MaterialShowcaseView's ShowcaseConfig: holds the delay between showcase steps.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {

    private long delay;

    public void setDelay(int ms) {
        delay = ms;
    }

    public long getDelay() {
        return delay;
    }
}
