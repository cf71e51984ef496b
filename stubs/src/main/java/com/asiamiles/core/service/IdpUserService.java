// Stands in for the customer core's IdP user service: finds, creates and updates the users that sign on.
package com.asiamiles.core.service;

import de.hybris.platform.core.model.security.PrincipalGroupModel;
import de.hybris.platform.core.model.user.UserModel;
import de.hybris.platform.servicelayer.model.ModelService;
import de.hybris.platform.servicelayer.search.FlexibleSearchQuery;
import de.hybris.platform.servicelayer.search.FlexibleSearchService;

import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

public class IdpUserService
{
	@Resource
	private FlexibleSearchService flexibleSearchService;

	@Resource
	private ModelService modelService;

	public UserModel getSsoUser(final String uid)
	{
		return find("User", "uid", uid);
	}

	public boolean isUserGroupExist(final String uid)
	{
		return find("UserGroup", "uid", uid) != null;
	}

	public boolean isVendorExist(final String code)
	{
		return find("Vendor", "code", code) != null;
	}

	public UserModel createNewUser(final String uid, final String partnerCode, final String accessRight)
	{
		final UserModel user = new UserModel();
		user.setUid(uid);
		return updateUser(user, partnerCode, accessRight);
	}

	public UserModel updateUser(final UserModel user, final String partnerCode, final String accessRight)
	{
		user.setGroups(Set.of(this.<PrincipalGroupModel> find("UserGroup", "uid", accessRight)));
		user.setVendor(find("Vendor", "code", partnerCode));
		modelService.save(user);
		return user;
	}

	private <T> T find(final String type, final String attribute, final String value)
	{
		final FlexibleSearchQuery query = new FlexibleSearchQuery("SELECT {PK} FROM {" + type + "} WHERE {" + attribute + "}=?value");
		query.addQueryParameter("value", value);
		final List<T> result = flexibleSearchService.<T> search(query).getResult();
		return result.isEmpty() ? null : result.get(0);
	}
}
