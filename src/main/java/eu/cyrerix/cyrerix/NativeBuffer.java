/*
 * Each instance calls native initN once, from its constructor.
 */
package eu.cyrerix.cyrerix;

public class NativeBuffer
{
    private long mNativeMem;

    public NativeBuffer()
    {
        initN();
    }

    @Override
    public void finalize()
    {
    }

    private native void initN();
}
