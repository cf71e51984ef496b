package com.sap.oidcsso.constants;

/**
 * Global class for all Oidcsinglesignon constants. You can add global constants for your extension into this class.
 */
public final class OidcsinglesignonConstants
{
	public static final String EXTENSIONNAME = "oidcsinglesignon";
	public static final String PLATFORM_LOGO_CODE = "oidcsinglesignonPlatformLogo";
	
	/**
	 * Private, so the class cannot be instantiated and holds only constants.
	 */
	private OidcsinglesignonConstants()
	{
		//empty
	}
}
