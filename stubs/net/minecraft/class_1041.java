// Stand-in for Minecraft's Window: an 854x480 framebuffer and the keys held down now.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_1041 {
    public static final int WIDTH = 854, HEIGHT = 480;
    public final Set<Integer> keysDown = new HashSet<>();

    public long method_4490() {
        return 1L;
    }

    // The largest whole scale at which the scaled window still holds 320x240.
    public int method_4476(int guiScale, boolean forceUnicode) {
        int scale = 1;
        while (scale != guiScale && WIDTH / (scale + 1) >= 320 && HEIGHT / (scale + 1) >= 240) {
            scale++;
        }
        if (forceUnicode && scale % 2 != 0 && scale > 1) {
            scale--;
        }
        return scale;
    }
}
