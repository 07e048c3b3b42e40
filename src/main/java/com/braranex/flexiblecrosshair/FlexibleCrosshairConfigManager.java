/*
 * Holds the one in-memory config and mirrors it to flexible-crosshair.json in the Fabric config
 * directory as pretty-printed JSON through Gson. load replaces the defaults with the file's
 * content when it parses to a non-null object, then sanitizes the config and writes it back. set
 * sanitizes before saving, and get sanitizes on every read.
 */
package com.braranex.flexiblecrosshair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class FlexibleCrosshairConfigManager {

   private static final Gson GSON = new GsonBuilder()
         .setPrettyPrinting()
         .disableHtmlEscaping()
         .create();

   private final Path filePath = FabricLoader.getInstance().getConfigDir().resolve("flexible-crosshair.json");
   private FlexibleCrosshairConfig config = new FlexibleCrosshairConfig();

   public FlexibleCrosshairConfig get() {
      // The live instance is returned, so whatever a caller changes on it is seen by the next get
      // and save, and it is sanitized again each time.
      this.config.sanitize();
      return this.config;
   }

   public void load() {
      if (Files.exists(this.filePath)) {
         try {
            String rawJson = Files.readString(this.filePath, StandardCharsets.UTF_8);
            FlexibleCrosshairConfig loaded = GSON.fromJson(rawJson, FlexibleCrosshairConfig.class);

            if (loaded != null) {
               this.config = loaded;
            }
         } catch (Exception exception) {
            FlexibleCrosshairClient.LOGGER.error("Could not read {}", this.filePath, exception);
            return;
         }
      }

      this.config.sanitize();
      // This also creates the file with default values when none existed.
      this.save();
   }

   public void set(FlexibleCrosshairConfig nextConfig) {
      // A null argument resets the config to a fresh default instance.
      this.config = nextConfig == null ? new FlexibleCrosshairConfig() : nextConfig.copy();
      this.config.sanitize();
      this.save();
   }

   public void save() {
      this.config.sanitize();

      try {
         Files.createDirectories(this.filePath.getParent());
         Files.writeString(this.filePath, GSON.toJson(this.config), StandardCharsets.UTF_8);
      } catch (IOException exception) {
         FlexibleCrosshairClient.LOGGER.error("Could not write {}", this.filePath, exception);
      }
   }
}
