/*
 * Both methods find media through the same query by code. getHybrisLogoUrl uses searchUnique, so
 * it fails unless createLogo, or something else, has left exactly one media with that code.
 */
package com.sap.oidcsso.service.impl;

import com.sap.oidcsso.service.OidcsinglesignonService;

import de.hybris.platform.core.model.media.MediaModel;
import de.hybris.platform.servicelayer.media.MediaService;
import de.hybris.platform.servicelayer.model.ModelService;
import de.hybris.platform.servicelayer.search.FlexibleSearchQuery;
import de.hybris.platform.servicelayer.search.FlexibleSearchService;

import java.util.List;

import javax.annotation.Resource;

/**
 * Creates the logo media from a blank placeholder image and looks up its URL.
 */
public class DefaultOidcsinglesignonService implements OidcsinglesignonService
{
	@Resource
	private ModelService modelService;

	@Resource
	private MediaService mediaService;

	@Resource
	private FlexibleSearchService flexibleSearchService;

	@Override
	public String getHybrisLogoUrl(final String logoCode)
	{
		return flexibleSearchService.<MediaModel> searchUnique(logoQuery(logoCode)).getURL();
	}

	@Override
	public void createLogo(final String logoCode)
	{
		final List<MediaModel> found = flexibleSearchService.<MediaModel> search(logoQuery(logoCode)).getResult();
		// Reuses the first match, so running setup again updates the existing media instead of
		// adding a second one with the same code, which would make searchUnique in
		// getHybrisLogoUrl fail.
		final MediaModel media = found.isEmpty() ? new MediaModel() : found.get(0);
		media.setCode(logoCode);
		modelService.save(media);
		// getResourceAsStream returns null if the image is not on the classpath.
		mediaService.setStreamForMedia(media, getClass().getResourceAsStream("/oidcsinglesignon-logo.png"));
	}

	private FlexibleSearchQuery logoQuery(final String logoCode)
	{
		final FlexibleSearchQuery query = new FlexibleSearchQuery("SELECT {PK} FROM {Media} WHERE {code}=?code");
		query.addQueryParameter("code", logoCode);
		return query;
	}
}
