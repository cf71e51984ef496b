package com.sap.oidcsso;

import de.hybris.platform.core.Registry;
import de.hybris.platform.jalo.JaloSession;
import de.hybris.platform.util.RedeployUtilities;
import de.hybris.platform.util.Utilities;

/**
 * Standalone application that starts the platform, prints the current session information and shuts the platform
 * down again.
 */
public class OidcsinglesignonStandalone
{
	
	/**
	 * Main class to be able to run it directly as a java program.
	 * 
	 * @param args
	 *           the arguments from commandline
	 */
	public static void main(final String[] args)
	{
		// Runs the platform start, session print and shutdown in this one call, so the process
		// ends only after shutdown.
		new OidcsinglesignonStandalone().run();
	}
	
	public void run()
	{
		
		// Initialize the platform
		Registry.activateStandaloneMode();
		Registry.activateMasterTenant();
		
		// Stays after activateMasterTenant, because the current session is read from the active
		// tenant.
		final JaloSession jaloSession = JaloSession.getCurrentSession();
		System.out.println("Session ID: " + jaloSession.getSessionID());
		System.out.println("User: " + jaloSession.getUser());
		
		Utilities.printAppInfo();
		
		// Shutdown platform again
		RedeployUtilities.shutdown();
	}
	
}
