/*
 * Mixin into class_1665 that reports projectile events to FlexibleCrosshairClient: after
 * method_7432 runs with an owner it registers the projectile with that owner, and when method_7454
 * starts it records the projectile with the entity taken from the hit result.
 */
package com.braranex.flexiblecrosshair.mixin;

import com.braranex.flexiblecrosshair.FlexibleCrosshairClient;

import net.minecraft.class_1297;
import net.minecraft.class_1665;
import net.minecraft.class_3966;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1665.class)
public abstract class PersistentProjectileEntityMixin {
    /**
     * TAIL runs the hook once the original method body has finished, so registration follows that
     * method's own work.
     */
    @Inject(method = "method_7432", at = @At("TAIL"))
    private void flexibleCrosshair$trackBowProjectileOwner(class_1297 owner, CallbackInfo ci) {
        // The cast through Object lets this mixin instance be passed as class_1297, which the
        // mixin class itself does not extend.
        FlexibleCrosshairClient.tryRegisterBowProjectile((class_1297) (Object) this, owner);
    }

    /**
     * HEAD records the hit before the original body runs, so nothing that body does afterward can
     * prevent the record.
     */
    @Inject(method = "method_7454", at = @At("HEAD"))
    private void flexibleCrosshair$onBowProjectileHit(class_3966 entityHitResult, CallbackInfo ci) {
        FlexibleCrosshairClient.recordBowProjectileHit((class_1297) (Object) this, entityHitResult.method_17782());
    }
}
