// Stand-in for the client's screen holder: opening a screen sizes and initialises it.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.jetbrains.annotations.Nullable;

public final class Gui {
    private static final int WIDTH = 427;
    private static final int HEIGHT = 240;

    private final Minecraft minecraft;
    @Nullable private Screen screen;

    public Gui(final Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * The old screen gets no removed() call here, unlike Minecraft's setScreen.
     */
    public void setScreen(@Nullable final Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this.minecraft, WIDTH, HEIGHT);
        }
    }

    @Nullable
    public Screen screen() {
        return this.screen;
    }
}
