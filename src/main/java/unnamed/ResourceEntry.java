package unnamed;

public final class ResourceEntry extends Asset {

    public Record descriptor = null;

    private ResourceEntry(String name, byte b) {
        super(name);
    }

    public final void register() {
        // The record is created once and kept across registrations. clear() drops it so the next
        // register builds a new one.
        if (this.descriptor == null)
            this.descriptor = new Record(path);
        Asset.loadedAssets().addElement(this);
    }

    protected final void clear() {
        this.descriptor = null;
    }

    ResourceEntry(String string) {
        this(string, (byte) 0);
    }
}
