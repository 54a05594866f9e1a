// Stand-in for Minecraft's DrawContext: records one frame as text lines instead of drawing it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
    public final List<String> frame = new ArrayList<>();
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    public void method_25290(Object pipeline, class_2960 id, int x, int y, float u, float v, int width, int height,
                             int textureWidth, int textureHeight) {
        // The game's texture manager finds textures on the classpath under assets/.
        if (getClass().getClassLoader().getResource("assets/" + id.namespace + "/" + id.path) == null) {
            frame.add("missing texture " + id);
            return;
        }
        Vector2f at = matrices.transformPosition(new Vector2f(x, y));
        // The pipeline, u, v and texture size are left out of the record, though the game draws
        // with them.
        frame.add("texture " + id + " " + Math.round(at.x) + " " + Math.round(at.y) + " " + width + " " + height);
    }

    public void method_27534(class_327 renderer, class_2561 text, int x, int y, int color) {
        method_25303(renderer, text.toString(), x, y, color);
    }

    public void method_25300(class_327 renderer, String text, int x, int y, int color) {
        method_25303(renderer, text, x, y, color);
    }

    public void method_25303(class_327 renderer, String text, int x, int y, int color) {
        // The color is ignored here; the game draws the text in it.
        frame.add("text \"" + text + "\" " + x + " " + y);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        frame.add("scissor " + x1 + " " + y1 + " " + x2 + " " + y2);
    }

    public void method_44380() {
        frame.add("scissor off");
    }
}
