// Stands in for the platform's configuration: reads Java system properties.
package de.hybris.platform.util;

public final class Config
{
	private Config()
	{
	}

	public static String getString(final String key, final String defaultValue)
	{
		return System.getProperty(key, defaultValue);
	}

	public static String getParameter(final String key)
	{
		return System.getProperty(key);
	}
}
