/*
 * Drives the Forge mod end to end through ForgeExample. start loads it into a temporary game
 * folder, tick advances the client, and drawHud and drawGui paint frames whose pixels are checked;
 * key and config events are posted on the Forge event bus. The Minecraft object and the mod's
 * static settings are shared by every test, so defaults() resets them, saves them and ticks before
 * each test. Screens are worked through their buttons, which are found by label and clicked at
 * their centre.
 */
package com.braranex.flexiblecrosshair.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import example.forge.ForgeExample;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.EntityLivingBase;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.IModGuiFactory;
import net.minecraftforge.fml.client.config.GuiSlider;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import org.lwjgl.input.Keyboard;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Canvas;

class ForgeModTest {
    private static final int GREEN = 0x00FF8C;
    private static final int WHITE = 0xFFFFFF;
    /**
     * Masked to the low 24 bits to match the RGB constants that the pixels are compared with.
     */
    private static final int BACKGROUND = Canvas.BACKGROUND & 0xFFFFFF;

    @TempDir
    static Path gameDir;

    private static Minecraft minecraft;
    private static Path configFile;
    private static String fileAtStart;

    @BeforeAll
    static void start() throws Exception {
        minecraft = new Minecraft();
        ForgeExample.start(gameDir);
        configFile = gameDir.resolve("config/flexible_crosshair.cfg");
        // Read once here, before any test resets and saves the settings, so it holds the file
        // exactly as start wrote it.
        fileAtStart = Files.readString(configFile);
    }

    @BeforeEach
    void defaults() {
        minecraft.field_71462_r = null;
        minecraft.field_71439_g = new EntityPlayerSP();
        minecraft.field_71474_y = new GameSettings();
        minecraft.field_147125_j = null;
        FlexibleCrosshairConfig.resetToDefaults();
        // Saving makes the file hold the defaults, so a test that reloads from it, such as the
        // config-changed test, starts from them.
        FlexibleCrosshairConfig.save();
        // Ten ticks let per-tick state settle against the fresh player and the default settings.
        for (int tick = 0; tick < 10; tick++) {
            ForgeExample.tick();
        }
    }

    @Test
    void startWritesTheConfigFileWithDefaults() {
        assertTrue(fileAtStart.contains("general {"), fileAtStart);
        assertTrue(fileAtStart.contains("B:enabled=true"));
        assertTrue(fileAtStart.contains("S:shape=CLASSIC"));
        assertTrue(fileAtStart.contains("D:gap=4.0"));
        assertTrue(fileAtStart.contains("I:targetRed=255"));
        assertTrue(fileAtStart.contains("# Main red channel. [range: 0 ~ 255]"));
    }

    @Test
    void hudReplacesTheVanillaCrosshairOnlyWhenItShould() {
        // The centre is (320, 180). With the default gap of 4, x 322 lies in the gap and x 327 on
        // the right arm.
        assertEquals(GREEN, hudPixel(327, 180));
        assertEquals(BACKGROUND, hudPixel(322, 180));
        FlexibleCrosshairConfig.offsetY = -20.0D;
        FlexibleCrosshairConfig.shape = CrosshairShape.DOT;
        // The DOT shape, moved by offsetY -20, draws at (320, 160) and leaves x 327 empty.
        assertEquals(GREEN, hudPixel(320, 160));
        assertEquals(BACKGROUND, hudPixel(327, 160));

        // With this set to 1, the mod leaves the white vanilla plus in place until firstPersonOnly
        // is turned off.
        minecraft.field_71474_y.field_74320_O = 1;
        assertEquals(WHITE, hudPixel(322, 180));
        FlexibleCrosshairConfig.firstPersonOnly = false;
        assertEquals(GREEN, hudPixel(320, 160));
        // Setting field_74319_N, or having a GuiScreen open, also hands back to the vanilla plus.
        minecraft.field_71474_y.field_74319_N = true;
        assertEquals(WHITE, hudPixel(322, 180));
        minecraft.field_71474_y.field_74319_N = false;
        minecraft.field_71462_r = new GuiScreen();
        assertEquals(WHITE, hudPixel(322, 180));
    }

    @Test
    void hudFollowsStateColorsDynamicGapAndTheReadyFlash() {
        FlexibleCrosshairConfig.sneakingColor.enabled = true;
        FlexibleCrosshairConfig.targetColor.enabled = true;
        minecraft.field_71439_g.sneaking = true;
        // The centre dot takes the sneaking colour once its override is on.
        assertEquals(0x8CFFB4, hudPixel(320, 180));
        EntityLivingBase target = new EntityLivingBase();
        minecraft.field_147125_j = target;
        minecraft.field_71439_g.cooledAttackStrength = 0.5F;
        // With an entity in field_147125_j, the target colour takes precedence over sneaking.
        assertEquals(0xFF6060, hudPixel(320, 180));

        minecraft.field_147125_j = null;
        minecraft.field_71439_g.field_70159_w = 0.1D;
        // Movement widens the dynamic gap. At 0.1 the arm leaves x 327 and covers x 335, and at
        // 1.0 it reaches x 339.
        assertNotEquals(0x8CFFB4, hudPixel(327, 180));
        assertEquals(0x8CFFB4, hudPixel(335, 180));
        minecraft.field_71439_g.field_70159_w = 1.0D;
        assertEquals(0x8CFFB4, hudPixel(339, 180));

        minecraft.field_71439_g.field_70159_w = 0.0D;
        minecraft.field_71439_g.sneaking = false;
        minecraft.field_71439_g.cooledAttackStrength = 1.0F;
        // A steady frame is taken with full cooldown and nothing pointed at, to compare with after
        // the ready change.
        int steady = hudPixel(325, 180);
        minecraft.field_71439_g.cooledAttackStrength = 0.0F;
        minecraft.field_147125_j = target;
        FlexibleCrosshairConfig.targetColor.enabled = false;
        // One tick at cooldown 0 and then one at 1 give the mod a not-ready to ready change across
        // ticks. The target override is off, so it cannot explain a colour change.
        ForgeExample.tick();
        minecraft.field_71439_g.cooledAttackStrength = 1.0F;
        ForgeExample.tick();
        assertNotEquals(steady, hudPixel(325, 180));
    }

    @Test
    void toggleKeyFlipsEnabledWritesTheFileAndShowsTheMessage() throws Exception {
        pressKey(Keyboard.KEY_LBRACKET);
        assertFalse(FlexibleCrosshairConfig.enabled);
        // Toggling also saves, so the file records enabled=false at once.
        assertTrue(Files.readString(configFile).contains("B:enabled=false"));
        assertEquals("Custom crosshair disabled", minecraft.field_71439_g.lastMessage.getUnformattedText());
        // The message goes to the action bar, and the vanilla plus returns while the mod is
        // disabled.
        assertTrue(minecraft.field_71439_g.lastMessageActionBar);
        assertEquals(WHITE, hudPixel(322, 180));
        pressKey(Keyboard.KEY_LBRACKET);
        assertTrue(FlexibleCrosshairConfig.enabled);
        assertEquals("message.flexible_crosshair.enabled", minecraft.field_71439_g.lastMessage.getKey());
    }

    @Test
    void settingsKeyOpensTheConfigGuiOverTheOpenGuiAndEscReturns() throws Exception {
        GuiScreen chat = new GuiScreen();
        // Chat is shown first so the test can check that ESC returns to it as the parent.
        minecraft.func_147108_a(chat);
        pressKey(Keyboard.KEY_RBRACKET);
        assertInstanceOf(FlexibleCrosshairConfigGui.class, minecraft.field_71462_r);
        minecraft.field_71462_r.keyTyped('\0', Keyboard.KEY_ESCAPE);
        assertSame(chat, minecraft.field_71462_r);
    }

    @Test
    void guiFactoryNamedByTheModOpensTheConfigGui() throws Exception {
        String factoryName = FlexibleCrosshairForgeMod.class.getAnnotation(Mod.class).guiFactory();
        // Built by reflection from the class named in the @Mod annotation, which needs an
        // accessible no-argument constructor.
        IModGuiFactory factory = (IModGuiFactory) Class.forName(factoryName).getDeclaredConstructor().newInstance();
        factory.initialize(minecraft);
        assertTrue(factory.hasConfigGui());
        GuiScreen modList = new GuiScreen();
        minecraft.func_147108_a(modList);
        minecraft.func_147108_a(factory.createConfigGui(modList));
        assertInstanceOf(FlexibleCrosshairConfigGui.class, minecraft.field_71462_r);
        click("Cancel");
        assertSame(modList, minecraft.field_71462_r);
    }

    @Test
    void configGuiChangesSettingsAndSaveWritesThemAndReturns() throws Exception {
        minecraft.func_147108_a(new FlexibleCrosshairConfigGui(null));
        click("Center Dot: ON");
        assertFalse(FlexibleCrosshairConfig.drawDot);
        click("Shape: Classic");
        assertEquals(CrosshairShape.VANILLA, FlexibleCrosshairConfig.shape);
        click("Shape");
        assertInstanceOf(GuiSlider.class, button("Arm Length"));
        // Half of the Gap track gives about 10. The 0.2 tolerance allows for the click landing on
        // a whole pixel.
        slide("Gap", 0.5D);
        assertEquals(10.0D, FlexibleCrosshairConfig.gap, 0.2D);
        click("Dynamic");
        click("Ready Flash: ON");
        assertFalse(FlexibleCrosshairConfig.readyFlashEnabled);

        click("Save");
        // With a null parent, Save leaves no screen open; it also writes the file.
        assertNull(minecraft.field_71462_r);
        String saved = Files.readString(configFile);
        assertTrue(saved.contains("B:drawDot=false") && saved.contains("S:shape=VANILLA") && saved.contains("B:readyFlash=false"), saved);
        assertEquals(10.0D, FlexibleCrosshairConfig.gap, 0.2D);
    }

    @Test
    void colorTabEditsStateColorsAndResetThenCancelBringsBackTheSavedSettings() throws Exception {
        minecraft.func_147108_a(new FlexibleCrosshairConfigGui(null));
        click("Color");
        // One click moves the state selector from Normal to the state whose settings are in
        // targetColor.
        click("Color State: Normal");
        click("Use State Color: OFF");
        assertTrue(FlexibleCrosshairConfig.targetColor.enabled);
        slide("Green", 0.0D);
        assertEquals(0, FlexibleCrosshairConfig.targetColor.green);
        click("Use State Color: ON");
        // This copies the main green into targetColor and refreshes the Green slider's label.
        click("Copy Normal Color");
        assertEquals(FlexibleCrosshairConfig.green, FlexibleCrosshairConfig.targetColor.green);
        assertEquals("Green: " + FlexibleCrosshairConfig.green, button("Green").field_146126_j);
        // This is only a lookup: it fails the test unless the toggle reads ON after the copy.
        button("Use State Color: ON");
        assertEquals(GREEN, ForgeExample.drawGui(minecraft).pixel(518, 194));
        click("Reset");
        // Reset disables targetColor again and puts the selector back on Normal, or the next
        // lookup would fail.
        assertFalse(FlexibleCrosshairConfig.targetColor.enabled);
        click("Color State: Normal");
        click("Use State Color: OFF");
        click("Cancel");
        // After Cancel, targetColor is disabled, as it was in the saved defaults.
        assertFalse(FlexibleCrosshairConfig.targetColor.enabled);

        minecraft.func_147108_a(new FlexibleCrosshairConfigGui(null));
        click("Custom Crosshair: ON");
        // ESC also undoes the unsaved Custom Crosshair toggle.
        minecraft.field_71462_r.keyTyped('\0', Keyboard.KEY_ESCAPE);
        assertTrue(FlexibleCrosshairConfig.enabled);
    }

    @Test
    void configChangedEventForThisModReadsTheSettingsAgain() {
        FlexibleCrosshairConfig.gap = 9.0D;
        // An event for another mod id is ignored, so the in-memory 9.0 stays.
        MinecraftForge.EVENT_BUS.post(new ConfigChangedEvent.OnConfigChangedEvent("another_mod"));
        assertEquals(9.0D, FlexibleCrosshairConfig.gap, 1e-9);
        // This mod's id reloads the file, which holds the default gap of 4 saved in defaults().
        MinecraftForge.EVENT_BUS.post(new ConfigChangedEvent.OnConfigChangedEvent("flexible_crosshair"));
        assertEquals(4.0D, FlexibleCrosshairConfig.gap, 1e-9);
    }

    private static int hudPixel(int x, int y) {
        return ForgeExample.drawHud(minecraft).pixel(x, y);
    }

    private static void pressKey(int keyCode) {
        KeyBinding.press(keyCode);
        MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent());
    }

    private static GuiButton button(String label) {
        for (GuiButton button : minecraft.field_71462_r.field_146292_n) {
            // A prefix match lets a label such as Green find a slider showing "Green: 255". The
            // first match in list order wins.
            if (button.field_146126_j.equals(label) || button.field_146126_j.startsWith(label + ": ")) {
                return button;
            }
        }
        // fail is generic in its return type, so it can end the method; it always throws.
        return fail("No button labelled " + label);
    }

    private static void click(String label) throws Exception {
        GuiButton button = button(label);
        minecraft.field_71462_r.mouseClicked(button.field_146128_h + button.field_146120_f / 2, button.field_146129_i + button.field_146121_g / 2);
    }

    // Clicks a slider at the share of its track that gives the value.
    private static void slide(String label, double share) throws Exception {
        GuiButton slider = button(label);
        // The 4-pixel inset at each end and the 8 taken off the width keep the click on the span
        // the value covers. For example, width 150 at share 0.5 clicks at x + 4 + 71. y + 1 keeps
        // the click inside the slider.
        minecraft.field_71462_r.mouseClicked(slider.field_146128_h + 4 + (int) Math.round(share * (slider.field_146120_f - 8)), slider.field_146129_i + 1);
    }
}
