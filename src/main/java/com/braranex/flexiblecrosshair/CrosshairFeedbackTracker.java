/*
 * Drives crosshair feedback by counting down three timers (hit marker, kill indicator, ready
 * flash) each tick and exposing each as a 0 to 1 fraction. Attack and bow-hit callbacks record a
 * tracked target. Each tick compares that target's field_6235, method_6032 and method_5805 values
 * against a stored snapshot to raise the hit marker or kill indicator, and the target is dropped
 * after TRACK_TIMEOUT ticks without a new record. The entity in client.field_1692 is watched
 * separately for the same death transitions. Bow projectiles are only registered while the window
 * opened by noteBowShot is running.
 */
package com.braranex.flexiblecrosshair;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_310;

public final class CrosshairFeedbackTracker {
    /**
     * Durations in ticks; the progress getters divide remaining ticks by these.
     */
    private static final int HITMARKER_DURATION = 7;
    private static final int KILL_DURATION = 12;
    private static final int READY_FLASH_DURATION = 6;
    private static final int TRACK_TIMEOUT = 40;

    private int hitMarkerTicks;
    private int killIndicatorTicks;
    private int readyFlashTicks;

    /**
     * -1 marks no tracked target; updateTrackedTarget does nothing while it is negative.
     */
    private int trackedTargetId = -1;
    private int trackedTargetTimeout;
    private int trackedTargetHurtTime;
    private boolean trackedTargetAlive;
    /**
     * -1 means no health is known, as for targets that are not class_1309, so the health-drop
     * check in updateTrackedTarget is skipped.
     */
    private float trackedTargetHealth = -1.0F;
    private boolean trackedTargetDamaged;
    private boolean trackedTargetBowHit;

    private int observedTargetId = -1;
    private int observedTargetHurtTime;
    private boolean observedTargetAlive;
    private float observedTargetHealth = -1.0F;
    private boolean lastAttackReady;
    private int bowShotWindowTicks;
    private final Set<Integer> bowProjectileIds = new HashSet<>();

    public void tick(final class_310 client) {
        if (hitMarkerTicks > 0) {
            hitMarkerTicks--;
        }
        if (killIndicatorTicks > 0) {
            killIndicatorTicks--;
        }
        if (readyFlashTicks > 0) {
            readyFlashTicks--;
        }
        if (bowShotWindowTicks > 0) {
            bowShotWindowTicks--;
        }
        // Ids are dropped once method_8469 no longer returns an entity for them, so the set cannot
        // grow with projectiles that are gone.
        if (client == null || client.field_1687 == null) {
            bowProjectileIds.clear();
        } else {
            bowProjectileIds.removeIf(id -> client.field_1687.method_8469(id) == null);
        }

        // Timers are decremented before these calls, so a trigger raised in this tick is read at
        // full duration (progress 1.0) until the next tick.
        updateReadyFlash(client);
        updateTrackedTarget(client);
        observeTargetedEntity(client);
    }

    public void recordAttackTarget(final class_1297 target) {
        // An attack is recorded as neither a bow hit nor damaged, so updateTrackedTarget never
        // raises a hit marker for it; it can only raise a kill indicator.
        recordTrackedTarget(target, false, false);
    }

    public void noteBowShot() {
        bowShotWindowTicks = 12;
    }

    public void registerBowProjectile(final class_1297 projectile) {
        // Projectiles that appear outside the 12-tick window after noteBowShot are never tracked.
        if (projectile != null && bowShotWindowTicks > 0) {
            bowProjectileIds.add(projectile.method_5628());
        }
    }

    public boolean isTrackedBowProjectile(final class_1297 projectile) {
        return projectile != null && bowProjectileIds.contains(projectile.method_5628());
    }

    public void recordBowProjectileHit(final class_1297 projectile, final class_1297 target) {
        if (projectile != null) {
            bowProjectileIds.remove(projectile.method_5628());
        }
        // Math.max keeps a longer remaining marker instead of cutting it short.
        hitMarkerTicks = Math.max(hitMarkerTicks, HITMARKER_DURATION);
        recordTrackedTarget(target, true, true);
    }

    private void recordTrackedTarget(final class_1297 target, final boolean bowHit, final boolean damaged) {
        if (target == null) {
            return;
        }
        trackedTargetId = target.method_5628();
        trackedTargetTimeout = TRACK_TIMEOUT;
        if (target instanceof class_1309 livingEntity) {
            trackedTargetHurtTime = livingEntity.field_6235;
            trackedTargetHealth = livingEntity.method_6032();
            // A target whose field_6235 is already above zero counts as damaged even for an attack
            // record.
            trackedTargetDamaged = damaged || livingEntity.field_6235 > 0;
        } else {
            trackedTargetHurtTime = 0;
            trackedTargetHealth = -1.0F;
            trackedTargetDamaged = damaged;
        }
        trackedTargetAlive = target.method_5805();
        trackedTargetBowHit = bowHit;
    }

    public float getHitMarkerProgress() {
        return toProgress(hitMarkerTicks, HITMARKER_DURATION);
    }

    public float getKillIndicatorProgress() {
        return toProgress(killIndicatorTicks, KILL_DURATION);
    }

    public float getReadyFlashProgress() {
        return toProgress(readyFlashTicks, READY_FLASH_DURATION);
    }

    public boolean hasAnyFeedback() {
        return hitMarkerTicks > 0 || killIndicatorTicks > 0 || readyFlashTicks > 0;
    }

    private void updateReadyFlash(final class_310 client) {
        final boolean attackReady = isAttackReady(client);
        if (attackReady && !lastAttackReady) {
            readyFlashTicks = READY_FLASH_DURATION;
        }
        lastAttackReady = attackReady;
    }

    private void updateTrackedTarget(final class_310 client) {
        if (trackedTargetTimeout > 0) {
            trackedTargetTimeout--;
        }
        // While the client or its field_1687 is null and the timeout is still running, the
        // snapshot is kept for later ticks instead of cleared.
        if (trackedTargetId < 0 || trackedTargetTimeout <= 0 || client == null || client.field_1687 == null) {
            if (trackedTargetTimeout <= 0) {
                clearTrackedTarget();
            }
            return;
        }

        final class_1297 tracked = client.field_1687.method_8469(trackedTargetId);
        if (tracked == null) {
            // A vanished target counts as a kill only if it was last seen alive and damaged, so an
            // unhurt target that just disappears gives no indicator.
            if (trackedTargetAlive && trackedTargetDamaged) {
                killIndicatorTicks = Math.max(killIndicatorTicks, KILL_DURATION);
            }
            clearTrackedTarget();
            return;
        }

        if (tracked instanceof class_1309 livingEntity) {
            // Rising edge only: field_6235 going from 0 to above 0 between two ticks, or the
            // health value falling, e.g. 20.0 to 14.0.
            final boolean hurtTriggered = livingEntity.field_6235 > 0 && trackedTargetHurtTime == 0;
            final boolean healthDropped = trackedTargetHealth >= 0.0F && livingEntity.method_6032() < trackedTargetHealth;
            if ((hurtTriggered || healthDropped) && trackedTargetBowHit) {
                hitMarkerTicks = Math.max(hitMarkerTicks, HITMARKER_DURATION);
                trackedTargetDamaged = true;
            }
            // Either the alive flag flipped to false, or health went from positive to zero or
            // below.
            if ((!tracked.method_5805() && trackedTargetAlive)
                    || (trackedTargetHealth > 0.0F && livingEntity.method_6032() <= 0.0F)) {
                killIndicatorTicks = Math.max(killIndicatorTicks, KILL_DURATION);
            }
            trackedTargetHurtTime = livingEntity.field_6235;
            trackedTargetAlive = tracked.method_5805();
            trackedTargetHealth = livingEntity.method_6032();
            // Clearing after death keeps the same kill from being reported again on later ticks.
            if (!trackedTargetAlive) {
                clearTrackedTarget();
            }
        }
    }

    private void observeTargetedEntity(final class_310 client) {
        if (client == null || !(client.field_1692 instanceof class_1309 livingEntity)) {
            observedTargetId = -1;
            observedTargetHurtTime = 0;
            observedTargetAlive = false;
            return;
        }

        // A newly aimed-at entity is only snapshotted; comparisons start on the following tick, so
        // switching targets never triggers a kill.
        if (observedTargetId != livingEntity.method_5628()) {
            observedTargetId = livingEntity.method_5628();
            observedTargetHurtTime = livingEntity.field_6235;
            observedTargetAlive = livingEntity.method_5805();
            observedTargetHealth = livingEntity.method_6032();
            return;
        }

        if ((!livingEntity.method_5805() && observedTargetAlive)
                || (observedTargetHealth > 0.0F && livingEntity.method_6032() <= 0.0F)) {
            killIndicatorTicks = Math.max(killIndicatorTicks, KILL_DURATION);
        }
        observedTargetHurtTime = livingEntity.field_6235;
        observedTargetAlive = livingEntity.method_5805();
        observedTargetHealth = livingEntity.method_6032();
    }

    private void clearTrackedTarget() {
        trackedTargetId = -1;
        trackedTargetTimeout = 0;
        trackedTargetHurtTime = 0;
        trackedTargetAlive = false;
        trackedTargetHealth = -1.0F;
        trackedTargetDamaged = false;
        trackedTargetBowHit = false;
    }

    private static boolean isAttackReady(final class_310 client) {
        if (client == null || client.field_1724 == null) {
            return false;
        }
        // Ready means method_7261(0.0F) has reached 1.0; updateReadyFlash flashes only on the tick
        // it turns true.
        return client.field_1724.method_7261(0.0F) >= 1.0F;
    }

    private static float toProgress(final int remainingTicks, final int totalTicks) {
        if (remainingTicks <= 0 || totalTicks <= 0) {
            return 0.0F;
        }
        // For example, 3 of 7 hit-marker ticks left gives about 0.43; the min caps the result at
        // 1.0.
        return Math.min(1.0F, remainingTicks / (float) totalTicks);
    }
}
