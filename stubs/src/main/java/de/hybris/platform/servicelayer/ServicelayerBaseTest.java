// Stands in for the platform's service-layer test base: fills the test's @Resource fields from the platform stand-in's context.
package de.hybris.platform.servicelayer;

import de.hybris.platform.core.Registry;

public abstract class ServicelayerBaseTest
{
	protected ServicelayerBaseTest()
	{
		Registry.activateMasterTenant();
		Registry.getApplicationContext().getAutowireCapableBeanFactory().autowireBean(this);
	}
}
