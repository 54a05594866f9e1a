// Stand-in for Minecraft's ClickableWidget: a rectangle that takes clicks, keys and characters.
package net.minecraft;

public abstract class class_339 {
    protected final int x, y, width, height;

    protected class_339(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    protected boolean isInside(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public abstract void method_25394(class_332 context, int mouseX, int mouseY, float delta);

    /**
     * Any mouse button counts here, unlike Minecraft, whose widgets take only the left button by
     * default.
     */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return isInside(mouseX, mouseY);
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    public boolean method_25400(char chr, int modifiers) {
        return false;
    }
}
