// Stand-in for Minecraft's Screen: opened through Gui.setScreen, it keeps its buttons, draws their
// labels, and closes on Escape when it allows that.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * Keeps a screen's buttons and writes their labels through the extractor, closing on Escape when
 * allowed; unlike Minecraft, which renders each widget itself, this stub only records each
 * button's label text.
 */
public abstract class Screen {
    public static final int KEY_ESCAPE = 256;

    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    protected int width;
    protected int height;
    private final List<Button> buttons = new ArrayList<>();

    protected Screen(final Component title) {
        this.title = title;
    }

    public final void init(final Minecraft minecraft, final int width, final int height) {
        this.minecraft = minecraft;
        this.font = new Font();
        this.width = width;
        this.height = height;
        this.buttons.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends Button> T addRenderableWidget(final T button) {
        this.buttons.add(button);
        return button;
    }

    public List<Button> children() {
        return List.copyOf(this.buttons);
    }

    public void extractRenderState(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float deltaTicks) {
        for (Button button : this.buttons) {
            graphics.centeredText(this.font, button.getMessage().getString(), 0, 0, -1);
        }
    }

    public boolean keyPressed(final int keyCode) {
        if (keyCode == KEY_ESCAPE && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        return false;
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    public void onClose() {
        this.minecraft.gui.setScreen(null);
    }
}
