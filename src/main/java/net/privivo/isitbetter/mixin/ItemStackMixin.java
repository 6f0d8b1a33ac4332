package net.privivo.isitbetter.mixin;

import java.util.List;

import net.privivo.isitbetter.ClientKeys;
import net.privivo.isitbetter.Comparisons;
import net.privivo.isitbetter.IsItBetter;
import net.privivo.isitbetter.tooltip.TooltipDecorator;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Once a tooltip has been built for the local player, hands the comparison for the stack to the
 * tooltip decorator, or clears it when the tooltip option is off.
 */
@Mixin(ItemStack.class)
public class ItemStackMixin {

    /**
     * Runs at RETURN, after the tooltip list is built. The list is left as is, and the comparison
     * is handed to the decorator instead.
     */
    @Inject(method = "getTooltipLines", at = @At("RETURN"))
    private void isitbetter$prepareComparison(Item.TooltipContext context, Player player, TooltipFlag flag, CallbackInfoReturnable<List<Component>> callback) {
        Minecraft client = Minecraft.getInstance();
        // Skips tooltips built with no player or for anyone other than the local player, leaving
        // any pending comparison untouched.
        if (client == null || player == null || player != client.player) return;

        if (!IsItBetter.config().tooltip) {
            // Clears any comparison still pending, so nothing is drawn while the option is off.
            TooltipDecorator.clear();
            return;
        }

        // The cast goes through Object because the mixin class is not an ItemStack at compile
        // time.
        TooltipDecorator.pending(Comparisons.view((ItemStack) (Object) this, player, ClientKeys.detailsHeld()));
    }
}
