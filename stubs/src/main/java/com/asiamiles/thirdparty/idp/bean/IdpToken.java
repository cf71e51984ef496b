// Stands in for the customer core's IdP token bean: the access, id and refresh token.
package com.asiamiles.thirdparty.idp.bean;

public class IdpToken
{
	private String accessToken;
	private String idToken;
	private String refreshToken;

	public String getAccessToken()
	{
		return accessToken;
	}

	public void setAccessToken(final String accessToken)
	{
		this.accessToken = accessToken;
	}

	public String getIdToken()
	{
		return idToken;
	}

	public void setIdToken(final String idToken)
	{
		this.idToken = idToken;
	}

	public String getRefreshToken()
	{
		return refreshToken;
	}

	public void setRefreshToken(final String refreshToken)
	{
		this.refreshToken = refreshToken;
	}
}
