// Stand-in for a Mixin-aware mod loader, for the one target the stand-in game supports (stubs/: the real game can't be had here).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiPlayerTabOverlay;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * Applies a mixin config: in each listed mixin whose @Mixin target is GuiPlayerTabOverlay, every
 * @Inject(method = "renderPlayerlist", at = @At("HEAD")) method becomes a HEAD injector there.
 * @Mixin is CLASS-retained, so the annotations are read from the class files with ASM.
 */
public final class MixinHost {
    private MixinHost() {}

    public static void apply(ClassLoader loader, String configName) {
        InputStreamReader json = new InputStreamReader(loader.getResourceAsStream(configName), StandardCharsets.UTF_8);
        JsonObject config = new JsonParser().parse(json).getAsJsonObject();
        String pkg = config.get("package").getAsString();
        for (String side : new String[] {"mixins", "client"}) {
            if (!config.has(side)) continue;
            for (JsonElement name : config.getAsJsonArray(side)) applyMixin(loader, pkg + "." + name.getAsString());
        }
    }

    private static void applyMixin(ClassLoader loader, String className) {
        ClassNode node = new ClassNode();
        new ClassReader(read(loader, className.replace('.', '/') + ".class")).accept(node, ClassReader.SKIP_CODE);
        String target = null;
        for (AnnotationNode a : annotations(node.visibleAnnotations, node.invisibleAnnotations)) {
            List<?> classes = (List<?>) value(a, "value");
            if (a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;") && !classes.isEmpty()) target = ((Type) classes.get(0)).getClassName();
        }
        // Mixin applies a mixin to whatever class its @Mixin names; here any other target than
        // GuiPlayerTabOverlay is skipped without an error, and only HEAD @Inject methods on
        // renderPlayerlist take effect.
        if (!GuiPlayerTabOverlay.class.getName().equals(target)) return;
        try {
            Class<?> mixin = Class.forName(className, true, loader);
            Constructor<?> ctor = mixin.getDeclaredConstructor();
            ctor.setAccessible(true);
            // Mixin merges handler methods into the target class and does not build an instance of
            // the mixin class; here one instance is made through its no-argument constructor and
            // each matching method is registered to be called on it.
            Object instance = ctor.newInstance();
            for (MethodNode m : node.methods) {
                if (!injectsAtHead(m)) continue;
                for (Method method : mixin.getDeclaredMethods()) {
                    if (method.getName().equals(m.name) && Type.getMethodDescriptor(method).equals(m.desc)) {
                        GuiPlayerTabOverlay.addInjector(instance, method);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot apply mixin " + className, e);
        }
    }

    /** @Inject(method = "renderPlayerlist" (optionally with a descriptor), at = @At("HEAD")). */
    private static boolean injectsAtHead(MethodNode m) {
        for (AnnotationNode a : annotations(m.visibleAnnotations, m.invisibleAnnotations)) {
            if (!a.desc.equals("Lorg/spongepowered/asm/mixin/injection/Inject;")) continue;
            boolean named = false, head = false;
            for (Object name : (List<?>) value(a, "method")) named |= ((String) name).split("\\(")[0].equals("renderPlayerlist");
            for (Object at : (List<?>) value(a, "at")) head |= "HEAD".equals(value((AnnotationNode) at, "value"));
            if (named && head) return true;
        }
        return false;
    }

    /** Both kinds: @Mixin is CLASS-retained, @Inject RUNTIME-retained. */
    private static List<AnnotationNode> annotations(List<AnnotationNode> visible, List<AnnotationNode> invisible) {
        List<AnnotationNode> all = new ArrayList<>();
        if (visible != null) all.addAll(visible);
        if (invisible != null) all.addAll(invisible);
        return all;
    }

    /** An annotation's value by name (ASM keeps them as name, value, name, value...). */
    private static Object value(AnnotationNode a, String name) {
        for (int i = 0; a.values != null && i < a.values.size(); i += 2) {
            if (a.values.get(i).equals(name)) return a.values.get(i + 1);
        }
        return Collections.emptyList();
    }

    private static byte[] read(ClassLoader loader, String resource) {
        try (InputStream in = loader.getResourceAsStream(resource)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
