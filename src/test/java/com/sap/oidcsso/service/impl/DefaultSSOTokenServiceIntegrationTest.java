/*
 * Signs users on through the SSO token service with codes from the IdP that the base class starts,
 * then checks what was stored. A known group and vendor give a user with exactly that group and
 * vendor, plus a token relation saved under the LoginToken cookie value. An access right naming no
 * group makes sign-on return false and creates no user. A token with a swapped payload, passed in
 * through a mocked token service, must fail with BadCredentialsException caused by
 * InvalidSignatureException.
 */
package com.sap.oidcsso.service.impl;

import com.asiamiles.core.idp.IdpTokenService;
import com.asiamiles.thirdparty.idp.bean.IdpToken;
import com.sap.oidcsso.IdpServerTestBase;
import com.sap.oidcsso.service.SSOTokenService;

import de.hybris.bootstrap.annotations.IntegrationTest;
import de.hybris.platform.core.model.user.UserModel;
import de.hybris.platform.servicelayer.search.FlexibleSearchQuery;
import de.hybris.platform.servicelayer.search.FlexibleSearchService;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.Cookie;

import org.fest.assertions.Assertions;
import org.junit.Assert;
import org.junit.Test;
import org.mockito.Mockito;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.jwt.crypto.sign.InvalidSignatureException;
import org.springframework.test.util.ReflectionTestUtils;

@IntegrationTest
public class DefaultSSOTokenServiceIntegrationTest extends IdpServerTestBase
{
	@Resource
	private SSOTokenService ssoTokenService;

	@Resource
	private IdpTokenService idpTokenService;

	@Resource
	private FlexibleSearchService flexibleSearchService;

	@Test
	public void signsOnUserOfExistingGroupAndVendor()
	{
		final MockHttpServletResponse response = new MockHttpServletResponse();
		Assertions.assertThat(ssoTokenService.autoLoginWithNoLoginToken(response, new MockHttpServletRequest(),
				idp.authorize("backoffice", "Alice", "editor", "P1"))).isTrue();

		// The uid is stored in lower case: signing on as 'Alice' creates uid 'alice'.
		final UserModel alice = this.<UserModel> find("User", "uid", "alice").get(0);
		Assertions.assertThat(alice.getAllGroups()).hasSize(1);
		Assertions.assertThat(alice.getAllGroups().iterator().next().getUid()).isEqualTo("editor");
		Assertions.assertThat(alice.getVendor().getCode()).isEqualTo("P1");
		final Cookie cookie = response.getCookie("LoginToken");
		Assertions.assertThat(find("TokenRelation", "loginToken", cookie.getValue())).isNotEmpty();
	}

	@Test
	public void refusesAccessRightWithoutGroup()
	{
		Assertions.assertThat(ssoTokenService.autoLoginWithNoLoginToken(new MockHttpServletResponse(),
				new MockHttpServletRequest(), idp.authorize("backoffice", "Bob", "nogroup", "P1"))).isFalse();
		// A refused sign-on must not leave a half-created user behind.
		Assertions.assertThat(find("User", "uid", "bob")).isEmpty();
	}

	@Test
	public void refusesAccessTokenNotSignedByPublishedKey()
	{
		final IdpToken token = idpTokenService.retrieveToken(idp.authorize("backoffice", "Mallory", "editor", "P1"));
		final String[] parts = token.getAccessToken().split("\\.");
		// The forged payload claims uid Admin with right editor and vendor P1 but keeps the
		// original header and signature, so only the signature check can catch it.
		token.setAccessToken(parts[0] + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(
				"{\"sub\":\"Admin\",\"access_right\":\"editor\",\"partner_code\":\"P1\"}".getBytes(StandardCharsets.UTF_8)) + "."
				+ parts[2]);
		final IdpTokenService forging = Mockito.mock(IdpTokenService.class);
		Mockito.when(forging.retrieveToken("forged")).thenReturn(token);
		// The service is built outside Spring with only idpTokenService set by reflection; the
		// test passes only if the signature is checked before any other unset field is used, since
		// a NullPointerException would not be caught here.
		final DefaultSSOTokenService service = new DefaultSSOTokenService();
		ReflectionTestUtils.setField(service, "idpTokenService", forging);

		try
		{
			service.autoLoginWithNoLoginToken(new MockHttpServletResponse(), new MockHttpServletRequest(), "forged");
			Assert.fail();
		}
		catch (final BadCredentialsException e)
		{
			Assertions.assertThat(e.getCause()).isInstanceOf(InvalidSignatureException.class);
		}
	}

	/**
	 * Type and attribute are pasted into the query text, so they must be literal type and
	 * attribute names; only the value is bound as a parameter, and no match gives an empty list.
	 */
	private <T> List<T> find(final String type, final String attribute, final String value)
	{
		final FlexibleSearchQuery query = new FlexibleSearchQuery("SELECT {PK} FROM {" + type + "} WHERE {" + attribute + "}=?value");
		query.addQueryParameter("value", value);
		return flexibleSearchService.<T> search(query).getResult();
	}
}
