/*
 * Client-side screen for the picnic table menu. It draws a fixed 190x192 background texture, the
 * title and inventory labels, and one button that sends a CreateSandwichPacket to the server. The
 * button's label comes from three ints (ready, total, countdown), which updateState stores only
 * while this screen is the one shown. updateButtonAppearance turns those ints into text, and
 * render calls it again on every frame. After a click, render counts frames and then takes focus
 * away from the button.
 */
package de.elsaria.wtmi.client.screen;

import de.elsaria.wtmi.net.CreateSandwichPacket;

import dev.architectury.networking.NetworkManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SandwichScreen extends AbstractContainerScreen<SandwichScreenHandler> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("wtmi",
            "textures/gui/picnic_table_gui.png");

    /**
     * Counts render calls after a click. 0 means idle; the click handler sets it to 1, and render
     * clears the button's focus once the count passes 3.
     */
    private int ticksSinceButtonPress = 0;
    private Button sandwichButton;
    private StringWidget sandwichText;
    /**
     * Together with currentTotal, shown as "ready of total" only when total is above 1 and no
     * countdown is set.
     */
    private int currentReady = 0;
    private int currentTotal = 0;
    /**
     * -1 means no countdown. 0 shows the "creating" text, and a positive value is shown as the
     * number itself.
     */
    private int currentCountdown = -1;

    public SandwichScreen(SandwichScreenHandler handler, Inventory inventory, Component title) {
        super(handler, inventory, title);
        this.imageWidth = 190;
        this.imageHeight = 192;
    }

    @Override
    protected void init() {
        super.init();

        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;

        int sandwichButtonWidth = 40;
        int sandwichButtonHeight = 15;
        // Worked example: with imageWidth 190 and a 40-wide button, x is leftPos + 75 + 64 =
        // leftPos + 139, and y is topPos + 192 - 15 - 135 = topPos + 42.
        int sandwichButtonX = leftPos + (imageWidth - sandwichButtonWidth) / 2 + 64;
        int sandwichButtonY = topPos + imageHeight - sandwichButtonHeight - 135;

        this.sandwichButton = Button.builder(Component.literal("..."), button -> {
                    NetworkManager.sendToServer(new CreateSandwichPacket());
                    this.ticksSinceButtonPress = 1;
                })
                .pos(sandwichButtonX, sandwichButtonY)
                .size(sandwichButtonWidth, sandwichButtonHeight)
                .build();
        this.addRenderableWidget(sandwichButton);

        // Replaces the "..." placeholder at once. Before this point sandwichButton is null, which
        // is why updateButtonAppearance checks for it.
        updateButtonAppearance();
    }

    public void updateState(int ready, int total, int countdown) {
        // Updates that arrive while another screen is open are dropped entirely, so the stored
        // values stay at whatever they were last.
        if (Minecraft.getInstance().screen == this) {
            boolean stateChanged = this.currentReady != ready || this.currentTotal != total ||
                    this.currentCountdown != countdown;
            this.currentReady = ready;
            this.currentTotal = total;
            this.currentCountdown = countdown;

            // Rebuilds the label only when at least one of the three values changed.
            if (stateChanged) {
                updateButtonAppearance();
            }
        }
    }

    private void updateButtonAppearance() {
        if (sandwichButton == null) {
            return;
        }

        Component buttonText;
        // The countdown takes priority over the ready count. For example, ready 2, total 3,
        // countdown -1 gives the ready text with 2 and 3; total 1 with countdown -1 gives the
        // plain create text.
        if (currentCountdown > 0) {
            buttonText = Component.literal(String.valueOf(currentCountdown));
        } else if (currentCountdown == 0) {
            buttonText = Component.translatable("gui.wtmi.creating_sandwich_button_text");
        } else if (currentTotal > 1) {
            buttonText = Component.translatable("gui.wtmi.ready_sandwich_button_text", currentReady, currentTotal);
        } else {
            buttonText = Component.translatable("gui.wtmi.create_sandwich_button_text");
        }

        this.sandwichButton.setMessage(buttonText);
    }

    protected void renderBg(GuiGraphics context, float delta, int mouseX, int mouseY) {
        // Repeats the centring done in init, so the texture lines up with leftPos/topPos and with
        // the slot positions.
        int left = (this.width - this.imageWidth) / 2;
        int top = (this.height - this.imageHeight) / 2;
        context.blit(TEXTURE, left, top, 0.0F, 0.0F, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
    }

    protected void renderLabels(GuiGraphics context, int mouseX, int mouseY) {
        // Coordinates are relative to the GUI's top-left corner; colour 20 is drawn without a
        // shadow.
        context.drawString(this.font, this.title, 8, 6, 20, false);
        context.drawString(this.font, this.playerInventoryTitle.getVisualOrderText(), 8, 95, 20, false);
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // Runs every frame on top of the change-driven call in updateState, so the label always
        // matches the stored values.
        updateButtonAppearance();

        // Button blur after click
        if (ticksSinceButtonPress > 0) {
            ticksSinceButtonPress++;
            if (ticksSinceButtonPress > 3) {
                sandwichButton.setFocused(false);
                ticksSinceButtonPress = 0;
            }
        }

        // The order matters: the dimmed backdrop first, then the texture, then super draws slots,
        // widgets and labels over it, and the tooltip goes last so it sits on top.
        this.renderBackground(context, mouseX, mouseY, delta);
        this.renderBg(context, delta, mouseX, mouseY);
        super.render(context, mouseX, mouseY, delta);
        this.renderTooltip(context, mouseX, mouseY);
    }

    @Override
    public void removed() {
        super.removed();
    }

    public SandwichScreenHandler getHandler() {
        return this.menu;
    }
}
