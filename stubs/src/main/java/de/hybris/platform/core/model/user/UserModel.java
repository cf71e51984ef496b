// Stands in for the platform's user item.
package de.hybris.platform.core.model.user;

import de.hybris.platform.core.model.security.PrincipalGroupModel;
import de.hybris.platform.ordersplitting.model.VendorModel;

import java.util.Set;

public class UserModel
{
	private String uid;
	private Set<PrincipalGroupModel> groups = Set.of();
	private VendorModel vendor;

	public String getUid()
	{
		return uid;
	}

	public void setUid(final String uid)
	{
		this.uid = uid;
	}

	public void setGroups(final Set<PrincipalGroupModel> groups)
	{
		this.groups = groups;
	}

	/**
	 * Only directly set groups here; the platform also returns groups inherited through other
	 * groups.
	 */
	public Set<PrincipalGroupModel> getAllGroups()
	{
		return groups;
	}

	public VendorModel getVendor()
	{
		return vendor;
	}

	public void setVendor(final VendorModel vendor)
	{
		this.vendor = vendor;
	}
}
