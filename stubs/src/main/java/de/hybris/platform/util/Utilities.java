// Stands in for the platform's app info: prints what the platform stand-in runs.
package de.hybris.platform.util;

import de.hybris.platform.core.Registry;

public final class Utilities
{
	private Utilities()
	{
	}

	public static void printAppInfo()
	{
		System.out.println("App: platform stand-in on Java " + System.getProperty("java.version") + ", "
				+ Registry.getApplicationContext().getBeanDefinitionCount() + " beans");
	}
}
