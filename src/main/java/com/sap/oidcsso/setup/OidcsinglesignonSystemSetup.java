package com.sap.oidcsso.setup;

import com.sap.oidcsso.constants.OidcsinglesignonConstants;
import com.sap.oidcsso.service.OidcsinglesignonService;

import de.hybris.platform.core.initialization.SystemSetup;

/**
 * This class provides hooks into the system's initialization and update processes.
 */
@SystemSetup(extension = OidcsinglesignonConstants.EXTENSIONNAME)
public class OidcsinglesignonSystemSetup
{
	private final OidcsinglesignonService oidcsinglesignonService;

	public OidcsinglesignonSystemSetup(final OidcsinglesignonService oidcsinglesignonService)
	{
		this.oidcsinglesignonService = oidcsinglesignonService;
	}

	/**
	 * This method will be called during the system initialization.
	 */
	@SystemSetup(process = SystemSetup.Process.INIT, type = SystemSetup.Type.ESSENTIAL)
	public void createEssentialData()
	{
		oidcsinglesignonService.createLogo(OidcsinglesignonConstants.PLATFORM_LOGO_CODE);
	}
}
