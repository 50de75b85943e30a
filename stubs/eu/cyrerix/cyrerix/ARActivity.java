/*
 * Stand-in for the AR SDK's activity (eu.cyrerix.cyrerix): the engine is a native renderer and is not rebuilt. It
 * shows a plain view where the camera view would be and registers itself with ARRenderer; nothing calls the natives.
 */
package eu.cyrerix.cyrerix;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

public class ARActivity extends Activity {
    private View arView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arView = new FrameLayout(this);
        setContentView(arView);
        ARRenderer.getInstance().setActivity(this);
    }

    public View getARView() {
        return arView;
    }
}
