// Stand-in for Forge 1.8.9's Configuration (stubs/: the real game can't be had here).
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A text file of "category { ... }" blocks of typed entries (S:name=text, B:..., I:...), each after its "# " comment lines. */
public class Configuration {
    private final File file;
    private final Map<String, Map<String, Property>> categories = new LinkedHashMap<>();
    boolean changed;

    public Configuration(File file) {
        this.file = file;
        if (file.exists()) load();
    }

    /** Rereads the file, replacing what is in memory (a missing file leaves it empty). */
    public void load() {
        categories.clear();
        changed = false;
        if (!file.exists()) return;
        List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Map<String, Property> category = null;
        List<String> comment = new ArrayList<>();
        for (String raw : lines) {
            String line = raw.trim();
            int colon = line.indexOf(':'), eq = line.indexOf('=');
            if (line.startsWith("#")) {
                comment.add(line.substring(1).trim());
                continue;
            }
            if (line.endsWith("{")) {
                category = new LinkedHashMap<>();
                categories.put(line.substring(0, line.length() - 1).trim(), category);
            } else if (category != null && colon == 1 && eq > colon) {
                Property p = new Property(this, line.charAt(0), line.substring(eq + 1));
                p.comment = String.join("\n", comment);
                category.put(line.substring(2, eq), p);
            } else if (line.equals("}")) {
                category = null;
            }
            comment.clear();
        }
    }

    public String getString(String name, String category, String defaultValue, String comment) {
        Property p = get(category, name, defaultValue);
        // The comment is stored as given, unlike Forge, which adds the default value to it.
        p.setComment(comment);
        return p.getString();
    }

    /** A stored value other than true/false gives the default. */
    public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
        Property p = get(category, name, defaultValue);
        p.setComment(comment);
        String v = p.getString();
        return v.equalsIgnoreCase("true") || (!v.equalsIgnoreCase("false") && defaultValue);
    }

    /** A stored value that is not a number, or is outside min..max, gives the default. */
    public int getInt(String name, String category, int defaultValue, int min, int max, String comment) {
        Property p = get(category, name, defaultValue);
        p.setComment(comment);
        try {
            int v = p.getInt();
            // An out-of-range value gives the default here, whereas Forge clamps it to min or max.
            return v < min || v > max ? defaultValue : v;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public Property get(String category, String key, String defaultValue) {
        return get(category, key, 'S', defaultValue);
    }

    public Property get(String category, String key, boolean defaultValue) {
        return get(category, key, 'B', String.valueOf(defaultValue));
    }

    public Property get(String category, String key, int defaultValue) {
        return get(category, key, 'I', String.valueOf(defaultValue));
    }

    private Property get(String category, String key, char type, String defaultValue) {
        Map<String, Property> entries = categories.computeIfAbsent(category, k -> new LinkedHashMap<>());
        Property p = entries.get(key);
        if (p == null) {
            p = new Property(this, type, defaultValue);
            entries.put(key, p);
            changed = true;
        }
        return p;
    }

    public boolean hasChanged() { return changed; }

    /** Writes every category and entry, in the order they were first seen. */
    public void save() {
        StringBuilder out = new StringBuilder("# Configuration file\n");
        for (Map.Entry<String, Map<String, Property>> category : categories.entrySet()) {
            out.append('\n').append(category.getKey()).append(" {\n");
            for (Map.Entry<String, Property> entry : category.getValue().entrySet()) {
                Property p = entry.getValue();
                if (!p.comment.isEmpty()) {
                    for (String line : p.comment.split("\n")) out.append("    # ").append(line).append('\n');
                }
                out.append("    ").append(p.type).append(':').append(entry.getKey()).append('=').append(p.getString()).append('\n');
            }
            out.append("}\n");
        }
        try {
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null) dir.mkdirs();
            Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        changed = false;
    }
}
