// Stand-in for Minecraft's ButtonWidget: a labelled button that runs its action on a left click.
package net.minecraft;

public class class_4185 extends class_339 {
    private final class_2561 message;
    private final PressAction action;

    private class_4185(class_2561 message, PressAction action, int x, int y, int width, int height) {
        super(x, y, width, height);
        this.message = message;
        this.action = action;
    }

    public static Builder method_46430(class_2561 message, PressAction action) {
        return new Builder(message, action);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27534(null, message, x + width / 2, y + (height - 8) / 2, -1);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // There is no active check or click sound here, unlike Minecraft.
        if (button != 0 || !isInside(mouseX, mouseY)) {
            return false;
        }
        action.onPress(this);
        return true;
    }

    public interface PressAction {
        void onPress(class_4185 button);
    }

    public static class Builder {
        private final class_2561 message;
        private final PressAction action;
        /**
         * Left unset, these stay zero, unlike Minecraft's builder, which defaults to 150 by 20.
         */
        private int x, y, width, height;

        private Builder(class_2561 message, PressAction action) {
            this.message = message;
            this.action = action;
        }

        public Builder method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(message, action, x, y, width, height);
        }
    }
}
