/*
 * Holds the crosshair settings as six per-slot profiles plus top-level switches, and keeps an
 * older flat single-profile field set alongside them. sanitize() is the hub. It migrates configs
 * below version 2 from the flat fields into all six profiles and fills any null profile with a
 * copy of the default. For configs below version 3 it derives useSeparateProfiles by comparing the
 * profiles. It then stamps the current version and mirrors the default profile back into the flat
 * fields. copy, reset and every profile getter run sanitize, so callers receive non-null,
 * sanitized profiles.
 */
package com.braranex.flexiblecrosshair;

public final class FlexibleCrosshairConfig {

   public static final double STEP = 0.05D;
   /**
    * Version meaning as used by sanitize: below 2 means only the flat fields carry settings, and
    * below 3 means useSeparateProfiles was never stored and must be inferred.
    */
   private static final int CURRENT_VERSION = 3;

   /**
    * Starts at 0, so a freshly constructed instance is treated as legacy and its first sanitize
    * builds all profiles from the flat defaults below.
    */
   public int configVersion = 0;
   public boolean enabled = true;
   public boolean firstPersonOnly = true;
   /**
    * When false, both getEffectiveProfile and getEditedProfile resolve to the DEFAULT profile
    * whatever slot is asked for.
    */
   public boolean useSeparateProfiles = false;
   public String customPresetName = "";
   public CrosshairProfileSlot editorProfile = CrosshairProfileSlot.DEFAULT;
   public CrosshairColorState editorColorState = CrosshairColorState.NORMAL;

   public CrosshairProfileSettings defaultProfile;
   public CrosshairProfileSettings bowProfile;
   public CrosshairProfileSettings crossbowProfile;
   public CrosshairProfileSettings swordProfile;
   public CrosshairProfileSettings blockProfile;
   public CrosshairProfileSettings thirdPersonProfile;

   // Legacy fields kept so pre-profile config files can still load and migrate.
   public boolean drawDot = true;
   public boolean tStyle = false;
   public CrosshairShape shape = CrosshairShape.CLASSIC;
   public CrosshairPreset selectedPreset = CrosshairPreset.CLASSIC;

   public int red = 0;
   public int green = 255;
   public int blue = 140;
   public int alpha = 255;
   public int outlineAlpha = 170;

   public double armLength = 7.0D;
   public double thickness = 2.0D;
   public double gap = 4.0D;
   public double dotSize = 2.0D;
   public double circleRadius = 10.0D;
   public double circleThickness = 2.0D;
   public double outlineSize = 1.0D;
   public double offsetX = 0.0D;
   public double offsetY = 0.0D;

   public boolean movementDynamic = true;
   public boolean attackDynamic = true;

   public double movementSpread = 12.0D;
   public double attackSpread = 8.0D;
   public double maxDynamicGap = 12.0D;

   /**
    * Profiles are deep-copied by copyFrom, and only the new object is sanitized, so this instance
    * is left unchanged.
    */
   public FlexibleCrosshairConfig copy() {
      FlexibleCrosshairConfig copy = new FlexibleCrosshairConfig();
      copyFrom(this, copy);
      copy.sanitize();
      return copy;
   }

   /**
    * Example: defaults has version 0 and null profiles, and copyFrom carries both over along with
    * the flat defaults. sanitize then migrates those flat values (for example green 255, gap 4.0)
    * into all six profiles and sets version 3.
    */
   public void reset() {
      FlexibleCrosshairConfig defaults = new FlexibleCrosshairConfig();
      copyFrom(defaults, this);
      sanitize();
   }

   /**
    * Calls sanitize first so no returned profile is null; this also rewrites configVersion and the
    * flat fields on every call. A null slot is treated as DEFAULT.
    */
   public CrosshairProfileSettings getProfile(CrosshairProfileSlot slot) {
      sanitize();

      return switch (slot == null ? CrosshairProfileSlot.DEFAULT : slot) {
         case BOW -> bowProfile;
         case CROSSBOW -> crossbowProfile;
         case SWORD -> swordProfile;
         case BLOCK -> blockProfile;
         case THIRD_PERSON -> thirdPersonProfile;
         case DEFAULT -> defaultProfile;
      };
   }

   public CrosshairProfileSettings getEffectiveProfile(CrosshairProfileSlot slot) {
      return useSeparateProfiles ? getProfile(slot) : getProfile(CrosshairProfileSlot.DEFAULT);
   }

   public CrosshairProfileSettings getEditedProfile() {
      return useSeparateProfiles ? getProfile(editorProfile) : getProfile(CrosshairProfileSlot.DEFAULT);
   }

   /**
    * The source is copied before any field is overwritten, so copying DEFAULT onto itself is
    * harmless. Each slot then gets its own copy so later edits to one slot do not change the
    * others. useSeparateProfiles is left as it is.
    */
   public void copyProfileToAll(CrosshairProfileSlot sourceSlot) {
      CrosshairProfileSettings source = getProfile(sourceSlot == null ? CrosshairProfileSlot.DEFAULT : sourceSlot).copy();
      defaultProfile = source.copy();
      bowProfile = source.copy();
      crossbowProfile = source.copy();
      swordProfile = source.copy();
      blockProfile = source.copy();
      thirdPersonProfile = source.copy();
   }

   public void sanitize() {
      // migrateLegacyProfiles also sets configVersion to 3, so the version-3 check further down is
      // skipped for migrated configs and useSeparateProfiles keeps its current value.
      if (configVersion < 2) {
         migrateLegacyProfiles();
      }

      if (defaultProfile == null) {
         defaultProfile = new CrosshairProfileSettings();
      }

      // The default is sanitized before the missing slots copy it, so they inherit sanitized
      // values.
      defaultProfile.sanitize();

      if (bowProfile == null) {
         bowProfile = defaultProfile.copy();
      }

      if (crossbowProfile == null) {
         crossbowProfile = defaultProfile.copy();
      }

      if (swordProfile == null) {
         swordProfile = defaultProfile.copy();
      }

      if (blockProfile == null) {
         blockProfile = defaultProfile.copy();
      }

      if (thirdPersonProfile == null) {
         thirdPersonProfile = defaultProfile.copy();
      }

      bowProfile.sanitize();
      crossbowProfile.sanitize();
      swordProfile.sanitize();
      blockProfile.sanitize();
      thirdPersonProfile.sanitize();

      if (editorProfile == null) {
         editorProfile = CrosshairProfileSlot.DEFAULT;
      }

      if (editorColorState == null) {
         editorColorState = CrosshairColorState.NORMAL;
      }

      if (customPresetName == null) {
         customPresetName = "";
      }

      // A version-2 config turns separate profiles on only if some slot differs from the default.
      // For example, a bowProfile with gap 6.0 against a default gap of 4.0 makes this true.
      if (configVersion < 3) {
         useSeparateProfiles = hasSeparateProfileOverrides();
      }

      configVersion = CURRENT_VERSION;
      // Runs on every sanitize, so after it the flat fields always match the default profile, even
      // when per-slot profiles are in use.
      mirrorLegacyFields(defaultProfile);
   }

   /**
    * Only normalColor is filled from the flat colour fields; the other colour overrides and
    * indicator flags keep whatever a new CrosshairProfileSettings holds. The profiles are not
    * sanitized here, because sanitize does that right after.
    */
   private void migrateLegacyProfiles() {
      CrosshairProfileSettings migrated = new CrosshairProfileSettings();
      migrated.drawDot = drawDot;
      migrated.tStyle = tStyle;
      migrated.shape = shape == null ? CrosshairShape.CLASSIC : shape;
      migrated.selectedPreset = selectedPreset == null ? CrosshairPreset.CLASSIC : selectedPreset;
      // A VANILLA shape maps to the VANILLA_BLEND render mode; every other shape maps to SOLID.
      migrated.renderMode = migrated.shape == CrosshairShape.VANILLA ? CrosshairRenderMode.VANILLA_BLEND : CrosshairRenderMode.SOLID;
      migrated.normalColor.red = red;
      migrated.normalColor.green = green;
      migrated.normalColor.blue = blue;
      migrated.normalColor.alpha = alpha;
      migrated.normalColor.outlineAlpha = outlineAlpha;
      migrated.armLength = armLength;
      migrated.thickness = thickness;
      migrated.gap = gap;
      migrated.dotSize = dotSize;
      migrated.circleRadius = circleRadius;
      migrated.circleThickness = circleThickness;
      migrated.outlineSize = outlineSize;
      migrated.offsetX = offsetX;
      migrated.offsetY = offsetY;
      migrated.movementDynamic = movementDynamic;
      migrated.attackDynamic = attackDynamic;
      migrated.movementSpread = movementSpread;
      migrated.attackSpread = attackSpread;
      migrated.maxDynamicGap = maxDynamicGap;

      defaultProfile = migrated.copy();
      bowProfile = migrated.copy();
      crossbowProfile = migrated.copy();
      swordProfile = migrated.copy();
      blockProfile = migrated.copy();
      thirdPersonProfile = migrated.copy();
      configVersion = CURRENT_VERSION;
   }

   /**
    * Reverse of the migration, except that renderMode has no flat counterpart and is not mirrored.
    */
   private void mirrorLegacyFields(CrosshairProfileSettings profile) {
      drawDot = profile.drawDot;
      tStyle = profile.tStyle;
      shape = profile.shape;
      selectedPreset = profile.selectedPreset;
      red = profile.normalColor.red;
      green = profile.normalColor.green;
      blue = profile.normalColor.blue;
      alpha = profile.normalColor.alpha;
      outlineAlpha = profile.normalColor.outlineAlpha;
      armLength = profile.armLength;
      thickness = profile.thickness;
      gap = profile.gap;
      dotSize = profile.dotSize;
      circleRadius = profile.circleRadius;
      circleThickness = profile.circleThickness;
      outlineSize = profile.outlineSize;
      offsetX = profile.offsetX;
      offsetY = profile.offsetY;
      movementDynamic = profile.movementDynamic;
      attackDynamic = profile.attackDynamic;
      movementSpread = profile.movementSpread;
      attackSpread = profile.attackSpread;
      maxDynamicGap = profile.maxDynamicGap;
   }

   /**
    * Null profiles stay null so the caller's sanitize can fill them from the default. Enums and
    * the preset name are shared references, while profiles are duplicated with copy().
    */
   private static void copyFrom(FlexibleCrosshairConfig source, FlexibleCrosshairConfig target) {
      target.configVersion = source.configVersion;
      target.enabled = source.enabled;
      target.firstPersonOnly = source.firstPersonOnly;
      target.useSeparateProfiles = source.useSeparateProfiles;
      target.customPresetName = source.customPresetName;
      target.editorProfile = source.editorProfile;
      target.editorColorState = source.editorColorState;

      target.defaultProfile = source.defaultProfile == null ? null : source.defaultProfile.copy();
      target.bowProfile = source.bowProfile == null ? null : source.bowProfile.copy();
      target.crossbowProfile = source.crossbowProfile == null ? null : source.crossbowProfile.copy();
      target.swordProfile = source.swordProfile == null ? null : source.swordProfile.copy();
      target.blockProfile = source.blockProfile == null ? null : source.blockProfile.copy();
      target.thirdPersonProfile = source.thirdPersonProfile == null ? null : source.thirdPersonProfile.copy();

      target.drawDot = source.drawDot;
      target.tStyle = source.tStyle;
      target.shape = source.shape;
      target.selectedPreset = source.selectedPreset;

      target.red = source.red;
      target.green = source.green;
      target.blue = source.blue;
      target.alpha = source.alpha;
      target.outlineAlpha = source.outlineAlpha;

      target.armLength = source.armLength;
      target.thickness = source.thickness;
      target.gap = source.gap;
      target.dotSize = source.dotSize;
      target.circleRadius = source.circleRadius;
      target.circleThickness = source.circleThickness;
      target.outlineSize = source.outlineSize;
      target.offsetX = source.offsetX;
      target.offsetY = source.offsetY;
      target.movementDynamic = source.movementDynamic;
      target.attackDynamic = source.attackDynamic;
      target.movementSpread = source.movementSpread;
      target.attackSpread = source.attackSpread;
      target.maxDynamicGap = source.maxDynamicGap;
   }

   /**
    * True as soon as any of the five slot profiles differs from the default by profilesEqual.
    */
   private boolean hasSeparateProfileOverrides() {
      return !profilesEqual(defaultProfile, bowProfile)
            || !profilesEqual(defaultProfile, crossbowProfile)
            || !profilesEqual(defaultProfile, swordProfile)
            || !profilesEqual(defaultProfile, blockProfile)
            || !profilesEqual(defaultProfile, thirdPersonProfile);
   }

   /**
    * Same reference, including both null, counts as equal, and a single null counts as different.
    * Doubles use ==, so 0.0 equals -0.0 and NaN never equals anything.
    */
   private static boolean profilesEqual(CrosshairProfileSettings left, CrosshairProfileSettings right) {
      if (left == right) {
         return true;
      }

      if (left == null || right == null) {
         return false;
      }

      return left.drawDot == right.drawDot
            && left.tStyle == right.tStyle
            && left.shape == right.shape
            && left.selectedPreset == right.selectedPreset
            && left.renderMode == right.renderMode
            && left.armLength == right.armLength
            && left.thickness == right.thickness
            && left.gap == right.gap
            && left.dotSize == right.dotSize
            && left.circleRadius == right.circleRadius
            && left.circleThickness == right.circleThickness
            && left.outlineSize == right.outlineSize
            && left.offsetX == right.offsetX
            && left.offsetY == right.offsetY
            && left.movementDynamic == right.movementDynamic
            && left.attackDynamic == right.attackDynamic
            && left.movementSpread == right.movementSpread
            && left.attackSpread == right.attackSpread
            && left.maxDynamicGap == right.maxDynamicGap
            && left.hitMarkerEnabled == right.hitMarkerEnabled
            && left.killIndicatorEnabled == right.killIndicatorEnabled
            && left.readyFlashEnabled == right.readyFlashEnabled
            && colorSettingsEqual(left.normalColor, right.normalColor)
            && colorOverrideEqual(left.targetColor, right.targetColor)
            && colorOverrideEqual(left.readyColor, right.readyColor)
            && colorOverrideEqual(left.movingColor, right.movingColor)
            && colorOverrideEqual(left.sneakingColor, right.sneakingColor);
   }

   /**
    * CrosshairColorOverride is passed to colorSettingsEqual, so it is a CrosshairColorSettings.
    * The override's enabled flag must match as well as its five channels.
    */
   private static boolean colorOverrideEqual(CrosshairColorOverride left, CrosshairColorOverride right) {
      return left.enabled == right.enabled && colorSettingsEqual(left, right);
   }

   /**
    * Two colours are equal only when all five channels match, including the outline alpha.
    */
   private static boolean colorSettingsEqual(CrosshairColorSettings left, CrosshairColorSettings right) {
      return left.red == right.red
            && left.green == right.green
            && left.blue == right.blue
            && left.alpha == right.alpha
            && left.outlineAlpha == right.outlineAlpha;
   }
}
