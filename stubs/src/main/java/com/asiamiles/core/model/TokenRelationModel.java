// Stands in for the customer core's token relation item: a login token and the IdP tokens it was issued with.
package com.asiamiles.core.model;

import com.asiamiles.thirdparty.idp.bean.IdpToken;

public class TokenRelationModel
{
	private String loginToken;
	private IdpToken idpToken;

	public String getLoginToken()
	{
		return loginToken;
	}

	public void setLoginToken(final String loginToken)
	{
		this.loginToken = loginToken;
	}

	public IdpToken getIdpToken()
	{
		return idpToken;
	}

	public void setIdpToken(final IdpToken idpToken)
	{
		this.idpToken = idpToken;
	}
}
