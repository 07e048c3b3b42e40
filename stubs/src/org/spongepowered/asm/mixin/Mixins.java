// Stand-in for Mixin's runtime: loads mixin configs and runs their @Inject handlers at the stand-in game's injection points.
package org.spongepowered.asm.mixin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Each handler runs with the target object as `this`, as the woven code would: ASM turns it into a static method
// whose first parameter takes the place of `this`.
public final class Mixins {
    private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";
    private static final List<Handler> HANDLERS = new ArrayList<>();

    private Mixins() {
    }

    /**
     * Reads the config and weaves each listed mixin at once, failing with IOException; real Mixin
     * only registers the config here and applies mixins as target classes load, and it also reads
     * other keys, such as server.
     */
    public static void addConfiguration(String resource) throws IOException {
        ClassLoader loader = Mixins.class.getClassLoader();
        JsonObject config;
        try (InputStream stream = loader.getResourceAsStream(resource)) {
            if (stream == null) {
                throw new IOException("No mixin config " + resource);
            }
            config = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String mixinPackage = config.get("package").getAsString();
        for (String side : new String[]{"mixins", "client"}) {
            if (config.has(side)) {
                for (JsonElement name : config.getAsJsonArray(side)) {
                    weave(loader, mixinPackage + "." + name.getAsString());
                }
            }
        }
    }

    // Called by a target method at its HEAD or TAIL with its arguments.
    public static void inject(Object target, String method, String at, Object... args) {
        // Real Mixin has no such call, since it writes the handler calls into the target's
        // bytecode; here each matching handler is invoked in registration order.
        for (Handler handler : HANDLERS) {
            if (handler.target.isInstance(target) && handler.method.equals(method) && handler.at.equals(at)) {
                Object[] arguments = new Object[args.length + 2];
                arguments[0] = target;
                System.arraycopy(args, 0, arguments, 1, args.length);
                arguments[args.length + 1] = new CallbackInfo(method);
                try {
                    // The CallbackInfo is dropped afterwards and inject returns nothing, so a
                    // handler cannot make the target return early, as a cancellable injection can
                    // in real Mixin.
                    handler.handler.invoke(null, arguments);
                } catch (ReflectiveOperationException exception) {
                    throw new IllegalStateException("Mixin handler " + handler.handler + " failed", exception);
                }
            }
        }
    }

    private static void weave(ClassLoader loader, String className) throws IOException {
        ClassNode node = new ClassNode();
        try (InputStream stream = loader.getResourceAsStream(className.replace('.', '/') + ".class")) {
            if (stream == null) {
                throw new IOException("No mixin class " + className);
            }
            new ClassReader(stream).accept(node, ClassReader.EXPAND_FRAMES);
        }
        for (MethodNode method : node.methods) {
            if (isHandler(method)) {
                method.access = (method.access & ~(Opcodes.ACC_PRIVATE | Opcodes.ACC_PROTECTED)) | Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC;
                method.desc = "(Ljava/lang/Object;" + method.desc.substring(1);
                method.localVariables = null;
                for (AbstractInsnNode instruction : method.instructions) {
                    if (instruction instanceof FrameNode && ((FrameNode) instruction).local != null) {
                        ListIterator<Object> locals = ((FrameNode) instruction).local.listIterator();
                        while (locals.hasNext()) {
                            if (node.name.equals(locals.next())) {
                                locals.set("java/lang/Object");
                            }
                        }
                    }
                }
            }
        }
        ClassWriter writer = new ClassWriter(0);
        node.accept(writer);
        Class<?> woven = new WovenClassLoader(loader).define(className, writer.toByteArray());
        Mixin mixin = woven.getAnnotation(Mixin.class);
        for (Method method : woven.getDeclaredMethods()) {
            Inject inject = method.getAnnotation(Inject.class);
            if (inject == null) {
                continue;
            }
            for (Class<?> target : mixin.value()) {
                for (String targetMethod : inject.method()) {
                    for (At at : inject.at()) {
                        HANDLERS.add(new Handler(target, targetMethod, at.value(), method));
                    }
                }
            }
        }
    }

    private static boolean isHandler(MethodNode method) {
        if (method.visibleAnnotations != null) {
            for (AnnotationNode annotation : method.visibleAnnotations) {
                if (INJECT.equals(annotation.desc)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static final class WovenClassLoader extends ClassLoader {
        private WovenClassLoader(ClassLoader parent) {
            super(parent);
        }

        private Class<?> define(String name, byte[] bytes) {
            return defineClass(name, bytes, 0, bytes.length);
        }
    }

    private static final class Handler {
        private final Class<?> target;
        private final String method;
        private final String at;
        private final Method handler;

        private Handler(Class<?> target, String method, String at, Method handler) {
            this.target = target;
            this.method = method;
            this.at = at;
            this.handler = handler;
        }
    }
}
