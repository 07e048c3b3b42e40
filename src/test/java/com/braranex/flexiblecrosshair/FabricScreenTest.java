/*
 * Tests the settings screen through its widgets, clicking buttons and moving sliders by label as a
 * player would, then checking the live config, the files on disk and the drawn text. The mod boots
 * with no config file; before each test the world and config are reset and key 93 plus a tick
 * opens a fresh settings screen. Edits land in a working copy that only Save applies, while Cancel
 * leaves the saved config as it was. Status lines are checked by drawing the screen and looking
 * for the exact text.
 */
package com.braranex.flexiblecrosshair;

import static com.braranex.flexiblecrosshair.FabricTestSupport.client;
import static com.braranex.flexiblecrosshair.FabricTestSupport.click;
import static com.braranex.flexiblecrosshair.FabricTestSupport.configFile;
import static com.braranex.flexiblecrosshair.FabricTestSupport.gameDir;
import static com.braranex.flexiblecrosshair.FabricTestSupport.widget;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.terraformersmc.modmenu.api.ModMenuApi;

import example.fabric.FabricExample;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FabricScreenTest {
    /**
     * Shared by every test in the class, so saved preset files remain for later tests.
     */
    @TempDir
    static Path folder;

    private static Path presets;

    @BeforeAll
    static void start() throws Exception {
        FabricTestSupport.boot(folder, null);
        // Folder that startup creates for saved presets; tests check files in it directly.
        presets = gameDir.resolve("config/flexible-crosshair-presets");
    }

    @BeforeEach
    void openSettings() throws Exception {
        FabricTestSupport.resetWorld();
        FlexibleCrosshairClient.setConfig(new FlexibleCrosshairConfig());
        // The settings key takes effect on the tick, so the screen is open when each test body
        // starts.
        class_304.press(93);
        FabricExample.tick(client);
    }

    @Test
    void modMenuFactoryOpensTheSettingsScreenOverItsParent() throws Exception {
        class_437 modList = new class_437(class_2561.method_43470("Mods")) { };
        // The first modmenu entrypoint is cast to ModMenuApi; its factory builds the settings
        // screen over the given parent.
        ModMenuApi api = (ModMenuApi) FabricExample.entrypoints("modmenu").get(0);
        class_437 screen = api.getModConfigScreenFactory().create(modList);
        client.method_1507(screen);
        assertInstanceOf(FlexibleCrosshairScreen.class, client.field_1755);
        click("Cancel");
        assertSame(modList, client.field_1755);
    }

    @Test
    void tabsTogglesAndSlidersEditAWorkingCopyThatSaveApplies() throws Exception {
        // Looking up the OFF label checks that the button flipped, since widget fails when no
        // label matches; the live config still has drawDot true.
        click("Center Dot: ON");
        widget(class_4185.class, "Center Dot: OFF");
        assertTrue(FlexibleCrosshairClient.getConfig().getEditedProfile().drawDot);
        click("Shape");
        // The selected tab's button shows its name in brackets and has field_22763 false.
        assertFalse(widget(class_4185.class, "[ Shape ]").field_22763);
        class_357 gap = widget(class_357.class, "Gap");
        // Slider position 0.5 reads as a gap of 10.00.
        gap.setValue(0.5D);
        assertEquals("Gap: 10.00", gap.label().getString());
        // Movement Bloom is on by default; one click turns it off in the copy.
        click("Dynamic");
        click("Movement Bloom: ON");
        click("Color");
        // Red at 1.0 turns the preview pixel at 530,227 from 0x00FF8C to 0xFFFF8C, while the live
        // gap is still the default 4.0.
        widget(class_357.class, "Red").setValue(1.0D);
        assertEquals(0xFFFF8C, FabricExample.drawScreen(client).pixel(530, 227));
        assertEquals(4.0D, FlexibleCrosshairClient.getConfig().getEditedProfile().gap, 1e-9);

        // Save closes the screen, leaving field_1755 null, and applies and writes every edit, so
        // the file holds gap 10.0.
        click("Save");
        assertNull(client.field_1755);
        CrosshairProfileSettings saved = FlexibleCrosshairClient.getConfig().getEditedProfile();
        assertFalse(saved.drawDot);
        assertEquals(10.0D, saved.gap, 1e-9);
        assertFalse(saved.movementDynamic);
        assertEquals(255, saved.normalColor.red);
        assertTrue(configFile().contains("\"gap\": 10.0"));
    }

    @Test
    void profileModeSelectorAndApplyToAllEditSeparateProfiles() {
        // Each click advances a cycling button: Shared becomes separate mode and the profile
        // selector moves from Default to BOW, as the saved editorProfile shows.
        click("Profile Mode: Shared");
        click("Profile: Default");
        click("Center Dot: ON");
        // Apply to All copies the edited profile, dot now off, into every slot before Save.
        click("Apply to All");
        click("Save");
        FlexibleCrosshairConfig config = FlexibleCrosshairClient.getConfig();
        assertTrue(config.useSeparateProfiles);
        assertEquals(CrosshairProfileSlot.BOW, config.editorProfile);
        for (CrosshairProfileSlot slot : CrosshairProfileSlot.values()) {
            assertFalse(config.getProfile(slot).drawDot, slot.name());
        }
    }

    @Test
    void colorTabEditsStateOverridesAndResetAndCancelChangeNothingSaved() {
        click("Color");
        // The state button moves from Normal to Target, and the override for it is switched on.
        click("Color State: Normal");
        click("Use State Color: OFF");
        // Blue 0 is then replaced by Copy Normal Color, which keeps the override enabled and gives
        // blue 140, the 0x8C of the default green.
        widget(class_357.class, "Blue").setValue(0.0D);
        click("Copy Normal Color");
        widget(class_4185.class, "Use State Color: ON");
        // The next click moves from Target to Ready; slider 10/255 stores blue 10 in readyColor.
        click("Color State: Target");
        widget(class_357.class, "Blue").setValue(10 / 255.0D);
        click("Save");
        CrosshairColorOverride target = FlexibleCrosshairClient.getConfig().getEditedProfile().targetColor;
        assertTrue(target.enabled);
        assertEquals(140, target.blue);
        assertEquals(10, FlexibleCrosshairClient.getConfig().getEditedProfile().readyColor.blue);

        // On a freshly opened screen Reset returns the state selector to Normal, and Cancel drops
        // the reset, so targetColor stays enabled.
        class_304.press(93);
        FabricExample.tick(client);
        click("Color");
        click("Reset");
        widget(class_4185.class, "Color State: Normal");
        click("Cancel");
        assertTrue(FlexibleCrosshairClient.getConfig().getEditedProfile().targetColor.enabled);
    }

    @Test
    void builtInPresetsCycleAndApplyToTheEditedProfile() {
        // Each click on Preset advances one step and applies that preset's shape: Esports draws
        // Classic, then Dot, Circle, Hybrid and Vanilla, and after six clicks the preset is back
        // at Classic.
        String[] shapes = {"Classic", "Dot", "Circle", "Hybrid", "Vanilla", "Classic"};
        String[] presetsInOrder = {"Esports", "Dot", "Circle", "Hybrid", "Vanilla", "Classic"};
        for (int index = 0; index < presetsInOrder.length; index++) {
            click("Preset");
            widget(class_4185.class, "Preset: " + presetsInOrder[index]);
            widget(class_4185.class, "Shape: " + shapes[index]);
        }
        // The Presets tab has its own preset button; one click from Classic selects Esports, which
        // saves with tStyle on and armLength 9.
        click("Presets");
        click("Preset: Classic");
        click("Save");
        CrosshairProfileSettings esports = FlexibleCrosshairClient.getConfig().getEditedProfile();
        assertEquals(CrosshairPreset.ESPORTS, esports.selectedPreset);
        assertTrue(esports.tStyle);
        assertEquals(9.0D, esports.armLength, 1e-9);
    }

    @Test
    void savedPresetsAreSavedBrowsedLoadedAndDeleted() throws Exception {
        click("Presets");
        // Loading with an empty name field only shows a status line.
        click("Load Preset");
        assertTrue(status("Enter a preset name first"));
        typeName("My Setup");
        // The name My Setup is stored as My-Setup.json; an empty name gets a file named preset-
        // followed by eight and six digits.
        click("Save Preset");
        assertTrue(Files.exists(presets.resolve("My-Setup.json")));
        assertTrue(status("Saved preset: My Setup"));
        typeName("");
        click("Save Preset");
        try (var files = Files.list(presets)) {
            assertTrue(files.anyMatch(path -> path.getFileName().toString().matches("preset-\\d{8}-\\d{6}\\.json")));
        }

        // The browse buttons fill the name field with a saved preset's display name.
        click("<");
        assertEquals("My Setup", nameField().method_1882());
        click(">");
        click("Saved");
        assertEquals("My Setup", nameField().method_1882());

        // Changing the preset to Esports first shows that loading My Setup restores Classic.
        click("Preset: Classic");
        click("Load Preset");
        assertTrue(status("Loaded preset: My Setup"));
        widget(class_4185.class, "Preset: Classic");

        typeName("Nothing Here");
        click("Load Preset");
        assertTrue(status("Preset not found: Nothing Here"));
        // Malformed JSON and a field of the wrong type both report the same not-found status as a
        // missing file.
        Files.writeString(presets.resolve("Broken.json"), "{\"name\": \"Broken\", \"config\": [oops");
        typeName("Broken");
        click("Load Preset");
        assertTrue(status("Preset not found: Broken"));
        Files.writeString(presets.resolve("Half.json"), "{\"name\": \"Half\", \"config\": {\"defaultProfile\": {\"armLength\": \"very long\"}}}");
        typeName("Half");
        click("Load Preset");
        assertTrue(status("Preset not found: Half"));

        typeName("My Setup");
        click("Delete Preset");
        assertFalse(Files.exists(presets.resolve("My-Setup.json")));
        assertTrue(status("Deleted preset: My Setup"));
        // A directory at the target path makes the write fail, which the screen reports as a
        // status line.
        Files.createDirectories(presets.resolve("Blocked.json"));
        typeName("Blocked");
        click("Save Preset");
        assertTrue(status("Could not save the preset"));
    }

    @Test
    void shareCodesCopyAndPasteTheEditedProfileOrAnOlderWholeConfig() {
        click("Presets");
        click("Preset: Classic");
        click("Copy Code");
        // Copy Code puts a 32-character compact code for the edited profile on the clipboard, read
        // back through method_1460.
        String code = client.field_1774.method_1460();
        assertEquals(32, code.length());
        assertTrue(status("Share code copied to the clipboard"));
        click("Cancel");

        // A fresh screen starts at the Classic preset, so Esports after pasting shows the code was
        // applied; a compact code carries no name, so the status says shared.
        class_304.press(93);
        FabricExample.tick(client);
        click("Presets");
        client.field_1774.method_1455(code);
        click("Paste Code");
        assertTrue(status("Imported preset: shared"));
        widget(class_4185.class, "Preset: Esports");

        // An empty clipboard, text that is not a code, and JSON with a wrongly typed field are
        // each rejected with a status, and the screen stays open.
        client.field_1774.method_1455("");
        click("Paste Code");
        assertTrue(status("The clipboard is empty"));
        client.field_1774.method_1455("abcdefgh");
        click("Paste Code");
        assertTrue(status("The clipboard does not hold a valid share code"));
        client.field_1774.method_1455("{\"name\":\"Bad\",\"config\":{\"defaultProfile\":{\"gap\":\"wide\"}}}");
        click("Paste Code");
        assertTrue(status("The clipboard does not hold a valid share code"));
        assertInstanceOf(FlexibleCrosshairScreen.class, client.field_1755);

        // An FCH1: prefix before URL-safe Base64 of older JSON imports the whole config, putting
        // its name into the field and enabled false into the copy, which Save then applies.
        String json = "{\"name\": \"Old Friend\", \"config\": {\"enabled\": false, \"configVersion\": 3}}";
        client.field_1774.method_1455("FCH1:" + Base64.getUrlEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
        click("Paste Code");
        assertTrue(status("Imported preset: Old Friend"));
        assertEquals("Old Friend", nameField().method_1882());
        click("Save");
        assertFalse(FlexibleCrosshairClient.getConfig().enabled);
    }

    private static class_342 nameField() {
        return widget(class_342.class, "Preset name");
    }

    private static void typeName(String name) {
        nameField().method_1852(name);
    }

    private static boolean status(String message) {
        // Draws the screen and looks for the exact status text among all drawn strings.
        return FabricExample.drawScreen(client).texts.contains(message);
    }
}
