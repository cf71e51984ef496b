/*
 * Checks against the database that the logo service stores its logo as a Media item and returns
 * that item's URL. setUp creates the logo before each test.
 */
package com.sap.oidcsso.service.impl;

import com.sap.oidcsso.constants.OidcsinglesignonConstants;
import com.sap.oidcsso.service.OidcsinglesignonService;

import de.hybris.bootstrap.annotations.IntegrationTest;
import de.hybris.platform.core.model.media.MediaModel;
import de.hybris.platform.servicelayer.ServicelayerBaseTest;
import de.hybris.platform.servicelayer.search.FlexibleSearchQuery;
import de.hybris.platform.servicelayer.search.FlexibleSearchService;

import javax.annotation.Resource;

import org.fest.assertions.Assertions;
import org.junit.Before;
import org.junit.Test;

@IntegrationTest
public class DefaultOidcsinglesignonServiceIntegrationTest extends ServicelayerBaseTest
{
	@Resource
	private OidcsinglesignonService oidcsinglesignonService;

	@Resource
	private FlexibleSearchService flexibleSearchService;

	@Before
	public void setUp() throws Exception
	{
		oidcsinglesignonService.createLogo(OidcsinglesignonConstants.PLATFORM_LOGO_CODE);
	}


	@Test
	public void shouldReturnProperUrlForLogo() throws Exception
	{
		// The returned URL must equal the URL of the stored Media found by code, not merely be
		// non-null.
		final String logoUrl = oidcsinglesignonService.getHybrisLogoUrl(OidcsinglesignonConstants.PLATFORM_LOGO_CODE);

		Assertions.assertThat(logoUrl).isNotNull();
		Assertions.assertThat(logoUrl).isEqualTo(findLogoMedia(OidcsinglesignonConstants.PLATFORM_LOGO_CODE).getURL());
	}

	/**
	 * A second createLogo call must not add a duplicate, since searchUnique in findLogoMedia
	 * throws when the code matches more than one Media item or none.
	 */
	@Test
	public void shouldKeepOneLogoWhenCreatedAgain() throws Exception
	{
		oidcsinglesignonService.createLogo(OidcsinglesignonConstants.PLATFORM_LOGO_CODE);

		Assertions.assertThat(findLogoMedia(OidcsinglesignonConstants.PLATFORM_LOGO_CODE)).isNotNull();
	}

	private MediaModel findLogoMedia(String logoCode)
	{
		// The code is bound as a query parameter rather than concatenated into the query text.
		final FlexibleSearchQuery fQuery = new FlexibleSearchQuery("SELECT {PK} FROM {Media} WHERE {code}=?code");
		fQuery.addQueryParameter("code", logoCode);
		return flexibleSearchService.searchUnique(fQuery);
	}
}
