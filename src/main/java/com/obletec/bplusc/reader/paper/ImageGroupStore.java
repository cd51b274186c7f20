package com.obletec.bplusc.reader.paper;

import java.util.HashMap;

/**
 * Keeps the image groups of the loaded pages under a key, so the picture viewer can find the
 * group a page names.
 */
public final class ImageGroupStore
{
	private static ImageGroupStore instance;

	private final HashMap<String, ImageGroup> groups = new HashMap<String, ImageGroup>();

	public static synchronized ImageGroupStore getInstance()
	{
		if (instance == null)
		{
			instance = new ImageGroupStore();
		}
		return instance;
	}

	public final void putImageGroup(String key, ImageGroup group)
	{
		groups.put(key, group);
	}

	public final ImageGroup getImageGroup(String key)
	{
		return groups.get(key);
	}
}
