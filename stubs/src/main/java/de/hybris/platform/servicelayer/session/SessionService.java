// Stands in for the platform's session service: the session's attributes in memory.
package de.hybris.platform.servicelayer.session;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionService
{
	private final Map<String, Object> attributes = new ConcurrentHashMap<>();

	public void setAttribute(final String name, final Object value)
	{
		attributes.put(name, value);
	}

	public <T> T getAttribute(final String name)
	{
		return (T) attributes.get(name);
	}
}
