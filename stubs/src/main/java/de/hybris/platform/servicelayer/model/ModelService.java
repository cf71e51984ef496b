// Stands in for the platform's model service: keeps the saved items in memory.
package de.hybris.platform.servicelayer.model;

import java.util.ArrayList;
import java.util.List;

public class ModelService
{
	private final List<Object> items;

	public ModelService(final List<Object> sampleItems)
	{
		items = new ArrayList<>(sampleItems);
	}

	public synchronized void save(final Object item)
	{
		if (!items.contains(item))
		{
			items.add(item);
		}
	}

	public synchronized List<Object> getItems()
	{
		return new ArrayList<>(items);
	}
}
