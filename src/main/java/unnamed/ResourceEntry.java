/*
 * A sound asset: load creates its SoundPlayer only when none exists and adds itself to the
 * registry, and unload drops the player.
 */
package unnamed;

public final class ResourceEntry extends Asset {

    public SoundPlayer sound = null;

    private ResourceEntry(String name, byte b) {
        super(name);
    }

    public final void load() {
        if (this.sound == null)
            this.sound = new SoundPlayer(path);
        Asset.registry().addElement(this);
    }

    protected final void unload() {
        this.sound = null;
    }

    ResourceEntry(String string) {
        this(string, (byte) 0);
    }
}
