// Stand-in for Forge 1.8.9's Property (stubs/: the real game can't be had here).
package net.minecraftforge.common.config;

/** One typed config entry (S, B or I). */
public class Property {
    private final Configuration config;
    final char type;
    private String value;
    String comment = "";

    Property(Configuration config, char type, String value) {
        this.config = config;
        this.type = type;
        this.value = value;
    }

    public void set(String value) {
        if (!value.equals(this.value)) {
            this.value = value;
            config.changed = true;
        }
    }

    public void set(boolean value) { set(String.valueOf(value)); }

    public void set(int value) { set(String.valueOf(value)); }

    public String getString() { return value; }

    /**
     * A value that is not a number throws here; Forge's getInt returns the default instead.
     */
    public boolean getBoolean() { return Boolean.parseBoolean(value); }

    public int getInt() { return Integer.parseInt(value); }

    void setComment(String comment) {
        if (comment == null) comment = "";
        if (!comment.equals(this.comment)) {
            this.comment = comment;
            config.changed = true;
        }
    }
}
