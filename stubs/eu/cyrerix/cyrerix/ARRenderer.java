/*
 * Stand-in for the AR SDK's renderer (eu.cyrerix.cyrerix): the engine is a native renderer and is not rebuilt; this
 * only knows the AR activity that is showing.
 */
package eu.cyrerix.cyrerix;

public class ARRenderer {
    private static final ARRenderer INSTANCE = new ARRenderer();
    private ARActivity activity;

    public static ARRenderer getInstance() {
        return INSTANCE;
    }

    public ARActivity getActivity() {
        return activity;
    }

    void setActivity(ARActivity activity) {
        this.activity = activity;
    }
}
