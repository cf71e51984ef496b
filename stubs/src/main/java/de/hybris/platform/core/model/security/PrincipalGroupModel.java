// Stands in for the platform's principal group item.
package de.hybris.platform.core.model.security;

public class PrincipalGroupModel
{
	private String uid;

	public String getUid()
	{
		return uid;
	}

	public void setUid(final String uid)
	{
		this.uid = uid;
	}
}
