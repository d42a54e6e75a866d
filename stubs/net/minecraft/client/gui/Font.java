// Stand-in for Minecraft's Font: every character is 6 px wide, and split wraps text at spaces.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public final class Font {
    private static final int CHAR_WIDTH = 6;

    public final int lineHeight = 9;

    public List<String> split(final Component text, final int width) {
        int perLine = Math.max(1, width / CHAR_WIDTH);
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            // A word longer than a line stays whole here; Minecraft's font breaks it mid-word.
            if (!line.isEmpty() && line.length() + 1 + word.length() > perLine) {
                lines.add(line.toString());
                line.setLength(0);
            }
            line.append(line.isEmpty() ? "" : " ").append(word);
        }
        lines.add(line.toString());
        return lines;
    }
}
