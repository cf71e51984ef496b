// Stands in for the platform's registry: loads and holds the one Spring context of the platform stand-in.
package de.hybris.platform.core;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public final class Registry
{
	private static ConfigurableApplicationContext applicationContext;

	private Registry()
	{
	}

	public static void activateStandaloneMode()
	{
	}

	public static synchronized void activateMasterTenant()
	{
		if (applicationContext == null || !applicationContext.isActive())
		{
			applicationContext = new ClassPathXmlApplicationContext("platform-spring.xml");
		}
	}

	public static ConfigurableApplicationContext getApplicationContext()
	{
		return applicationContext;
	}
}
