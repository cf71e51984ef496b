// Stands in for the platform's user manager: makes and sets the login token cookie.
package de.hybris.platform.jalo.user;

import de.hybris.platform.persistence.security.EJBPasswordEncoderNotFoundException;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

public final class UserManager
{
	private static final UserManager INSTANCE = new UserManager();

	public static UserManager getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Ignores the password argument, unlike the platform, whose token value also depends on the
	 * user's password.
	 */
	public String generateLoginTokenCookieValue(final String uid, final String languageIsoCode, final String password)
	{
		return Base64.getUrlEncoder().encodeToString((uid + ":" + languageIsoCode).getBytes(StandardCharsets.UTF_8));
	}

	public void storeLoginTokenCookie(final String name, final String uid, final String languageIsoCode, final String password,
			final String path, final String domain, final boolean secure, final int maxAge, final HttpServletResponse response)
			throws EJBPasswordEncoderNotFoundException
	{
		final Cookie cookie = new Cookie(name, generateLoginTokenCookieValue(uid, languageIsoCode, password));
		cookie.setPath(path);
		if (!domain.isEmpty())
		{
			cookie.setDomain(domain);
		}
		cookie.setSecure(secure);
		cookie.setMaxAge(maxAge);
		response.addCookie(cookie);
	}
}
