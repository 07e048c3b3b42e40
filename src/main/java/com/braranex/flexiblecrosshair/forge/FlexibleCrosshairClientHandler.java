/*
 * Replaces the game's crosshair with one drawn by ForgeCrosshairRenderer, and binds two keys to
 * opening a settings screen and toggling the crosshair. End-phase client ticks watch for the
 * attack becoming ready and start a short flash countdown, which overlay rendering turns into a
 * 0..1 progress value for the renderer. The Pre crosshair handler and the Post ALL handler share
 * one visibility check, so the built-in crosshair is hidden exactly when the custom one is drawn.
 * register must run for any of this to take effect.
 */
package com.braranex.flexiblecrosshair.forge;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import org.lwjgl.input.Keyboard;

public class FlexibleCrosshairClientHandler {
    /**
     * Flash length in client ticks, and also the divisor that scales the remaining ticks into
     * 0..1.
     */
    private static final int READY_FLASH_DURATION = 6;

    private final KeyBinding openSettingsKey = new KeyBinding(
            "key.flexible_crosshair.open_settings",
            Keyboard.KEY_RBRACKET,
            "key.categories.flexible_crosshair.controls"
    );
    private final KeyBinding toggleCrosshairKey = new KeyBinding(
            "key.flexible_crosshair.toggle_enabled",
            Keyboard.KEY_LBRACKET,
            "key.categories.flexible_crosshair.controls"
    );
    private final ForgeCrosshairRenderer renderer = new ForgeCrosshairRenderer();

    /**
     * Ticks left in the current flash; zero means no flash.
     */
    private int readyFlashTicks;
    /**
     * Readiness from the previous tick, kept so a flash starts only on the change from not ready
     * to ready.
     */
    private boolean lastAttackReady;

    public void register() {
        ClientRegistry.registerKeyBinding(openSettingsKey);
        ClientRegistry.registerKeyBinding(toggleCrosshairKey);
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Client ticks fire in both START and END phases, so keeping only END steps the flash
        // counter once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        updateReadyFlash(minecraft);
    }

    @SubscribeEvent
    public void onKeyInput(InputEvent.KeyInputEvent event) {
        Minecraft minecraft = Minecraft.func_71410_x();

        // The loop drains every queued press; each opens a new settings screen built with
        // field_71462_r.
        while (openSettingsKey.func_151468_f()) {
            minecraft.func_147108_a(new FlexibleCrosshairConfigGui(minecraft.field_71462_r));
        }

        // Each queued press flips the flag once, so two presses in one event cancel out, though
        // each still sends its own status message.
        while (toggleCrosshairKey.func_151468_f()) {
            FlexibleCrosshairConfig.toggleEnabled();
            if (minecraft.field_71439_g != null) {
                minecraft.field_71439_g.func_146105_b(new TextComponentTranslation(
                        FlexibleCrosshairConfig.enabled
                                ? "message.flexible_crosshair.enabled"
                                : "message.flexible_crosshair.disabled"
                ), true);
            }
        }
    }

    @SubscribeEvent
    public void onConfigChanged(ConfigChangedEvent.OnConfigChangedEvent event) {
        // Config events from other mods are ignored.
        if (FlexibleCrosshairForgeMod.MODID.equals(event.getModID())) {
            FlexibleCrosshairConfig.sync();
        }
    }

    @SubscribeEvent
    public void onRenderCrosshairPre(RenderGameOverlayEvent.Pre event) {
        if (event.getType() != RenderGameOverlayEvent.ElementType.CROSSHAIRS) {
            return;
        }

        // The built-in crosshair is cancelled only when the Post ALL pass will draw the custom
        // one.
        if (shouldRenderCustomCrosshair(Minecraft.func_71410_x())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onRenderOverlay(RenderGameOverlayEvent.Post event) {
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) {
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        if (!shouldRenderCustomCrosshair(minecraft)) {
            return;
        }

        renderer.render(minecraft, new ScaledResolution(minecraft), getReadyFlashProgress());
    }

    private void updateReadyFlash(Minecraft minecraft) {
        // The counter drops before the readiness check, so a flash started this tick keeps its
        // full 6 ticks until the next tick.
        if (readyFlashTicks > 0) {
            readyFlashTicks--;
        }

        // Start the flash only on the transition into the ready state
        boolean attackReady = isAttackReady(minecraft);
        // Example: the attack becomes ready on one tick and sets 6, giving progress 1.0; the next
        // tick leaves 5, and six ticks later the counter reaches 0.
        if (FlexibleCrosshairConfig.readyFlashEnabled && attackReady && !lastAttackReady) {
            readyFlashTicks = READY_FLASH_DURATION;
        }

        lastAttackReady = attackReady;
    }

    private float getReadyFlashProgress() {
        if (readyFlashTicks <= 0) {
            return 0.0F;
        }

        // Three ticks left gives 3 / 6 = 0.5.
        return Math.min(1.0F, readyFlashTicks / (float) READY_FLASH_DURATION);
    }

    private boolean shouldRenderCustomCrosshair(Minecraft minecraft) {
        // A missing client, field_71439_g or field_71474_y means nothing is drawn.
        if (minecraft == null || minecraft.field_71439_g == null || minecraft.field_71474_y == null) {
            return false;
        }

        if (!FlexibleCrosshairConfig.enabled) {
            return false;
        }

        if (minecraft.field_71474_y.field_74319_N) {
            return false;
        }

        // With firstPersonOnly set, any nonzero field_74320_O hides the custom crosshair.
        if (FlexibleCrosshairConfig.firstPersonOnly && minecraft.field_71474_y.field_74320_O != 0) {
            return false;
        }

        // The crosshair is drawn only while field_71462_r is null.
        return minecraft.field_71462_r == null;
    }

    private boolean isAttackReady(Minecraft minecraft) {
        // Ready needs func_184825_o(0.0F) to reach 1.0 and field_147125_j to be an
        // EntityLivingBase; a null field_147125_j fails the instanceof test.
        return minecraft != null
                && minecraft.field_71439_g != null
                && minecraft.field_71439_g.func_184825_o(0.0F) >= 1.0F
                && minecraft.field_147125_j instanceof EntityLivingBase;
    }
}
