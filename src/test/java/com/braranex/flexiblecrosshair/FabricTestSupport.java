package com.braranex.flexiblecrosshair;

import static org.junit.jupiter.api.Assertions.fail;

import example.fabric.FabricExample;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.Widget;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_4185;
import net.minecraft.class_638;
import net.minecraft.class_746;

// Boots the Fabric mod once per test JVM, as the start example does, in a fresh game folder.
final class FabricTestSupport {
    static Path gameDir;
    static class_310 client;

    private FabricTestSupport() {
    }

    /**
     * A non-null legacyConfig is written as the config file before start. With null the mod starts
     * without one.
     */
    static void boot(Path folder, String legacyConfig) throws Exception {
        gameDir = folder;
        if (legacyConfig != null) {
            Files.createDirectories(gameDir.resolve("config"));
            Files.writeString(gameDir.resolve("config/flexible-crosshair.json"), legacyConfig);
        }
        client = FabricExample.start(gameDir);
        resetWorld();
    }

    static void resetWorld() {
        // Objects are replaced rather than edited, so perspective, velocity or a held item set by
        // one test cannot survive into the next.
        client.field_1690 = new class_315();
        client.field_1724 = new class_746();
        client.field_1687 = new class_638();
        client.field_1687.add(client.field_1724);
        client.field_1692 = null;
        client.field_1755 = null;
        // Lets earlier feedback run out, as the game does between two fights.
        for (int tick = 0; tick < 20; tick++) {
            FabricExample.tick(client);
        }
    }

    static String configFile() throws Exception {
        return Files.readString(gameDir.resolve("config/flexible-crosshair.json"));
    }

    // The widget whose label is the given text, or starts with it and a colon, as a player finds it by eye.
    static <T extends Widget> T widget(Class<T> type, String label) {
        // The first match in widget order wins, and "Shape" matches both a tab labelled Shape and
        // a "Shape: ..." button. An open screen is required.
        for (Widget widget : client.field_1755.widgets()) {
            if (type.isInstance(widget) && (widget.label().getString().equals(label) || widget.label().getString().startsWith(label + ": "))) {
                return type.cast(widget);
            }
        }
        // fail always throws. The return only satisfies the generic type.
        return fail("No " + type.getSimpleName() + " labelled " + label);
    }

    static void click(String label) {
        widget(class_4185.class, label).press();
    }
}
