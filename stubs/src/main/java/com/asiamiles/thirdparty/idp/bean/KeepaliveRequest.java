// Stands in for the customer core's IdP keepalive request: the access and id token.
package com.asiamiles.thirdparty.idp.bean;

public class KeepaliveRequest
{
	private String accessToken;
	private String idToken;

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
}
