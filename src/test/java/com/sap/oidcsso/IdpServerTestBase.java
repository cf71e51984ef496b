package com.sap.oidcsso;

import de.hybris.platform.servicelayer.ServicelayerBaseTest;

import idp.IdpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Runs the test against the IdP stand-in on a free port of this machine.
 */
public abstract class IdpServerTestBase extends ServicelayerBaseTest
{
	protected static IdpServer idp;

	@BeforeClass
	public static void startIdp() throws Exception
	{
		// Port 0 lets the system pick a free port, so runs do not clash.
		idp = new IdpServer(0);
		// idp.url is set before any test posts to the IdP.
		System.setProperty("idp.url", idp.getUrl());
	}

	@AfterClass
	public static void stopIdp()
	{
		idp.stop();
	}
}
