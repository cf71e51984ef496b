// Stands in for the platform's shutdown: closes the platform stand-in's Spring context.
package de.hybris.platform.util;

import de.hybris.platform.core.Registry;

public final class RedeployUtilities
{
	private RedeployUtilities()
	{
	}

	public static void shutdown()
	{
		Registry.getApplicationContext().close();
	}
}
