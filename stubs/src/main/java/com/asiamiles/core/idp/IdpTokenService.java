// Stands in for the customer core's IdP token service: trades codes and refresh tokens for tokens and keeps sessions alive at the IdP.
package com.asiamiles.core.idp;

import com.asiamiles.core.model.TokenRelationModel;
import com.asiamiles.thirdparty.idp.IdpClient;
import com.asiamiles.thirdparty.idp.bean.IdpToken;
import com.asiamiles.thirdparty.idp.bean.KeepaliveRequest;
import com.asiamiles.thirdparty.idp.bean.KeepaliveResponse;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.annotation.Resource;

public class IdpTokenService
{
	@Resource
	private IdpClient idpClient;

	public IdpToken retrieveToken(final String code)
	{
		return idpClient.post("/token", "grant_type=authorization_code&code=" + URLEncoder.encode(code, StandardCharsets.UTF_8),
				IdpToken.class);
	}

	public IdpToken refreshSmartEditToken(final String refreshToken)
	{
		return idpClient.post("/token", "grant_type=refresh_token&refresh_token=" + refreshToken, IdpToken.class);
	}

	public KeepaliveResponse keepSmartEditAlive(final KeepaliveRequest request)
	{
		return idpClient.post("/keepalive", request, KeepaliveResponse.class);
	}

	public TokenRelationModel convertToken2Relation(final IdpToken idpToken, final String loginToken)
	{
		final TokenRelationModel relation = new TokenRelationModel();
		relation.setLoginToken(loginToken);
		relation.setIdpToken(idpToken);
		return relation;
	}
}
