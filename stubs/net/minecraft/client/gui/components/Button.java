// Stand-in for Minecraft's Button: a label, bounds and an action run when it is pressed.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public final class Button {
    private final Component message;
    private final Consumer<Button> onPress;

    private Button(final Component message, final Consumer<Button> onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public static Button builder(final Component message, final Consumer<Button> onPress) {
        return new Button(message, onPress);
    }

    /** Where the button sits; the stand-in draws no pixels, so bounds are not kept. */
    public Button bounds(final int x, final int y, final int width, final int height) {
        return this;
    }

    public Button build() {
        return this;
    }

    public Component getMessage() {
        return this.message;
    }

    public void onPress() {
        this.onPress.accept(this);
    }
}
