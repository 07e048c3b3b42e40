// Start example for the Fabric mod on the stand-in game of stubs/: it does Fabric Loader's part (game folder,
// languages, mixin configs, entrypoints from fabric.mod.json) and drives a few ticks, a HUD frame and the settings key.
package example.fabric;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_9779;
import org.spongepowered.asm.mixin.Mixins;

import standin.Canvas;

/**
 * Every step in main depends on the one before: start() must finish before a player and world
 * exist, the ticks run before the key press, and the screen is drawn only after the tick that
 * opened it.
 */
public final class FabricExample {
    /**
     * Scale passed to both Canvas objects built below, so the HUD and screen images share one
     * scale.
     */
    private static final int GUI_SCALE = 2;

    private FabricExample() {
    }

    public static void main(String[] args) throws Exception {
        // An optional first argument picks the game folder; it is made absolute so the paths
        // printed and saved below don't depend on the working directory.
        Path gameDir = Paths.get(args.length > 0 ? args[0] : "target/fabric-run").toAbsolutePath();
        class_310 client = start(gameDir);
        System.out.println("Started the client entrypoint; config: " + FabricLoader.getInstance().getConfigDir().resolve("flexible-crosshair.json"));

        // The player and world are set only after start(), so the entrypoints run without them and
        // the ticks below are the first code to see them.
        client.field_1724 = new class_746();
        client.field_1687 = new class_638();
        client.field_1687.add(client.field_1724);
        for (int tick = 0; tick < 3; tick++) {
            tick(client);
        }
        System.out.println("Ran 3 client ticks");

        Path hud = gameDir.resolve("hud.png");
        drawHud(client).save(hud.toFile());
        System.out.println("Drew a HUD frame: " + hud);

        // Pressed before the tick, because the next line expects the tick's handlers to have
        // opened a screen in field_1755.
        class_304.press(93);
        tick(client);
        System.out.println("Pressed ] and ticked; open screen: " + client.field_1755.getClass().getSimpleName()
                + " \"" + client.field_1755.getTitle().getString() + "\"");

        Path screen = gameDir.resolve("settings-screen.png");
        drawScreen(client).save(screen.toFile());
        System.out.println("Drew the open screen: " + screen);
    }

    // Fabric's part: the game folder, each mod's language and mixin configs, then its client entrypoints.
    public static class_310 start(Path gameDir) throws Exception {
        // Set first, so nothing later, entrypoints included, can reach FabricLoader before the
        // game folder is known.
        FabricLoader.getInstance().setGameDir(gameDir);
        JsonObject mod = readModJson();
        // Loads the lang file under the mod's id from fabric.mod.json; class_2561.loadLanguage
        // throws IOException if that file is missing, which aborts start().
        class_2561.loadLanguage(mod.get("id").getAsString());
        // Each mixin config is registered before the client or any entrypoint is constructed.
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            Mixins.addConfiguration(config.getAsString());
        }
        class_310 client = new class_310();
        // Each client entrypoint is cast to ClientModInitializer, so a listed class that doesn't
        // implement it throws ClassCastException.
        for (Object entrypoint : entrypoints("client")) {
            ((ClientModInitializer) entrypoint).onInitializeClient();
        }
        return client;
    }

    /**
     * Builds, in the order listed, one instance of each class under entrypoints.<key> in
     * fabric.mod.json via its no-argument constructor, re-reading the JSON on every call; a key
     * absent from entrypoints makes getAsJsonArray return null and the loop throw
     * NullPointerException.
     */
    public static List<Object> entrypoints(String key) throws Exception {
        List<Object> entrypoints = new ArrayList<>();
        for (JsonElement className : readModJson().getAsJsonObject("entrypoints").getAsJsonArray(key)) {
            entrypoints.add(Class.forName(className.getAsString()).getDeclaredConstructor().newInstance());
        }
        return entrypoints;
    }

    /**
     * A tick here fires only END_CLIENT_TICK, with this client as argument; nothing fires at tick
     * start.
     */
    public static void tick(class_310 client) {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    /**
     * The canvas takes the client's GUI size, and HudElementRegistry renders every registered
     * element into it through one class_332.
     */
    public static Canvas drawHud(class_310 client) {
        Canvas canvas = new Canvas(client.guiWidth, client.guiHeight, GUI_SCALE);
        HudElementRegistry.render(new class_332(canvas), new class_9779());
        return canvas;
    }

    public static Canvas drawScreen(class_310 client) {
        Canvas canvas = new Canvas(client.guiWidth, client.guiHeight, GUI_SCALE);
        // Requires an open screen in field_1755, else NullPointerException; the mouse is at 0,0
        // and delta is 0.
        client.field_1755.method_25394(new class_332(canvas), 0, 0, 0.0F);
        return canvas;
    }

    /**
     * Reads fabric.mod.json from the classpath root; if it is absent the stream is null and the
     * InputStreamReader constructor throws NullPointerException.
     */
    private static JsonObject readModJson() throws Exception {
        try (InputStream stream = FabricExample.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            return JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
