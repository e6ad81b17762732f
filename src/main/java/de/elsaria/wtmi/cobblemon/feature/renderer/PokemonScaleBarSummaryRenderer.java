/*
 * Draws a Pokémon summary panel for the size feature: a bar texture, a bold centred heading, and a
 * line giving the size band with the integer value out of the maximum. The main work happens in
 * render(Pokemon). The overload that takes a feature forwards to it, which looks the feature up
 * again by the provider ID path. Both text lines go through drawScaledText, which wraps each draw
 * in its own push and pop of the pose stack so its scaling does not carry into later GUI drawing.
 */
package de.elsaria.wtmi.cobblemon.feature.renderer;

import com.cobblemon.mod.common.api.gui.GuiUtilsKt;
import com.cobblemon.mod.common.client.gui.summary.featurerenderers.SummarySpeciesFeatureRenderer;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.MiscUtilsKt;
import com.mojang.blaze3d.vertex.PoseStack;

import de.elsaria.wtmi.Wtmi;
import de.elsaria.wtmi.cobblemon.event.PokemonSpawnEventHandler;
import de.elsaria.wtmi.cobblemon.feature.PokemonScaleFeature;
import de.elsaria.wtmi.cobblemon.feature.PokemonScaleFeatureProvider;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class PokemonScaleBarSummaryRenderer implements SummarySpeciesFeatureRenderer<PokemonScaleFeature> {
    /**
     * Text is drawn at half size. Offsets computed inside drawScaledText are in scaled units, so
     * they cover half as many screen pixels.
     */
    private static final float RENDER_SCALE = 0.5f;
    /**
     * The heading is centred at x + 62, which is half of this width, so it sits over the middle of
     * the bar.
     */
    private static final int UNDERLAY_WIDTH = 124;
    private static final int UNDERLAY_HEIGHT = 28;

    private final String featureName;
    private final MutableComponent displayName;
    private final ResourceLocation underlayTexture;

    /**
     * The feature name is only handed back by getName. The display name becomes the bold heading.
     */
    public PokemonScaleBarSummaryRenderer(String featureName, MutableComponent displayName) {
        Wtmi.getLogger().debug("PokemonScaleBarSummaryRenderer constructor: Creating renderer for feature '{}'", featureName);
        this.featureName = featureName;
        this.displayName = displayName;
        underlayTexture = ResourceLocation.fromNamespaceAndPath("wtmi", "textures/gui/summary_stats_other_bar_underlay.png");
    }

    @NotNull
    @Override
    public String getName() {
        Wtmi.getLogger().debug("PokemonScaleBarSummaryRenderer getName: Returning feature name '{}'", this.featureName);
        return this.featureName;
    }

    /**
     * Maps the integer scale to a size band by inclusive ranges: 0 is "XXXS", 60 is "S", 200 is
     * "XL" and 255 is "XXXL". A negative value or one above 255 falls through to "?".
     */
    private String getScaleLabel(int scaleValue) {
        Wtmi.getLogger().debug("PokemonScaleBarSummaryRenderer getScaleLabel: Calculating label for scaleValue {}", scaleValue);
        String label;
        if (scaleValue == 0) {
            label = "XXXS";
        } else if (scaleValue >= 1 && scaleValue <= 24) {
            label = "XXS";
        } else if (scaleValue >= 25 && scaleValue <= 59) {
            label = "XS";
        } else if (scaleValue >= 60 && scaleValue <= 99) {
            label = "S";
        } else if (scaleValue >= 100 && scaleValue <= 155) {
            label = "M";
        } else if (scaleValue >= 156 && scaleValue <= 195) {
            label = "L";
        } else if (scaleValue >= 196 && scaleValue <= 230) {
            label = "XL";
        } else if (scaleValue >= 231 && scaleValue <= 254) {
            label = "XXL";
        } else if (scaleValue == 255) {
            label = "XXXL";
        } else {
            label = "?";
        }

        Wtmi.getLogger().debug("PokemonScaleBarSummaryRenderer getScaleLabel: Calculated label '{}' for scaleValue {}", label, scaleValue);
        return label;
    }

    @Override
    public boolean render(@NotNull GuiGraphics graphics, float x, float y, @NotNull Pokemon pokemon) {
        Wtmi.getLogger().debug("PokemonScaleBarSummaryRenderer render(Pokemon): Rendering for {}", pokemon.getDisplayName().getString());
        Wtmi.getLogger().debug("PokemonScaleBarSummaryRenderer render(Pokemon): Target Pokemon has following features '{}' exists." , pokemon.getFeatures());
        Wtmi.getLogger().debug("PokemonScaleBarSummaryRenderer render(Pokemon): Attempting to get feature '{}'", PokemonScaleFeatureProvider.ID.getPath());
        // The feature is looked up by the provider ID path and cast. When the Pokémon lacks it,
        // the result is null, which leads to the "N/A" branch below.
        PokemonScaleFeature scaleFeature = (PokemonScaleFeature) pokemon.getFeature(PokemonScaleFeatureProvider.ID.getPath());

        Wtmi.getLogger().debug("PokemonScaleBarSummaryRenderer render(Pokemon): Drawing underlay texture.");
        GuiUtilsKt.blitk(
                graphics.pose(),
                MiscUtilsKt.cobblemonResource("textures/gui/summary/summary_stats_other_bar.png"),
                x,
                y,
                UNDERLAY_HEIGHT,
                UNDERLAY_WIDTH
        );

        Font textRenderer = Minecraft.getInstance().font;

        Wtmi.getLogger().debug("PokemonScaleBarSummaryRenderer render(Pokemon): Drawing display name '{}'.", displayName.getString());
        // The stored display name is copied before styling, so its bold style applies only to this
        // draw. It is centred with a shadow, and color -1 is opaque white in ARGB.
        drawScaledText(graphics, textRenderer, displayName.copy().withStyle(Style.EMPTY.withBold(true)), x + 62, y + 3, true, true, false, -1);

        String scaleInfoText;
        if (scaleFeature != null) {
            Wtmi.getLogger().debug("PokemonScaleBarSummaryRenderer render(Pokemon): Found scale feature.");
            int intScaleValue = scaleFeature.getScaleValue();
            Wtmi.getLogger().debug("PokemonScaleBarSummaryRenderer render(Pokemon): Scale value from feature: {}", intScaleValue);
            String sizeLabel = getScaleLabel(intScaleValue);
            // The maximum is the top of the integer scale, the top band in getScaleLabel. Example:
            // a value of 120 renders "M (120 / 255)".
            scaleInfoText = String.format("%s (%d / %d)", sizeLabel, intScaleValue, PokemonSpawnEventHandler.MAX_SCALE_INT);
            Wtmi.getLogger().debug("PokemonScaleBarSummaryRenderer render(Pokemon): Formatted scale info text: '{}'", scaleInfoText);
        } else {
            Wtmi.getLogger().debug("PokemonScaleBarSummaryRenderer render(Pokemon): Scale feature '{}' not found.", PokemonScaleFeatureProvider.ID.getPath());
            scaleInfoText = "N/A";
            Wtmi.getLogger().debug("PokemonScaleBarSummaryRenderer render(Pokemon): Using placeholder text: '{}'", scaleInfoText);
        }

        Wtmi.getLogger().debug("PokemonScaleBarSummaryRenderer render(Pokemon): Drawing scale info text: '{}'", scaleInfoText);
        // The info line is left-aligned from x + 11 and drawn without a shadow, beneath the
        // heading.
        drawScaledText(graphics, textRenderer, Component.literal(scaleInfoText), x + 11, y + 14, false, false, false, -1);

        Wtmi.getLogger().debug("PokemonScaleBarSummaryRenderer render(Pokemon): Rendering finished successfully.");
        // Reports success in every case, including when the feature is missing and "N/A" is drawn.
        return true;
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, float x, float y, @NotNull Pokemon pokemon, @NotNull PokemonScaleFeature feature) {
        Wtmi.getLogger().debug("PokemonScaleBarSummaryRenderer render(Pokemon, Feature): Delegating to render(Pokemon) for {}", pokemon.getDisplayName().getString());
        // The passed feature is not used. The delegate fetches it from the Pokémon itself.
        this.render(graphics, x, y, pokemon);
    }

    private void drawScaledText(GuiGraphics context, Font textRenderer, Component text, double x, double y, boolean centered, boolean shadow, boolean rightAlign, int color) {
        PoseStack matrices = context.pose();
        matrices.pushPose();
        // The pose is moved to the target point, and z 50 lifts the text above the bar texture
        // drawn first.
        matrices.translate(x, y, 50.0);
        matrices.scale(RENDER_SCALE, RENDER_SCALE, 1.0f);

        float drawX = 0;
        // The width is measured in unscaled font units and applied after scaling. For example, a
        // width of 40 gives drawX = -20 when centred, which moves the text 10 screen pixels left.
        // Centring wins over right alignment if both are set.
        float textWidth = textRenderer.width(text);

        if (centered) {
            drawX = -textWidth / 2.0f;
        } else if (rightAlign) {
            drawX = -textWidth;
        }

        if (shadow) {
            // The cast truncates toward zero, so a centred offset such as -20.5 becomes -20.
            context.drawString(textRenderer, text, (int) drawX, 0, color);
        } else {
            context.drawString(textRenderer, text, (int) drawX, 0, color, false);
        }

        // Popping restores the pose pushed above. Skipping it would leave the translation and half
        // scale applied to everything drawn afterwards.
        matrices.popPose();
    }
}
