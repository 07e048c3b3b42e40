/*
 * Mixin into class_636 that reports two player actions to FlexibleCrosshairClient before the
 * target methods' own code runs: method_2918 passes on its target entity, and method_2897 reports
 * only when the item in use is a class_1753.
 */
package com.braranex.flexiblecrosshair.mixin;

import com.braranex.flexiblecrosshair.FlexibleCrosshairClient;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1753;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_636.class)
public abstract class ClientPlayerInteractionManagerMixin {
    @Inject(method = "method_2918", at = @At("HEAD"))
    private void flexibleCrosshair$recordAttackTarget(class_1657 player, class_1297 target, CallbackInfo ci) {
        FlexibleCrosshairClient.recordAttackTarget(target);
    }

    @Inject(method = "method_2897", at = @At("HEAD"))
    private void flexibleCrosshair$recordBowShot(class_1657 player, CallbackInfo ci) {
        // Checked at HEAD, before the method body runs, so the item is read as it was at release.
        if (player.method_6030().method_7909() instanceof class_1753) {
            FlexibleCrosshairClient.recordBowShot();
        }
    }
}
