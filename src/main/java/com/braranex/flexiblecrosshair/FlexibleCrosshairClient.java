/*
 * Sets up the mod's client side. It loads the saved config, ensures the user preset directory
 * exists, registers two key bindings, adds a per-tick handler and replaces the vanilla crosshair
 * HUD element. On each client tick the handler first advances the feedback tracker, then handles
 * pending presses of the settings key (opening FlexibleCrosshairScreen) and of the toggle key
 * (flipping enabled and saving). The HUD replacement draws the custom crosshair when
 * shouldRenderCustomCrosshair allows it and otherwise defers to the original element. Static
 * helpers let other classes share the same config manager, renderer, preset manager and feedback
 * tracker, and feed attack and bow events into the tracker.
 */
package com.braranex.flexiblecrosshair;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.class_1297;
import net.minecraft.class_1747;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3489;
import net.minecraft.class_3675;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FlexibleCrosshairClient implements ClientModInitializer {

   public static final String MOD_ID = "flexible_crosshair";
   public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

   private static final FlexibleCrosshairConfigManager CONFIG_MANAGER = new FlexibleCrosshairConfigManager();
   private static final UserPresetManager USER_PRESET_MANAGER = new UserPresetManager();

   private static final CrosshairRenderer CROSSHAIR_RENDERER = new CrosshairRenderer();
   private static final CrosshairFeedbackTracker FEEDBACK_TRACKER = new CrosshairFeedbackTracker();

   /**
    * Both key bindings are grouped under this category, built from the identifier MOD_ID with path
    * "controls".
    */
   private static final class_304.class_11900 KEY_CATEGORY =
         class_304.class_11900.method_74698(class_2960.method_60655(MOD_ID, "controls"));

   /**
    * Stays null until onInitializeClient registers it, which is why getHotkeysText checks for
    * null.
    */
   private static class_304 openSettingsKey;
   private static class_304 toggleCrosshairKey;

   @Override
   public void onInitializeClient() {
      // The config is loaded before the key bindings and hooks are registered, so the first tick
      // and the first frame already read the saved values.
      CONFIG_MANAGER.load();
      USER_PRESET_MANAGER.ensureDirectory();

      // 93 is the right bracket key
      openSettingsKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.flexible_crosshair.open_settings",
            class_3675.class_307.field_1668,
            93,
            KEY_CATEGORY
      ));

      // 91 is the left bracket key
      toggleCrosshairKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.flexible_crosshair.toggle_enabled",
            class_3675.class_307.field_1668,
            91,
            KEY_CATEGORY
      ));

      ClientTickEvents.END_CLIENT_TICK.register(client -> {
         FEEDBACK_TRACKER.tick(client);

         // Keeps calling method_1436 until it returns false, so the body runs once for each true
         // result within a single tick.
         while (openSettingsKey.method_1436()) {
            client.method_1507(new FlexibleCrosshairScreen(client.field_1755));
         }

         while (toggleCrosshairKey.method_1436()) {
            // The flip is made on a copy and then passed to setConfig, which sanitizes it and
            // writes the file, so every toggle press saves to disk.
            FlexibleCrosshairConfig updated = CONFIG_MANAGER.get().copy();
            updated.enabled = !updated.enabled;
            setConfig(updated);
            sendHotbarMessage(client,
                  updated.enabled ? "message.flexible_crosshair.enabled" : "message.flexible_crosshair.disabled");
         }
      });

      // The original renderer is kept so the vanilla crosshair still draws whenever
      // shouldRenderCustomCrosshair returns false.
      HudElementRegistry.replaceElement(VanillaHudElements.CROSSHAIR, original -> (drawContext, deltaTracker) -> {
         // The client is looked up on every frame through method_1551 instead of being captured at
         // registration.
         class_310 client = class_310.method_1551();

         if (shouldRenderCustomCrosshair(client)) {
            CROSSHAIR_RENDERER.renderHud(drawContext, client, CONFIG_MANAGER.get(), FEEDBACK_TRACKER);
            return;
         }

         original.render(drawContext, deltaTracker);
      });
   }

   public static void recordAttackTarget(class_1297 entity) {
      FEEDBACK_TRACKER.recordAttackTarget(entity);
   }

   public static void recordBowShot() {
      FEEDBACK_TRACKER.noteBowShot();
   }

   /**
    * Registers the entity only when source is the very same object as client.field_1724. It
    * returns early if the client or field_1724 is null.
    */
   public static void tryRegisterBowProjectile(class_1297 entity, class_1297 source) {
      class_310 client = class_310.method_1551();

      if (client == null || client.field_1724 == null) {
         return;
      }

      if (source != client.field_1724) {
         return;
      }

      FEEDBACK_TRACKER.registerBowProjectile(entity);
   }

   /**
    * Hits by projectiles that were never registered through tryRegisterBowProjectile are ignored.
    */
   public static void recordBowProjectileHit(class_1297 projectile, class_1297 target) {
      if (FEEDBACK_TRACKER.isTrackedBowProjectile(projectile)) {
         FEEDBACK_TRACKER.recordBowProjectileHit(projectile, target);
      }
   }

   /**
    * Does nothing when field_1724 is null. Otherwise it passes the translated text with true as
    * the second argument to method_7353.
    */
   private static void sendHotbarMessage(class_310 client, String translationKey) {
      if (client.field_1724 != null) {
         client.field_1724.method_7353(class_2561.method_43471(translationKey), true);
      }
   }

   public static FlexibleCrosshairConfig getConfig() {
      return CONFIG_MANAGER.get();
   }

   public static CrosshairRenderer getRenderer() {
      return CROSSHAIR_RENDERER;
   }

   public static CrosshairFeedbackTracker getFeedbackTracker() {
      return FEEDBACK_TRACKER;
   }

   public static UserPresetManager getUserPresetManager() {
      return USER_PRESET_MANAGER;
   }

   public static void setConfig(FlexibleCrosshairConfig config) {
      CONFIG_MANAGER.set(config);
   }

   /**
    * If the bindings are not registered yet, the literal texts "[" and "]" stand in, matching the
    * default keys 91 and 93.
    */
   public static class_2561 getHotkeysText() {
      class_2561 toggle = toggleCrosshairKey == null ? class_2561.method_43470("[") : toggleCrosshairKey.method_16007();
      class_2561 settings = openSettingsKey == null ? class_2561.method_43470("]") : openSettingsKey.method_16007();
      return class_2561.method_43469("screen.flexible_crosshair.hotkeys", toggle, settings);
   }

   /**
    * The checks run in a fixed order. Missing client, field_1724 or field_1690 gives DEFAULT. If
    * method_31034 is false, the result is THIRD_PERSON whatever is held. Next, an empty stack
    * gives DEFAULT, then CROSSBOW, BOW, SWORD (tag) and BLOCK in that order. Example: with
    * method_31034 true and a class_1753 item, the crossbow test fails and BOW is returned.
    */
   public static CrosshairProfileSlot getActiveProfileSlot(class_310 client) {
      if (client == null || client.field_1724 == null || client.field_1690 == null) {
         return CrosshairProfileSlot.DEFAULT;
      }

      if (!client.field_1690.method_31044().method_31034()) {
         return CrosshairProfileSlot.THIRD_PERSON;
      }

      class_1799 stack = client.field_1724.method_6047();

      if (stack.method_7960()) {
         return CrosshairProfileSlot.DEFAULT;
      }

      class_1792 item = stack.method_7909();

      if (item instanceof class_1764) {
         return CrosshairProfileSlot.CROSSBOW;
      }

      if (item instanceof class_1753) {
         return CrosshairProfileSlot.BOW;
      }

      // The tag test comes before the class_1747 test, so an item that matches both gets SWORD
      // rather than BLOCK.
      if (stack.method_31573(class_3489.field_42611)) {
         return CrosshairProfileSlot.SWORD;
      }

      if (item instanceof class_1747) {
         return CrosshairProfileSlot.BLOCK;
      }

      return CrosshairProfileSlot.DEFAULT;
   }

   /**
    * Returns true only when client, field_1724 and field_1690 are non-null, config.enabled is set
    * and field_1842 is false. When firstPersonOnly is set, method_31034 must also be true, and
    * field_1755 must be null. Example: enabled, firstPersonOnly false and method_31034 false still
    * gives true.
    */
   public static boolean shouldRenderCustomCrosshair(class_310 client) {
      if (client == null || client.field_1724 == null || client.field_1690 == null) {
         return false;
      }

      FlexibleCrosshairConfig config = CONFIG_MANAGER.get();

      if (!config.enabled) {
         return false;
      }

      if (client.field_1690.field_1842) {
         return false;
      }

      if (config.firstPersonOnly && !client.field_1690.method_31044().method_31034()) {
         return false;
      }

      // Any non-null field_1755 makes the HUD fall back to the original crosshair element.
      return client.field_1755 == null;
   }
}
