// Stands in for the platform's search result.
package de.hybris.platform.servicelayer.search;

import java.util.List;

public class SearchResult<T>
{
	private final List<T> result;

	public SearchResult(final List<T> result)
	{
		this.result = result;
	}

	public List<T> getResult()
	{
		return result;
	}
}
