/*
 * Warning screen opened when the server's compatibility version differs from this client's,
 * showing both version strings with a red warning. Continue sends a VersionPayload carrying this
 * client's own compatibility version, which lets the configuration handshake carry on. Cancel goes
 * through onClose, which disconnects. Escape is disabled, so the player must pick one of the two
 * buttons.
 */
package gg.ralvinia.mc.alinea.client.screen;

import gg.ralvinia.mc.alinea.BuildConstants;
import gg.ralvinia.mc.alinea.net.AlineaNet;
import gg.ralvinia.mc.alinea.net.VersionPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.ARGB;

public class ModVersionWarningScreen extends Screen {
    private final String serverVersion;
    private final String clientVersion;

    public ModVersionWarningScreen(String serverVersion, String clientVersion) {
        super(Component.translatable("alinea.mod_version_warning.title"));
        this.serverVersion = serverVersion;
        this.clientVersion = clientVersion;
    }

    @Override
    protected void init() {
        int centreX = this.width / 2;

        int buttonWidth = 150;
        int buttonSpacing = 10;
        // Both buttons plus the gap, 310 pixels, used to centre the pair. With a width of 400,
        // centreX is 200, so Cancel spans 45 to 195 and Continue spans 205 to 355.
        int totalButtonWidth = (buttonWidth * 2) + buttonSpacing;

        // Both buttons sit 40 pixels above the bottom edge and are 20 pixels tall.
        int buttonY = this.height - 40;

        this.addRenderableWidget(Button.builder(
                Component.translatable("alinea.mod_version_warning.continue"),
                (btn) -> {
                    // Replies with the same compatibility version the compatible path sends, so
                    // continuing overrides the check.
                    ClientConfigurationNetworking.send(new VersionPayload(clientVersion, BuildConstants.COMPATIBILITY_VERSION));
                    AlineaNet.LOGGER.warn(
                            "Compatibility overridden; Server version: {}; Client version: {}",
                            serverVersion,
                            clientVersion
                    );
                }
        ).bounds(centreX + (buttonSpacing / 2), buttonY, buttonWidth, 20).build());

        this.addRenderableWidget(Button.builder(
                Component.translatable("alinea.mod_version_warning.cancel"),
                (btn) -> this.onClose()
        ).bounds(centreX - totalButtonWidth / 2, buttonY, buttonWidth, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float deltaTicks) {
        super.extractRenderState(graphics, mouseX, mouseY, deltaTicks);
        // Text blocks stack downward from y 15. Each wrapped line advances by the font's line
        // height, with gaps of 30 and 15 pixels between the title, description and warning.
        int y = 15;
        // Leaves a 20-pixel margin on each side for line wrapping.
        int contentWidth = this.width - 40;

        for (var text : font.split(title, contentWidth)) {
            graphics.centeredText(font, text, this.width / 2, y, ARGB.opaque(0xFFFFFF));
            y += font.lineHeight;
        }

        y += 30;
        Component description = Component.translatable(
                "alinea.mod_version_warning.description",
                serverVersion, clientVersion
        );
        for (var text : font.split(description, contentWidth)) {
            graphics.centeredText(font, text, this.width / 2, y, ARGB.opaque(0xAAAAAA));
            y += font.lineHeight;
        }

        y += 15;
        Component warning = Component.translatable("alinea.mod_version_warning.warning");
        for (var text : font.split(warning, contentWidth)) {
            graphics.centeredText(font, text, this.width / 2, y, ARGB.opaque(0xFF2222));
            y += font.lineHeight;
        }
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // Prevents leaving the screen without choosing Continue or Cancel.
        return false;
    }

    @Override
    public void onClose() {
        // Cancel routes here too, so both paths disconnect with the same translated message.
        this.minecraft.disconnectFromWorld(Component.translatable("alinea.mod_version_warning.disconnect"));
    }
}
