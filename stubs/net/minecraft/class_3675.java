// Stand-in for Minecraft's InputUtil: asks the window whether a key is held down.
package net.minecraft;

public class class_3675 {
    public static boolean method_15987(long handle, int key) {
        class_1041 window = class_310.method_1551().method_22683();
        // Checks stub window, not GLFW.
        return window.method_4490() == handle && window.keysDown.contains(key);
    }
}
