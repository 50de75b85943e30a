/*
 * Forwards watermark set-up, re-layout and per-frame drawing to native code. Each call reads the
 * current display rotation and turns it into a small orientation code. Set-up also passes the AR
 * view's width and height. Set-up and drawing pass the current wall-clock time. All state comes
 * from the ARRenderer singleton's activity, so that activity must exist before any call.
 */
package eu.cyrerix.cyrerix;

import android.content.Context;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

/**
 * <p>The ARWatermark class extends ARImageNode.
 * It exists to provide functionality to pull through C++ code specific to rendering the Cyrerix watermark.</p>
 */

class ARWatermark extends ARImageNode
{
    static void initialiseWatermark()
    {
        int deviceOrientation = getDeviceOrientation();

        int width  = ARRenderer.getInstance().getActivity().getARView().getWidth();
        int height = ARRenderer.getInstance().getActivity().getARView().getHeight();

        // Milliseconds since the epoch, widened from long to double before it is handed to native
        // code.
        double timeStamp = System.currentTimeMillis();
        nInitialiseWatermark(deviceOrientation, width, height, timeStamp);
    }

    static void updateWatermarkMatricies()
    {
        int deviceOrientation = getDeviceOrientation();
        nUpdateWatermarkMatricies(deviceOrientation);
    }

    static void renderWatermark()
    {
        double timeStamp = System.currentTimeMillis();
        nRenderWatermark(timeStamp);
    }

    private static int getDeviceOrientation()
    {
        Display display = ((WindowManager) ARRenderer.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int screenOrientation = display.getRotation();
        int deviceOrientation = 0;

        // The codes do not follow rotation order: for example, ROTATION_90 gives 4 and
        // ROTATION_270 gives 3. An unmatched rotation falls through and returns 0.
        switch(screenOrientation)
        {
            // PORTRAIT_1
            case Surface.ROTATION_0:
                deviceOrientation = 1;
                break;

            // LANDSCAPE_1
            case Surface.ROTATION_90:
                deviceOrientation = 4;
                break;

            // PORTRAIT_2
            case Surface.ROTATION_180:
                deviceOrientation = 2;
                break;

            // LANDSCAPE_2
            case Surface.ROTATION_270:
                deviceOrientation = 3;
                break;
        }

        return deviceOrientation;
    }

    private static native void nInitialiseWatermark(int deviceOrientation, int width, int height, double timeStamp);
    private static native void nUpdateWatermarkMatricies(int deviceOrientation);
    private static native void nRenderWatermark(double timeStamp);
}
