// Stands in for the platform's search query: a query text and its parameters.
package de.hybris.platform.servicelayer.search;

import java.util.HashMap;
import java.util.Map;

public class FlexibleSearchQuery
{
	private final String query;
	private final Map<String, Object> queryParameters = new HashMap<>();

	public FlexibleSearchQuery(final String query)
	{
		this.query = query;
	}

	public void addQueryParameter(final String name, final Object value)
	{
		queryParameters.put(name, value);
	}

	public String getQuery()
	{
		return query;
	}

	public Map<String, Object> getQueryParameters()
	{
		return queryParameters;
	}
}
