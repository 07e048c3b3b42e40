/*
 * Drives the booted mod through one shared client and checks drawn HUD pixels, key handling,
 * profile selection and combat feedback. The mod boots once from a legacy config file, and start
 * copies the loaded config and the file text before any test can change them. Each test then
 * begins from a fresh world and a default config. Most checks draw a whole HUD frame through
 * hudPixel and read one pixel, so every change to client fields or the config has to be made
 * before that call.
 */
package com.braranex.flexiblecrosshair;

import static com.braranex.flexiblecrosshair.FabricTestSupport.client;
import static com.braranex.flexiblecrosshair.FabricTestSupport.click;
import static com.braranex.flexiblecrosshair.FabricTestSupport.configFile;
import static com.braranex.flexiblecrosshair.FabricTestSupport.gameDir;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.fabric.FabricExample;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1665;
import net.minecraft.class_1747;
import net.minecraft.class_1753;
import net.minecraft.class_1764;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_3489;
import net.minecraft.class_3966;
import net.minecraft.class_437;
import net.minecraft.class_5498;
import net.minecraft.class_746;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Canvas;

class FabricClientTest {
    /**
     * Colour of the default normal crosshair, as read from the HUD in the default first-person
     * state.
     */
    private static final int GREEN = 0x00FF8C;
    /**
     * Pixel colour seen where the mod skips its own crosshair: in third person, with field_1842
     * set, while a screen is open or when disabled.
     */
    private static final int WHITE = 0xFFFFFF;
    /**
     * Canvas.BACKGROUND with its top byte masked off, so it compares with the same RGB values that
     * GREEN and WHITE are checked against.
     */
    private static final int BACKGROUND = Canvas.BACKGROUND & 0xFFFFFF;
    // A pre-profile config file with out-of-range values.
    private static final String LEGACY_CONFIG = "{\"red\": 300, \"green\": 0, \"blue\": 0, \"gap\": 6.0, \"shape\": \"CIRCLE\", \"armLength\": 50.0, \"offsetX\": -99.0}";

    /**
     * JUnit fills this static folder once for the class, so the game folder, config file and
     * preset folder persist across all tests here.
     */
    @TempDir
    static Path folder;

    /**
     * Copied right after boot so the migration test can inspect the loaded values whatever order
     * the tests run in.
     */
    private static FlexibleCrosshairConfig configAtStart;
    private static String fileAtStart;

    @BeforeAll
    static void start() throws Exception {
        // Writes LEGACY_CONFIG as the config file before boot, so startup has to migrate it.
        FabricTestSupport.boot(folder, LEGACY_CONFIG);
        configAtStart = FlexibleCrosshairClient.getConfig().copy();
        fileAtStart = configFile();
    }

    @BeforeEach
    void defaults() {
        // The world is reset first and its 20 ticks run out earlier feedback; only then is the
        // config replaced with defaults.
        FabricTestSupport.resetWorld();
        FlexibleCrosshairClient.setConfig(new FlexibleCrosshairConfig());
    }

    @Test
    void startMigratesAndClampsTheLegacyConfigAndCreatesThePresetFolder() {
        CrosshairProfileSettings profile = configAtStart.getProfile(CrosshairProfileSlot.DEFAULT);
        assertEquals(CrosshairShape.CIRCLE, profile.shape);
        // Worked clamps: red 300 becomes 255, armLength 50 becomes 24 and offsetX -99 becomes -30,
        // while the in-range gap 6 and shape CIRCLE pass through.
        assertEquals(255, profile.normalColor.red);
        assertEquals(0, profile.normalColor.green);
        assertEquals(6.0D, profile.gap, 1e-9);
        assertEquals(24.0D, profile.armLength, 1e-9);
        assertEquals(-30.0D, profile.offsetX, 1e-9);
        // The migrated values reach other slots too, such as BOW, and separate profiles stay off.
        assertEquals(CrosshairShape.CIRCLE, configAtStart.getProfile(CrosshairProfileSlot.BOW).shape);
        assertFalse(configAtStart.useSeparateProfiles);
        // The rewritten file must carry version 3 and the thirdPersonProfile key; the file text
        // serves as the failure message.
        assertTrue(fileAtStart.contains("\"configVersion\": 3") && fileAtStart.contains("\"thirdPersonProfile\""), fileAtStart);
        assertTrue(Files.isDirectory(gameDir.resolve("config/flexible-crosshair-presets")));
    }

    @Test
    void hudDrawsTheCustomCrosshairOnlyWhenItShould() {
        // In the default first-person state column 327 on row 180 lies on the green arm while 322
        // lies in the empty gap.
        assertEquals(GREEN, hudPixel(327, 180));
        assertEquals(BACKGROUND, hudPixel(322, 180));

        // In THIRD_PERSON_BACK with firstPersonOnly left at its default, the gap pixel turns
        // white, so the custom crosshair is not drawn.
        client.field_1690.perspective = class_5498.THIRD_PERSON_BACK;
        assertEquals(WHITE, hudPixel(322, 180));
        FlexibleCrosshairConfig config = FlexibleCrosshairClient.getConfig().copy();
        config.firstPersonOnly = false;
        // Turning firstPersonOnly off brings it back in third person; offsetX 20 shifts the arm
        // pixel from 327 to 347 and leaves 327 empty.
        config.getProfile(CrosshairProfileSlot.DEFAULT).offsetX = 20.0D;
        FlexibleCrosshairClient.setConfig(config);
        assertEquals(GREEN, hudPixel(347, 180));
        assertEquals(BACKGROUND, hudPixel(327, 180));

        // With field_1842 set, or with the settings screen open, the custom crosshair is again
        // skipped.
        client.field_1690.field_1842 = true;
        assertEquals(WHITE, hudPixel(322, 180));
        client.field_1690.field_1842 = false;
        client.method_1507(new FlexibleCrosshairScreen(null));
        assertEquals(WHITE, hudPixel(322, 180));
    }

    @Test
    void toggleKeyFlipsEnabledWritesTheFileAndSendsTheHotbarMessage() throws Exception {
        // Key 91 toggles the crosshair, but the press only takes effect when the next tick runs
        // the key handling.
        class_304.press(91);
        FabricExample.tick(client);
        assertFalse(FlexibleCrosshairClient.getConfig().enabled);
        // The toggle is written to the config file at once, and the message goes to lastMessage
        // with lastMessageOverlay set.
        assertTrue(configFile().contains("\"enabled\": false"));
        assertEquals("Custom crosshair disabled", client.field_1724.lastMessage.getString());
        assertTrue(client.field_1724.lastMessageOverlay);
        assertEquals(WHITE, hudPixel(322, 180));

        // A second press flips enabled back, so the key toggles rather than only disabling.
        class_304.press(91);
        FabricExample.tick(client);
        assertTrue(FlexibleCrosshairClient.getConfig().enabled);
        assertEquals("Custom crosshair enabled", client.field_1724.lastMessage.getString());
    }

    @Test
    void settingsKeyOpensTheScreenOverTheOpenOne() {
        // An anonymous class_437 is opened first so the settings screen has a parent to return to.
        class_437 parent = new class_437(class_2561.method_43470("Game Menu")) { };
        client.method_1507(parent);
        // Key 93 opens the settings screen on the next tick, keeping the open screen as its
        // parent.
        class_304.press(93);
        FabricExample.tick(client);
        assertInstanceOf(FlexibleCrosshairScreen.class, client.field_1755);
        click("Cancel");
        // Cancel must restore that exact parent instance, not merely some screen.
        assertSame(parent, client.field_1755);
    }

    @Test
    void activeProfileSlotFollowsTheHeldItemAndPerspective() {
        // A plain class_1792 counts as SWORD only once it is added to class_3489.field_42611; a
        // fresh class_1792 outside that set falls back to DEFAULT.
        class_1792 sword = new class_1792();
        class_3489.field_42611.add(sword);
        // The fresh player from resetWorld holds nothing, which gives DEFAULT.
        assertEquals(CrosshairProfileSlot.DEFAULT, FlexibleCrosshairClient.getActiveProfileSlot(client));
        assertEquals(CrosshairProfileSlot.BOW, slotHolding(new class_1753()));
        assertEquals(CrosshairProfileSlot.CROSSBOW, slotHolding(new class_1764()));
        assertEquals(CrosshairProfileSlot.SWORD, slotHolding(sword));
        assertEquals(CrosshairProfileSlot.BLOCK, slotHolding(new class_1747()));
        assertEquals(CrosshairProfileSlot.DEFAULT, slotHolding(new class_1792()));
        // THIRD_PERSON_FRONT takes precedence over the held item: even a class_1753, which gives
        // BOW in first person, yields THIRD_PERSON.
        client.field_1690.perspective = class_5498.THIRD_PERSON_FRONT;
        assertEquals(CrosshairProfileSlot.THIRD_PERSON, slotHolding(new class_1753()));
    }

    @Test
    void separateProfilesDrawTheProfileOfTheHeldItem() {
        FlexibleCrosshairConfig config = FlexibleCrosshairClient.getConfig().copy();
        // Only the BOW profile is made red, so the pixel at 320,180 reveals which profile is
        // drawn.
        config.getProfile(CrosshairProfileSlot.BOW).normalColor.set(255, 0, 0, 255, 170);
        config.useSeparateProfiles = true;
        FlexibleCrosshairClient.setConfig(config);
        client.field_1724.mainHand = new class_1799(new class_1753());
        assertEquals(0xFF0000, hudPixel(320, 180));
        // A class_1799 with a null item acts as an empty hand, which maps to DEFAULT and draws
        // green.
        client.field_1724.mainHand = new class_1799(null);
        assertEquals(GREEN, hudPixel(320, 180));

        // With separate profiles off, the DEFAULT profile is drawn whatever is held.
        config.useSeparateProfiles = false;
        FlexibleCrosshairClient.setConfig(config);
        client.field_1724.mainHand = new class_1799(new class_1753());
        assertEquals(GREEN, hudPixel(320, 180));
    }

    @Test
    void enabledStateColorsWinInTheRenderersOrder() {
        FlexibleCrosshairConfig config = FlexibleCrosshairClient.getConfig().copy();
        CrosshairProfileSettings profile = config.getProfile(CrosshairProfileSlot.DEFAULT);
        // Each state colour is set but left disabled, so even with every condition true the normal
        // green still shows.
        profile.movingColor.set(255, 0, 255, 255, 170);
        profile.sneakingColor.set(0, 0, 255, 255, 170);
        profile.targetColor.set(255, 0, 0, 255, 170);
        profile.readyColor.set(255, 255, 0, 255, 170);
        FlexibleCrosshairClient.setConfig(config);
        class_746 player = client.field_1724;
        // All four conditions hold at once: nonzero velocity, sneaking, a class_1309 in field_1692
        // and a cooldown of 1.0.
        player.velocity = new class_243(0.1D, 0.0D, 0.0D);
        player.sneaking = true;
        class_1309 target = new class_1309();
        client.field_1692 = target;
        player.attackCooldownProgress = 1.0F;
        assertEquals(GREEN, hudPixel(320, 180));

        // Enabling the overrides one by one shows the order, since each newly enabled state
        // replaces the last: READY beats TARGET, TARGET beats SNEAKING, SNEAKING beats MOVING.
        profile.movingColor.enabled = true;
        assertEquals(CrosshairColorState.MOVING, stateWith(config));
        profile.sneakingColor.enabled = true;
        assertEquals(CrosshairColorState.SNEAKING, stateWith(config));
        profile.targetColor.enabled = true;
        assertEquals(CrosshairColorState.TARGET, stateWith(config));
        profile.readyColor.enabled = true;
        assertEquals(CrosshairColorState.READY, stateWith(config));
        assertEquals(0xFFFF00, hudPixel(320, 180));
        // Dropping the cooldown to 0.5 removes READY and the red TARGET colour shows; marking the
        // target not alive then leaves the blue SNEAKING colour.
        player.attackCooldownProgress = 0.5F;
        assertEquals(0xFF0000, hudPixel(320, 180));
        target.alive = false;
        assertEquals(0x0000FF, hudPixel(320, 180));
    }

    @Test
    void movementAndAttackCooldownWidenTheGapUpToTheMaximum() {
        // By default column 327 is on the arm; velocity 0.1 moves the arm out so its first green
        // pixel is at 331, four columns further.
        assertEquals(GREEN, hudPixel(327, 180));
        client.field_1724.velocity = new class_243(0.1D, 0.0D, 0.0D);
        assertNotEquals(GREEN, hudPixel(327, 180));
        assertEquals(GREEN, hudPixel(331, 180));
        // A cooldown of 0.5 adds its own spread on top, pushing the arm to 335.
        client.field_1724.attackCooldownProgress = 0.5F;
        assertNotEquals(GREEN, hudPixel(331, 180));
        assertEquals(GREEN, hudPixel(335, 180));
        // A larger velocity of 1.0 on x and z moves it on to 339.
        client.field_1724.velocity = new class_243(1.0D, 0.0D, 1.0D);
        assertNotEquals(GREEN, hudPixel(335, 180));
        assertEquals(GREEN, hudPixel(339, 180));
    }

    @Test
    void readyFlashHitMarkerAndKillIndicatorFollowCombat() {
        class_746 player = client.field_1724;
        // A tick runs at each cooldown value, so the tracker sees the rise from 0.5 to 1.0 that
        // starts the ready flash.
        player.attackCooldownProgress = 0.5F;
        FabricExample.tick(client);
        player.attackCooldownProgress = 1.0F;
        FabricExample.tick(client);
        assertTrue(FlexibleCrosshairClient.getFeedbackTracker().getReadyFlashProgress() > 0.0F);

        // The zombie is put in the world and the player holds and uses a class_1753 before
        // method_2897 runs, so the arrow made after it and owned by the player through method_7432
        // counts as a tracked shot.
        class_1309 zombie = new class_1309();
        client.field_1687.add(zombie);
        class_1753 bow = new class_1753();
        player.mainHand = new class_1799(bow);
        player.activeItem = new class_1799(bow);
        client.field_1761.method_2897(player);
        class_1665 arrow = new class_1665();
        arrow.method_7432(player);
        // method_7454 with a class_3966 on the zombie reports the hit, which starts the hit
        // marker; pixel 316,176, off the arms, then differs from the background.
        arrow.method_7454(new class_3966(zombie));
        assertTrue(FlexibleCrosshairClient.getFeedbackTracker().getHitMarkerProgress() > 0.0F);
        assertNotEquals(BACKGROUND, hudPixel(316, 176));

        // method_2918 on the player and skeleton, then the skeleton dying and one tick, starts the
        // kill indicator.
        class_1309 skeleton = new class_1309();
        client.field_1687.add(skeleton);
        client.field_1761.method_2918(player, skeleton);
        skeleton.alive = false;
        FabricExample.tick(client);
        assertTrue(FlexibleCrosshairClient.getFeedbackTracker().getKillIndicatorProgress() > 0.0F);
    }

    @Test
    void onlyTheLocalPlayersArrowsShotInTheShotWindowAreTracked() {
        CrosshairFeedbackTracker tracker = FlexibleCrosshairClient.getFeedbackTracker();
        // Before any noteBowShot, even the player's own arrow is not tracked.
        class_1665 unshot = new class_1665();
        unshot.method_7432(client.field_1724);
        assertFalse(tracker.isTrackedBowProjectile(unshot));

        // After a shot is noted, an arrow owned by another entity is still ignored.
        tracker.noteBowShot();
        class_1665 foreign = new class_1665();
        foreign.method_7432(new class_1309());
        assertFalse(tracker.isTrackedBowProjectile(foreign));
        // Twelve ticks outlast the shot window, so a player arrow made afterwards is not tracked
        // either.
        for (int tick = 0; tick < 12; tick++) {
            tracker.tick(client);
        }
        class_1665 late = new class_1665();
        late.method_7432(client.field_1724);
        assertFalse(tracker.isTrackedBowProjectile(late));
    }

    @Test
    void aTrackedTargetThatDisappearsCountsAsAKillUnlessItTimedOut() {
        // A new tracker keeps the global one out of this check; recordBowProjectileHit with a null
        // first argument still records the target.
        CrosshairFeedbackTracker tracker = new CrosshairFeedbackTracker();
        class_1309 hit = new class_1309();
        client.field_1687.add(hit);
        tracker.recordBowProjectileHit(null, hit);
        // Removing the hit entity from the world and ticking once counts as a kill.
        client.field_1687.remove(hit);
        tracker.tick(client);
        assertTrue(tracker.getKillIndicatorProgress() > 0.0F);

        // Forty ticks let the recorded hit time out first, so its later removal yields no kill
        // indicator.
        CrosshairFeedbackTracker stale = new CrosshairFeedbackTracker();
        class_1297 forgotten = new class_1309();
        client.field_1687.add(forgotten);
        stale.recordBowProjectileHit(null, forgotten);
        for (int tick = 0; tick < 40; tick++) {
            stale.tick(client);
        }
        client.field_1687.remove(forgotten);
        stale.tick(client);
        assertEquals(0.0F, stale.getKillIndicatorProgress());
    }

    private static int hudPixel(int x, int y) {
        // Draws a full HUD frame from the current client and config and reads one pixel, so each
        // call reflects every change made before it.
        return FabricExample.drawHud(client).pixel(x, y);
    }

    private static CrosshairProfileSlot slotHolding(class_1792 item) {
        // Puts the item in the main hand, then reads the slot the mod picks for it.
        client.field_1724.mainHand = new class_1799(item);
        return FlexibleCrosshairClient.getActiveProfileSlot(client);
    }

    private static CrosshairColorState stateWith(FlexibleCrosshairConfig config) {
        // Sets the config before each query so the renderer reads it with the overrides enabled so
        // far, then asks for the DEFAULT profile's state.
        FlexibleCrosshairClient.setConfig(config);
        return FlexibleCrosshairClient.getRenderer().getActiveColorState(client, FlexibleCrosshairClient.getConfig().getProfile(CrosshairProfileSlot.DEFAULT));
    }
}
