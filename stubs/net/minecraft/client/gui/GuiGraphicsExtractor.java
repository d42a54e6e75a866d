// Stand-in for Minecraft's render-state extractor: records the text lines drawn, in order.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public final class GuiGraphicsExtractor {
    private final List<String> drawn = new ArrayList<>();

    public void centeredText(final Font font, final String text, final int x, final int y, final int colour) {
        this.drawn.add(text);
    }

    public List<String> drawn() {
        return this.drawn;
    }
}
