/*
 * Checks preset sharing and storage without booting the client: the loader's game dir points at a
 * temporary folder and one UserPresetManager writes its presets under it for all tests. It covers
 * the compact codec, which keeps each number only to a step, the rejection of bad codes, whether
 * an import replaces one profile or all of them, migration of older JSON codes, and how preset
 * names become file names.
 */
package com.braranex.flexiblecrosshair;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SharingRulesTest {
    @TempDir
    static Path gameDir;

    private static UserPresetManager manager;

    @BeforeAll
    static void presetFolder() {
        // The game dir is set before the manager is built, so its preset folder lies in the
        // temporary folder.
        FabricLoader.getInstance().setGameDir(gameDir);
        manager = new UserPresetManager();
    }

    @Test
    void compactCodeRoundTripsEachFieldWithinItsStep() throws IOException {
        // Every field except movementDynamic is moved away from its default, so a field the codec
        // dropped or mixed up would fail its check.
        CrosshairProfileSettings profile = new CrosshairProfileSettings();
        profile.shape = CrosshairShape.HYBRID;
        profile.selectedPreset = CrosshairPreset.DOT;
        profile.renderMode = CrosshairRenderMode.VANILLA_BLEND;
        profile.drawDot = false;
        profile.tStyle = true;
        profile.attackDynamic = false;
        profile.killIndicatorEnabled = false;
        profile.armLength = 13.35D;
        profile.thickness = 3.15D;
        profile.gap = 7.45D;
        profile.dotSize = 5.55D;
        profile.circleRadius = 17.65D;
        profile.circleThickness = 1.25D;
        profile.outlineSize = 2.35D;
        profile.offsetX = -12.35D;
        profile.offsetY = 21.7D;
        profile.movementSpread = 13.3D;
        profile.attackSpread = 5.5D;
        profile.maxDynamicGap = 19.1D;
        profile.normalColor.set(10, 200, 99, 180, 60);
        profile.sneakingColor.set(250, 3, 128, 20, 240);
        profile.sneakingColor.enabled = true;

        CrosshairProfileSettings decoded = CompactShareCodeCodec.decode(CompactShareCodeCodec.encode(profile));
        assertEquals(CrosshairShape.HYBRID, decoded.shape);
        assertEquals(CrosshairPreset.DOT, decoded.selectedPreset);
        assertEquals(CrosshairRenderMode.VANILLA_BLEND, decoded.renderMode);
        assertFalse(decoded.drawDot);
        assertTrue(decoded.tStyle);
        // movementDynamic was never set and keeps its default of true through the round trip.
        assertTrue(decoded.movementDynamic);
        assertFalse(decoded.attackDynamic);
        assertFalse(decoded.killIndicatorEnabled);
        // Sizes must come back within 0.1, offsets within 0.5 and the spread values within 0.2.
        assertEquals(profile.armLength, decoded.armLength, 0.1D);
        assertEquals(profile.thickness, decoded.thickness, 0.1D);
        assertEquals(profile.gap, decoded.gap, 0.1D);
        assertEquals(profile.dotSize, decoded.dotSize, 0.1D);
        assertEquals(profile.circleRadius, decoded.circleRadius, 0.1D);
        assertEquals(profile.circleThickness, decoded.circleThickness, 0.1D);
        assertEquals(profile.outlineSize, decoded.outlineSize, 0.1D);
        assertEquals(profile.offsetX, decoded.offsetX, 0.5D);
        assertEquals(profile.offsetY, decoded.offsetY, 0.5D);
        assertEquals(profile.movementSpread, decoded.movementSpread, 0.2D);
        assertEquals(profile.attackSpread, decoded.attackSpread, 0.2D);
        assertEquals(profile.maxDynamicGap, decoded.maxDynamicGap, 0.2D);
        assertColorWithinStep(profile.normalColor, decoded.normalColor);
        assertColorWithinStep(profile.sneakingColor, decoded.sneakingColor);
        // The override flags survive too: sneaking stays on and target stays off.
        assertTrue(decoded.sneakingColor.enabled);
        assertFalse(decoded.targetColor.enabled);
    }

    @Test
    void badCompactCodesAreRejected() {
        byte[] wrongVersion = new byte[24];
        // A blank string, text outside the URL-safe alphabet, the eight characters abcdefgh and a
        // 24-byte payload left at zero all throw IOException.
        assertThrows(IOException.class, () -> CompactShareCodeCodec.decode(" "));
        assertThrows(IOException.class, () -> CompactShareCodeCodec.decode("not base64!"));
        assertThrows(IOException.class, () -> CompactShareCodeCodec.decode("abcdefgh"));
        assertThrows(IOException.class, () -> CompactShareCodeCodec.decode(Base64.getUrlEncoder().encodeToString(wrongVersion)));
        // The manager rejects an FCH1: code whose body is not Base64 and a JSON code with no
        // config.
        assertThrows(IOException.class, () -> manager.importPresetCode("FCH1:@@@"));
        assertThrows(IOException.class, () -> manager.importPresetCode("{\"name\": \"No config\"}"));
    }

    @Test
    void compactCodeImportReplacesOnlyTheEditedProfileWhenProfilesAreSeparate() throws IOException {
        CrosshairProfileSettings dot = new CrosshairProfileSettings();
        CrosshairPreset.DOT.apply(dot);
        // A DOT profile is encoded once and imported into two configs to compare how far the
        // import reaches.
        String code = CompactShareCodeCodec.encode(dot);
        FlexibleCrosshairConfig separate = new FlexibleCrosshairConfig();
        separate.useSeparateProfiles = true;
        separate.editorProfile = CrosshairProfileSlot.BOW;

        // With separate profiles and BOW being edited, only BOW becomes DOT and DEFAULT keeps
        // CLASSIC; into a shared config the same code reaches every slot, SWORD included.
        FlexibleCrosshairConfig imported = manager.importPresetCode(code, separate);
        assertEquals(CrosshairShape.DOT, imported.getProfile(CrosshairProfileSlot.BOW).shape);
        assertEquals(CrosshairShape.CLASSIC, imported.getProfile(CrosshairProfileSlot.DEFAULT).shape);
        FlexibleCrosshairConfig shared = manager.importPresetCode(code, new FlexibleCrosshairConfig());
        assertEquals(CrosshairShape.DOT, shared.getProfile(CrosshairProfileSlot.SWORD).shape);
    }

    @Test
    void olderJsonCodeImportsAsAWholeMigratedConfig() throws IOException {
        // Flat fields from an older config land in the profiles, THIRD_PERSON included, enabled
        // stays at the top level and name becomes customPresetName; a code with no name is called
        // shared.
        FlexibleCrosshairConfig imported = manager.importPresetCode("{\"name\": \"Legacy\", \"config\": {\"red\": 10, \"gap\": 3.0, \"shape\": \"DOT\", \"enabled\": false}}");
        assertEquals("Legacy", imported.customPresetName);
        assertFalse(imported.enabled);
        CrosshairProfileSettings profile = imported.getProfile(CrosshairProfileSlot.THIRD_PERSON);
        assertEquals(CrosshairShape.DOT, profile.shape);
        assertEquals(10, profile.normalColor.red);
        assertEquals(3.0D, profile.gap, 1e-9);
        assertEquals("shared", manager.importPresetCode("{\"config\": {}}").customPresetName);
    }

    @Test
    void presetFileNamesAreMadeSafeForEverySystem() throws IOException {
        Path folder = gameDir.resolve("config/flexible-crosshair-presets");
        FlexibleCrosshairConfig config = new FlexibleCrosshairConfig();
        // savePreset trims the name and returns it; in the file name each of / : * ? becomes an
        // underscore, giving a_b_c_d_.json.
        assertEquals("a/b:c*d?", manager.savePreset("  a/b:c*d?  ", config));
        assertTrue(Files.exists(folder.resolve("a_b_c_d_.json")));
        // Runs of spaces become one hyphen and trailing dots are dropped.
        manager.savePreset("Long  Range Setup...", config);
        assertTrue(Files.exists(folder.resolve("Long-Range-Setup.json")));
        // Reserved device names such as CON and lpt1 get a leading underscore, yet presets still
        // load and list by the name as given.
        manager.savePreset("CON", config);
        manager.savePreset("lpt1", config);
        assertTrue(Files.exists(folder.resolve("_CON.json")));
        assertTrue(Files.exists(folder.resolve("_lpt1.json")));
        assertEquals("CON", manager.loadPreset("CON").customPresetName);
        assertTrue(manager.listPresetNames().contains("a/b:c*d?"));
    }

    private static void assertColorWithinStep(CrosshairColorSettings expected, CrosshairColorSettings actual) {
        // Red, green and blue may differ by 255/7, about 36.4, and both alphas by 255/15, which is
        // 17.
        assertEquals(expected.red, actual.red, 255.0D / 7.0D);
        assertEquals(expected.green, actual.green, 255.0D / 7.0D);
        assertEquals(expected.blue, actual.blue, 255.0D / 7.0D);
        assertEquals(expected.alpha, actual.alpha, 255.0D / 15.0D);
        assertEquals(expected.outlineAlpha, actual.outlineAlpha, 255.0D / 15.0D);
    }
}
