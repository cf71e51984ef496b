package com.sap.oidcsso.constants;

/**
 * Global class for all Oidcsinglesignon constants.
 */
@Deprecated
public class GeneratedOidcsinglesignonConstants
{
	/**
	 * Must equal OidcsinglesignonConstants.EXTENSIONNAME.
	 */
	public static final String EXTENSIONNAME = "oidcsinglesignon";
	
	/**
	 * Protected, so the class can only be subclassed, not created directly.
	 */
	protected GeneratedOidcsinglesignonConstants()
	{
	}
	
	
}
