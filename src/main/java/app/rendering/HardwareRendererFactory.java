/*
 * Builds and returns a new HardwareRenderer each time create is called.
 */
package app.rendering;

import android.graphics.HardwareRenderer;

public abstract class HardwareRendererFactory {
    
    public static HardwareRenderer create() {
        return new HardwareRenderer();
    }
}
