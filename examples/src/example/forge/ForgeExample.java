// Start example for the Forge mod on the stand-in game of stubs/: it does FML's part (finds the @Mod class, fills its
// @SidedProxy for the client, calls its lifecycle handlers) and drives a tick, a HUD frame, the settings key and the guiFactory.
package example.forge;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.IModGuiFactory;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import org.lwjgl.input.Keyboard;

import standin.Canvas;

public final class ForgeExample {
    private static final int GUI_SCALE = 2;
    private static final String MOD_DESCRIPTOR = "Lnet/minecraftforge/fml/common/Mod;";

    private ForgeExample() {
    }

    public static void main(String[] args) throws Exception {
        // An optional first argument picks the game folder, made absolute so the config and image
        // paths don't depend on the working directory.
        Path gameDir = Paths.get(args.length > 0 ? args[0] : "target/forge-run").toAbsolutePath();
        // Constructed before start() because the constructor sets the static instance returned by
        // func_71410_x, which mod code may call during preInit or init.
        Minecraft minecraft = new Minecraft();
        Object mod = start(gameDir);
        Mod info = mod.getClass().getAnnotation(Mod.class);
        System.out.println("Constructed " + mod.getClass().getName() + " and ran preInit and init; config: " + suggestedConfigFile(gameDir, info));

        // The player is set only after preInit and init have run, so the tick and HUD frame are
        // the first code to see it.
        minecraft.field_71439_g = new EntityPlayerSP();
        tick();
        System.out.println("Posted a client tick");

        Path hud = gameDir.resolve("hud.png");
        drawHud(minecraft).save(hud.toFile());
        System.out.println("Drew a HUD frame: " + hud);

        // Pressing alone only marks the key; posting KeyInputEvent is what lets the mod's handlers
        // react, and the next print expects them to have opened a GUI in field_71462_r.
        KeyBinding.press(Keyboard.KEY_RBRACKET);
        MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent());
        System.out.println("Pressed ]; open GUI: " + minecraft.field_71462_r.getClass().getSimpleName());

        Path gui = gameDir.resolve("config-gui.png");
        drawGui(minecraft).save(gui.toFile());
        System.out.println("Drew the open GUI: " + gui);

        // Builds the class named by @Mod's guiFactory with its no-argument constructor, as the
        // Mods list does, then asks it for the config screen with the open GUI as parent.
        IModGuiFactory factory = (IModGuiFactory) Class.forName(info.guiFactory()).getDeclaredConstructor().newInstance();
        factory.initialize(minecraft);
        GuiScreen configGui = factory.createConfigGui(minecraft.field_71462_r);
        System.out.println("The Mods list's Config button opens: " + configGui.getClass().getSimpleName());
    }

    // FML's part: the @Mod class found on the classpath, its language, its client proxy, then preInit and init.
    public static Object start(Path gameDir) throws Exception {
        Class<?> modClass = findModClass();
        Mod info = modClass.getAnnotation(Mod.class);
        // The lang file is loaded before the mod is constructed; a missing en_us.lang throws
        // IOException from I18n.loadLanguage and aborts start().
        I18n.loadLanguage(info.modid());
        Object mod = modClass.getDeclaredConstructor().newInstance();
        // Only fields declared on the @Mod class itself are scanned; a static proxy field is set
        // with a null target and an instance field on the new mod object, in both cases with the
        // clientSide class.
        for (Field field : modClass.getDeclaredFields()) {
            SidedProxy proxy = field.getAnnotation(SidedProxy.class);
            if (proxy != null) {
                field.setAccessible(true);
                field.set(Modifier.isStatic(field.getModifiers()) ? null : mod, Class.forName(proxy.clientSide()).getDeclaredConstructor().newInstance());
            }
        }
        // Proxies are filled before preInit so handlers can already use them; preInit gets
        // config/<modid>.cfg under the game folder, e.g. modid abc gives config/abc.cfg.
        callHandlers(mod, new FMLPreInitializationEvent(suggestedConfigFile(gameDir, info)));
        callHandlers(mod, new FMLInitializationEvent());
        return mod;
    }

    /**
     * One client tick posts START then END, so subscribers see both phases and always in that
     * order.
     */
    public static void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public static Canvas drawHud(Minecraft minecraft) {
        Canvas canvas = new Canvas(minecraft.guiWidth, minecraft.guiHeight, GUI_SCALE);
        // Binding makes this canvas the target and resets GlStateManager's matrix and stack, so
        // state left by an earlier frame can't shift this one.
        GlStateManager.bind(canvas);
        // If a handler cancels the crosshair Pre event, post returns true and renderGameOverlay
        // skips the two white vanilla bars; the Post event for ALL is posted either way.
        minecraft.renderGameOverlay();
        return canvas;
    }

    public static Canvas drawGui(Minecraft minecraft) {
        Canvas canvas = new Canvas(minecraft.guiWidth, minecraft.guiHeight, GUI_SCALE);
        GlStateManager.bind(canvas);
        // Requires an open GUI in field_71462_r, else NullPointerException; mouse at 0,0 and
        // partial ticks 0.
        minecraft.field_71462_r.func_73863_a(0, 0, 0.0F);
        return canvas;
    }

    private static File suggestedConfigFile(Path gameDir, Mod info) {
        return gameDir.resolve("config").resolve(info.modid() + ".cfg").toFile();
    }

    private static void callHandlers(Object mod, Object event) throws Exception {
        for (Method method : mod.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                method.invoke(mod, event);
            }
        }
    }

    // FML scans the mods for classes annotated with @Mod; here the class folders on the classpath are the mods.
    private static Class<?> findModClass() throws Exception {
        ClassLoader loader = ForgeExample.class.getClassLoader();
        // Roots come in the class loader's order and the first confirmed @Mod class wins, so with
        // two mods on the classpath only one is ever started.
        for (URL root : Collections.list(loader.getResources(""))) {
            Path rootPath = Paths.get(root.toURI());
            List<Path> classFiles;
            try (Stream<Path> files = Files.walk(rootPath)) {
                classFiles = files.filter(path -> path.toString().endsWith(".class")).collect(Collectors.toList());
            }
            for (Path classFile : classFiles) {
                // ISO-8859-1 maps every byte to one char, so the ASCII descriptor shows up
                // wherever it appears in the class file. A hit only means the text occurs, e.g.
                // ForgeExample itself holds it as the MOD_DESCRIPTOR string, so each hit is
                // confirmed below.
                if (new String(Files.readAllBytes(classFile), StandardCharsets.ISO_8859_1).contains(MOD_DESCRIPTOR)) {
                    // Relative path to binary name: example/forge/ForgeExample.class turns into
                    // example.forge.ForgeExample once the suffix is cut on the next line.
                    String name = rootPath.relativize(classFile).toString().replace(File.separatorChar, '.');
                    // Loaded without initialisation, so a rejected candidate's static initialiser
                    // never runs.
                    Class<?> candidate = Class.forName(name.substring(0, name.length() - ".class".length()), false, loader);
                    if (candidate.isAnnotationPresent(Mod.class)) {
                        return candidate;
                    }
                }
            }
        }
        throw new IllegalStateException("No @Mod class on the classpath");
    }
}
