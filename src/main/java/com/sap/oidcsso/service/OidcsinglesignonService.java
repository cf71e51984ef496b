/*
 * Declares looking up a logo's URL by code and creating that logo.
 */
package com.sap.oidcsso.service;

public interface OidcsinglesignonService
{
	String getHybrisLogoUrl(String logoCode);

	void createLogo(String logoCode);
}
