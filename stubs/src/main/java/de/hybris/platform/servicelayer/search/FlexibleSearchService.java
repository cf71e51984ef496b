// Stands in for the platform's search service: answers SELECT {PK} FROM {Type} WHERE {attribute}=?param from the saved items.
package de.hybris.platform.servicelayer.search;

import de.hybris.platform.servicelayer.model.ModelService;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import org.springframework.beans.PropertyAccessorFactory;

public class FlexibleSearchService
{
	private static final Pattern QUERY = Pattern.compile("SELECT \\{PK\\} FROM \\{(\\w+)\\} WHERE \\{(\\w+)\\}=\\?(\\w+)");

	@Resource
	private ModelService modelService;

	@SuppressWarnings("unchecked")
	public <T> SearchResult<T> search(final FlexibleSearchQuery query)
	{
		final Matcher matcher = QUERY.matcher(query.getQuery());
		if (!matcher.matches())
		{
			throw new IllegalArgumentException("Unsupported query: " + query.getQuery());
		}
		final Object value = query.getQueryParameters().get(matcher.group(3));
		final List<T> result = new ArrayList<>();
		for (final Object item : modelService.getItems())
		{
			// Matches the exact model class only, unlike FlexibleSearch, where FROM {Type} also
			// returns subtypes.
			if (item.getClass().getSimpleName().equals(matcher.group(1) + "Model")
					&& value.equals(PropertyAccessorFactory.forBeanPropertyAccess(item).getPropertyValue(matcher.group(2))))
			{
				result.add((T) item);
			}
		}
		return new SearchResult<>(result);
	}

	public <T> T searchUnique(final FlexibleSearchQuery query)
	{
		final List<T> result = this.<T> search(query).getResult();
		// The platform throws ModelNotFoundException or AmbiguousIdentifierException here instead.
		if (result.size() != 1)
		{
			throw new IllegalStateException(result.size() + " results for " + query.getQueryParameters());
		}
		return result.get(0);
	}
}
