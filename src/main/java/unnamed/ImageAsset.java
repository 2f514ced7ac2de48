/*
 * Wraps one image file: load creates the Image from path once and keeps it until unload clears it,
 * and each load call adds this asset to Asset.registry().
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageAsset extends Asset
{
	public Image image = null;

	/**
	 * The unused byte only gives this private constructor a different signature from the package
	 * one.
	 */
	private ImageAsset(final String path, final byte unused)
	{
		super(path);
	}

	public final void load() throws IOException
	{
		if (image == null)
		{
			image = Image.createImage(path);
		}
		Asset.registry().addElement(this);
	}

	protected final void unload()
	{
		image = null;
	}

	ImageAsset(final String path)
	{
		this(path, (byte)0);
	}
}
