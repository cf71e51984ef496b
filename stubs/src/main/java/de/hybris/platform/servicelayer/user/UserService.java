// Stands in for the platform's user service: finds a user by uid among the saved items.
package de.hybris.platform.servicelayer.user;

import de.hybris.platform.core.model.user.UserModel;
import de.hybris.platform.servicelayer.search.FlexibleSearchQuery;
import de.hybris.platform.servicelayer.search.FlexibleSearchService;

import javax.annotation.Resource;

public class UserService
{
	@Resource
	private FlexibleSearchService flexibleSearchService;

	public UserModel getUserForUID(final String uid)
	{
		final FlexibleSearchQuery query = new FlexibleSearchQuery("SELECT {PK} FROM {User} WHERE {uid}=?uid");
		query.addQueryParameter("uid", uid);
		// An unknown uid gives IllegalStateException here, not UnknownIdentifierException.
		return flexibleSearchService.searchUnique(query);
	}
}
