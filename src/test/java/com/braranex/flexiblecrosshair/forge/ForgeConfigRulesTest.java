/*
 * Checks that the Forge settings clamp, save and reload. A hand-edited config file goes into a
 * temporary game folder before the mod starts, so the mod's first load reads it. The second test
 * checks which main and outline colour each crosshair state gets from the state overrides.
 */
package com.braranex.flexiblecrosshair.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.forge.ForgeExample;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraftforge.common.config.Configuration;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

// The settings are static, as in the game: the restart test reads them before the colour test resets them.
@TestMethodOrder(MethodOrderer.MethodName.class)
class ForgeConfigRulesTest {
    // A file saved by an earlier run, edited by hand to out-of-range values.
    private static final String EARLIER_FILE = "shape {\n    D:armLength=12.0\n    D:gap=99.0\n    D:offsetX=-50.5\n    S:shape=TRIANGLE\n}\n"
            + "color {\n    I:red=300\n    I:alpha=-5\n}\n";

    @TempDir
    static Path gameDir;

    private static Path configFile;

    @BeforeAll
    static void start() throws Exception {
        configFile = gameDir.resolve("config/flexible_crosshair.cfg");
        Files.createDirectories(configFile.getParent());
        Files.writeString(configFile, EARLIER_FILE);
        new Minecraft();
        ForgeExample.start(gameDir);
    }

    @Test
    void savedValuesSurviveARestartAndOutOfRangeOnesComeBackClamped() throws Exception {
        // armLength 12 is in range and kept. Gap 99 comes back as 20, offsetX -50.5 as -30, red
        // 300 as 255 and alpha -5 as 0, and the unknown shape name falls back to CLASSIC.
        assertEquals(12.0D, FlexibleCrosshairConfig.armLength, 1e-9);
        assertEquals(20.0D, FlexibleCrosshairConfig.gap, 1e-9);
        assertEquals(-30.0D, FlexibleCrosshairConfig.offsetX, 1e-9);
        assertEquals(CrosshairShape.CLASSIC, FlexibleCrosshairConfig.shape);
        assertEquals(255, FlexibleCrosshairConfig.red);
        assertEquals(0, FlexibleCrosshairConfig.alpha);
        // The clamped gap is also written back to the file, not only held in memory.
        assertTrue(Files.readString(configFile).contains("D:gap=20.0"));

        FlexibleCrosshairConfig.armLength = 5.0D;
        FlexibleCrosshairConfig.save();
        // A fresh Configuration asked with default 7.0 reads 5.0, so save wrote the field to disk.
        assertEquals(5.0D, new Configuration(configFile.toFile()).get("shape", "armLength", 7.0D).getDouble(), 1e-9);
        FlexibleCrosshairConfig.armLength = 1.0D;
        // sync reads the file back over the in-memory 1.0, which restores the saved 5.0.
        FlexibleCrosshairConfig.sync();
        assertEquals(5.0D, FlexibleCrosshairConfig.armLength, 1e-9);
    }

    @Test
    void stateOverridesReplaceTheMainAndOutlineColorsOnlyWhileEnabled() {
        FlexibleCrosshairConfig.resetToDefaults();
        // Outline colours carry RGB 0 with this alpha in the top byte, so 100 gives 100 << 24.
        FlexibleCrosshairConfig.outlineAlpha = 100;
        FlexibleCrosshairConfig.readyColor.outlineAlpha = 50;
        assertEquals(0xFF00FF8C, FlexibleCrosshairConfig.getMainColor(CrosshairColorState.NORMAL));
        // readyColor is still disabled, so READY gets the normal colour and outline.
        assertEquals(0xFF00FF8C, FlexibleCrosshairConfig.getMainColor(CrosshairColorState.READY));
        assertEquals(100 << 24, FlexibleCrosshairConfig.getOutlineColor(CrosshairColorState.READY));
        FlexibleCrosshairConfig.readyColor.enabled = true;
        assertEquals(0xFFFFDC5A, FlexibleCrosshairConfig.getMainColor(CrosshairColorState.READY));
        assertEquals(50 << 24, FlexibleCrosshairConfig.getOutlineColor(CrosshairColorState.READY));
        // MOVING has no enabled override, and a null state falls back to the normal outline.
        assertEquals(0xFF00FF8C, FlexibleCrosshairConfig.getMainColor(CrosshairColorState.MOVING));
        assertEquals(100 << 24, FlexibleCrosshairConfig.getOutlineColor(null));
    }
}
