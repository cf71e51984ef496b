/*
 * Checks two CookieUtil behaviours: the LoginToken cookie's max age is read from the system
 * property sso.cookie.max.age, and deleting the SmartEdit cookie expires only the first request
 * cookie with that name.
 */
package com.sap.oidcsso.util;

import de.hybris.bootstrap.annotations.UnitTest;
import de.hybris.platform.core.model.user.UserModel;

import javax.servlet.http.Cookie;

import org.fest.assertions.Assertions;
import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

@UnitTest
public class CookieUtilTest
{
	@After
	public void tearDown()
	{
		// Cleared after each test so a max age set here cannot leak into other tests in the same
		// JVM.
		System.clearProperty("sso.cookie.max.age");
	}

	@Test
	public void keepsWholeMaxAgeAndFallsBackToAnHourForOthers()
	{
		Assertions.assertThat(storedMaxAge("-1")).isEqualTo(-1);
		// '1.5' is not a whole number, so the max age falls back to 3600 seconds, one hour; a
		// whole value such as '-1' is kept as given.
		Assertions.assertThat(storedMaxAge("1.5")).isEqualTo(3600);
	}

	@Test
	public void expiresFirstSmartEditCookieOnly()
	{
		final Cookie first = new Cookie("SmarteditSSOToken", "a");
		final Cookie second = new Cookie("SmarteditSSOToken", "b");
		final MockHttpServletRequest request = new MockHttpServletRequest();
		request.setCookies(new Cookie("JSESSIONID", "c"), first, second);
		final MockHttpServletResponse response = new MockHttpServletResponse();

		CookieUtil.deleteSmartEditCookie(request, response);

		// The request's own first cookie object is changed in place and added to the response,
		// while the second one keeps its value 'b'.
		Assertions.assertThat(response.getCookies()).containsOnly(first);
		Assertions.assertThat(first.getMaxAge()).isEqualTo(0);
		Assertions.assertThat(first.getValue()).isEmpty();
		Assertions.assertThat(first.getSecure()).isTrue();
		Assertions.assertThat(second.getValue()).isEqualTo("b");

		final MockHttpServletResponse untouched = new MockHttpServletResponse();
		// With no cookies in the request, nothing is added to the response.
		CookieUtil.deleteSmartEditCookie(new MockHttpServletRequest(), untouched);
		Assertions.assertThat(untouched.getCookies()).isEmpty();
	}

	private int storedMaxAge(final String maxAge)
	{
		System.setProperty("sso.cookie.max.age", maxAge);
		final UserModel user = new UserModel();
		user.setUid("alice");
		final MockHttpServletResponse response = new MockHttpServletResponse();
		CookieUtil.storeLoginToken(response, user, "en");
		return response.getCookie("LoginToken").getMaxAge();
	}
}
