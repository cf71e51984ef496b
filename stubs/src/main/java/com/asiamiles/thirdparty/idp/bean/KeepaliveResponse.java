// Stands in for the customer core's IdP keepalive response: the IdP's message.
package com.asiamiles.thirdparty.idp.bean;

public class KeepaliveResponse
{
	private String message;

	public String getMessage()
	{
		return message;
	}

	public void setMessage(final String message)
	{
		this.message = message;
	}
}
