/*
 * Runs one full sign-on against a standalone platform: it creates essential data, prints the logo
 * URL, signs on with the authorization code passed as the first argument and prints each cookie
 * set on the response. After a successful sign-on it finds the saved token relation by the
 * LoginToken cookie's value and rebuilds, from its tokens, the encoded credential the
 * authentication manager takes. It then prints the resulting user and authorities and expires a
 * SmartEdit cookie holding the access token. All steps share one Spring context, and the relation
 * lookup only works after sign-on has saved the relation.
 */
package com.sap.oidcsso;

import com.asiamiles.core.model.TokenRelationModel;
import com.asiamiles.core.util.Base64Util;
import com.asiamiles.thirdparty.idp.bean.IdpToken;
import com.sap.oidcsso.authentication.IdpAuthenticationManager;
import com.sap.oidcsso.constants.OidcsinglesignonConstants;
import com.sap.oidcsso.service.OidcsinglesignonService;
import com.sap.oidcsso.service.SSOTokenService;
import com.sap.oidcsso.setup.OidcsinglesignonSystemSetup;
import com.sap.oidcsso.util.CookieUtil;

import de.hybris.platform.core.Registry;
import de.hybris.platform.servicelayer.search.FlexibleSearchQuery;
import de.hybris.platform.servicelayer.search.FlexibleSearchService;
import de.hybris.platform.util.RedeployUtilities;

import javax.servlet.http.Cookie;

import org.springframework.context.ApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.preauth.PreAuthenticatedAuthenticationToken;

/**
 * Does the host's part for the extension's jobs on the platform stand-in, given a code from the IdP stand-in.
 */
public class OidcsinglesignonExample
{
	/**
	 * args[0] must hold the authorization code; run without arguments, main throws
	 * ArrayIndexOutOfBoundsException at the sign-on step.
	 */
	public static void main(final String[] args)
	{
		Registry.activateStandaloneMode();
		Registry.activateMasterTenant();
		final ApplicationContext context = Registry.getApplicationContext();

		context.getBean(OidcsinglesignonSystemSetup.class).createEssentialData();
		System.out.println("Logo URL: "
				+ context.getBean(OidcsinglesignonService.class).getHybrisLogoUrl(OidcsinglesignonConstants.PLATFORM_LOGO_CODE));

		final MockHttpServletResponse response = new MockHttpServletResponse();
		final boolean signedOn = context.getBean("ssoTokenService", SSOTokenService.class).autoLoginWithNoLoginToken(response,
				new MockHttpServletRequest(), args[0]);
		System.out.println("Signed on: " + signedOn);
		for (final Cookie cookie : response.getCookies())
		{
			System.out.println("Cookie: " + cookie.getName() + "=" + cookie.getValue() + ", max age " + cookie.getMaxAge());
		}
		if (signedOn)
		{
			final FlexibleSearchQuery query = new FlexibleSearchQuery(
					"SELECT {PK} FROM {TokenRelation} WHERE {loginToken}=?loginToken");
			// Relies on a successful sign-on having set the LoginToken cookie; without it
			// getCookie returns null and this line throws NullPointerException.
			query.addQueryParameter("loginToken", response.getCookie("LoginToken").getValue());
			// searchUnique fails unless exactly one relation holds this login token.
			final IdpToken token = context.getBean(FlexibleSearchService.class).<TokenRelationModel> searchUnique(query).getIdpToken();
			// The credential is Base64 of the access, id and refresh tokens and the current time
			// in milliseconds joined by '@', for example 'a@i@r@5000', so the tokens count as just
			// stored.
			final Authentication authentication = context.getBean(IdpAuthenticationManager.class)
					.authenticate(new PreAuthenticatedAuthenticationToken(Base64Util.baseEncoder(token.getAccessToken() + "@"
							+ token.getIdToken() + "@" + token.getRefreshToken() + "@" + System.currentTimeMillis()), ""));
			System.out.println("Authenticated: " + authentication.getName() + " " + authentication.getAuthorities());

			final MockHttpServletRequest signOut = new MockHttpServletRequest();
			signOut.setCookies(new Cookie("SmarteditSSOToken", token.getAccessToken()));
			final MockHttpServletResponse signOutResponse = new MockHttpServletResponse();
			// The expired cookie is added to signOutResponse, so it is read back from there rather
			// than from the request.
			CookieUtil.deleteSmartEditCookie(signOut, signOutResponse);
			final Cookie expired = signOutResponse.getCookie("SmarteditSSOToken");
			System.out.println("Expired: " + expired.getName() + "=" + expired.getValue() + ", max age " + expired.getMaxAge()
					+ ", secure " + expired.getSecure());
		}
		RedeployUtilities.shutdown();
	}
}
