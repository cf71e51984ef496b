/*
 * Checks the authentication manager with real tokens from the IdP that the base class starts. Each
 * credential is the Base64 of the three tokens and a store time joined by '@', built by the helper
 * at the end. A fresh credential yields the user and role and leaves the session untouched. A
 * credential stored six minutes back makes the manager renew the tokens and put a new encoded
 * token in the session. A token whose payload was swapped, or a null authentication, is refused
 * with InvalidTokenException.
 */
package com.sap.oidcsso.authentication;

import com.asiamiles.core.idp.IdpTokenService;
import com.asiamiles.core.model.TokenRelationModel;
import com.asiamiles.core.util.Base64Util;
import com.asiamiles.thirdparty.idp.bean.IdpToken;
import com.sap.oidcsso.IdpServerTestBase;
import com.sap.oidcsso.service.SSOTokenService;

import de.hybris.bootstrap.annotations.IntegrationTest;
import de.hybris.platform.servicelayer.search.FlexibleSearchQuery;
import de.hybris.platform.servicelayer.search.FlexibleSearchService;
import de.hybris.platform.servicelayer.session.SessionService;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import javax.annotation.Resource;

import org.fest.assertions.Assertions;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.oauth2.common.exceptions.InvalidTokenException;
import org.springframework.security.web.authentication.preauth.PreAuthenticatedAuthenticationToken;

@IntegrationTest
public class IdpAuthenticationManagerTest extends IdpServerTestBase
{
	@Resource
	private SSOTokenService ssoTokenService;

	@Resource
	private IdpAuthenticationManager idpAuthenticationManager;

	@Resource
	private IdpTokenService idpTokenService;

	@Resource
	private SessionService sessionService;

	@Resource
	private FlexibleSearchService flexibleSearchService;

	@Test
	public void authenticatesStoredTokenAndRenewsStaleOne()
	{
		final MockHttpServletResponse response = new MockHttpServletResponse();
		ssoTokenService.autoLoginWithNoLoginToken(response, new MockHttpServletRequest(),
				idp.authorize("smartedit", "Alice", "editor", "P1"));
		final FlexibleSearchQuery query = new FlexibleSearchQuery("SELECT {PK} FROM {TokenRelation} WHERE {loginToken}=?loginToken");
		query.addQueryParameter("loginToken", response.getCookie("LoginToken").getValue());
		final List<TokenRelationModel> relations = flexibleSearchService.<TokenRelationModel> search(query).getResult();
		// The search may return more than one relation for this login token, so the last result is
		// taken instead of calling searchUnique, which would fail on duplicates.
		final IdpToken token = relations.get(relations.size() - 1).getIdpToken();

		final Authentication fresh = authenticate(token, System.currentTimeMillis());
		// Signing on as 'Alice' gives the lower-case name 'alice', and access right 'editor' gives
		// the single authority ROLE_EDITOR.
		Assertions.assertThat(fresh.getName()).isEqualTo("alice");
		Assertions.assertThat(AuthorityUtils.authorityListToSet(fresh.getAuthorities())).containsOnly("ROLE_EDITOR");
		Assertions.assertThat((Object) sessionService.getAttribute(IdpAuthenticationManager.SMARTEDIT_AUTHEN_TOKEN_SESSION_KEY)).isNull();

		idpTokenService.refreshSmartEditToken(token.getRefreshToken());
		// A store time six minutes (360000 ms) in the past is old enough that the manager renews
		// the tokens, yet it still authenticates alice.
		Assertions.assertThat(authenticate(token, System.currentTimeMillis() - 6 * 60 * 1000).getName()).isEqualTo("alice");
		final String renewed = Base64Util.baseDecoder(sessionService.getAttribute(IdpAuthenticationManager.SMARTEDIT_AUTHEN_TOKEN_SESSION_KEY));
		// The session value decodes to JSON whose access_token field is itself a Base64 credential
		// in the '@' form; the regex keeps only that field, so '{"access_token":"QUJD"}' gives
		// 'QUJD', and the first '@' part of its decoding is the new access token.
		final String accessToken = Base64Util.baseDecoder(renewed.replaceAll(".*\"access_token\":\"([^\"]+)\".*", "$1")).split("@")[0];
		Assertions.assertThat(accessToken).isNotEqualTo(token.getAccessToken());
	}

	@Test(expected = InvalidTokenException.class)
	public void refusesAccessTokenNotSignedByIdp()
	{
		// Alice signs on first so that user alice exists; the refusal can then only come from the
		// forged token.
		ssoTokenService.autoLoginWithNoLoginToken(new MockHttpServletResponse(), new MockHttpServletRequest(),
				idp.authorize("smartedit", "Alice", "editor", "P1"));
		final IdpToken token = idpTokenService.retrieveToken(idp.authorize("smartedit", "Mallory", "editor", "P1"));
		final String[] parts = token.getAccessToken().split("\\.");
		// Keeps Mallory's header and signature but swaps in a payload naming alice, so the
		// signature no longer matches the content.
		token.setAccessToken(parts[0] + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(
				"{\"sub\":\"alice\"}".getBytes(StandardCharsets.UTF_8)) + "." + parts[2]);
		authenticate(token, System.currentTimeMillis());
	}

	@Test(expected = InvalidTokenException.class)
	public void refusesMissingAuthentication()
	{
		// A null authentication must also end in InvalidTokenException, not a
		// NullPointerException.
		idpAuthenticationManager.authenticate(null);
	}

	/**
	 * With access 'a', id 'i', refresh 'r' and storeTimeMillis 5, the encoded text is 'a@i@r@5'.
	 */
	private Authentication authenticate(final IdpToken token, final long storeTimeMillis)
	{
		return idpAuthenticationManager.authenticate(new PreAuthenticatedAuthenticationToken(Base64Util.baseEncoder(
				token.getAccessToken() + "@" + token.getIdToken() + "@" + token.getRefreshToken() + "@" + storeTimeMillis), ""));
	}
}
