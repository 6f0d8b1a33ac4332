package net.privivo.isitbetter.mixin;

import java.util.List;

import net.privivo.isitbetter.tooltip.TooltipDecorator;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * When the game lays out a tooltip, hands its lines and frame style to the tooltip decorator, which
 * adds the comparison that {@link ItemStackMixin} left pending.
 */
@Mixin(GuiGraphicsExtractor.class)
public class GuiGraphicsExtractorMixin {

    /** Runs at HEAD, so the decorated list is the one that is laid out and drawn. */
    @ModifyVariable(method = "setTooltipForNextFrameInternal", at = @At("HEAD"), argsOnly = true)
    private List<ClientTooltipComponent> isitbetter$decorate(List<ClientTooltipComponent> lines) {
        return TooltipDecorator.decorate(lines);
    }

    /** Runs at HEAD, so the frame is drawn in the verdict's style unless the tooltip has its own. */
    @ModifyVariable(method = "setTooltipForNextFrameInternal", at = @At("HEAD"), argsOnly = true)
    private Identifier isitbetter$style(Identifier style) {
        return TooltipDecorator.style(style);
    }
}
