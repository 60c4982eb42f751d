/*
 * Runs at the head of Inventory.getFreeSlot and returns the first empty slot found while scanning
 * positions 0 to PriorityOrder.SLOT_COUNT - 1 through ZenteDexMod.mapScanIndex. If none of those
 * slots is empty, it returns without setting a value and the game's own scan runs.
 */
package com.zentedex.mixin;

import com.zentedex.PriorityOrder;
import com.zentedex.ZenteDexMod;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Inventory.class)
public abstract class InventoryMixin {

    @Shadow
    public abstract ItemStack getItem(int slot);

    @Inject(method = "getFreeSlot", at = @At("HEAD"), cancellable = true)
    private void zentedex$tryHotbarInPriorityOrder(CallbackInfoReturnable<Integer> cir) {
        for (int scanIndex = 0; scanIndex < PriorityOrder.SLOT_COUNT; scanIndex++) {
            int slot = ZenteDexMod.mapScanIndex(scanIndex);
            if (getItem(slot).isEmpty()) {
                // Setting the return value also cancels the callback, so the original method body
                // is skipped.
                cir.setReturnValue(slot);
                return;
            }
        }
    }
}
