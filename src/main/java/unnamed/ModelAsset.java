/*
 * Holds a BitmapFont built from path, created once per load/unload cycle, with this asset added to
 * Asset.registry() on each load call.
 */
package unnamed;

public final class ModelAsset extends Asset
{
	public BitmapFont model = null;

	private ModelAsset(final String path, final byte unused)
	{
		super(path);
	}

	public final void load()
	{
		if (model == null)
		{
			model = new BitmapFont(path);
		}
		Asset.registry().addElement(this);
	}

	protected final void unload()
	{
		model = null;
	}

	ModelAsset(final String path)
	{
		this(path, (byte)0);
	}
}
