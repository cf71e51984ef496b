/*
 * Writes and removes SSO cookies using platform configuration settings. storeLoginToken has
 * UserManager write a login-token cookie for the user's uid. deleteSmartEditCookie expires the
 * first request cookie whose name matches the configured SmartEdit cookie name.
 */
package com.sap.oidcsso.util;

import de.hybris.platform.core.model.user.UserModel;
import de.hybris.platform.jalo.user.UserManager;
import de.hybris.platform.persistence.security.EJBPasswordEncoderNotFoundException;
import de.hybris.platform.servicelayer.exceptions.SystemException;
import de.hybris.platform.util.Config;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.math.NumberUtils;

public class CookieUtil {
    private static final String SSO_COOKIE_DOMAIN = "sso.cookie.domain";

    private CookieUtil() {
    }

    public static void storeLoginToken(HttpServletResponse response, UserModel user, String languageIsoCode) {
        try {
            String cookiePath = Config.getString("sso.cookie.path", "/");
            String cookieMaxAgeStr = Config.getString("sso.cookie.max.age", "");
            int cookieMaxAge;
            // Max age falls back to 3600 seconds when the setting is empty or not numeric. toInt
            // also yields 3600 for a creatable non-integer such as "1.5", while "7200" gives 7200.
            if (!NumberUtils.isCreatable(cookieMaxAgeStr)) {
                cookieMaxAge = 3600;
            } else {
                cookieMaxAge = NumberUtils.toInt(cookieMaxAgeStr, 3600);
            }

            UserManager.getInstance().storeLoginTokenCookie(Config.getString("sso.cookie.name", "LoginToken"), user.getUid(), languageIsoCode, null, cookiePath, Config.getString(SSO_COOKIE_DOMAIN, ""), true, cookieMaxAge, response);
        } catch (EJBPasswordEncoderNotFoundException e) {
            throw new SystemException(e);
        }
    }

    public static void deleteSmartEditCookie(HttpServletRequest request, HttpServletResponse response) {
        // Does nothing when request or response is null or when the request has no cookies.
        if (request != null && response != null) {
            Cookie[] cookies = request.getCookies();
            boolean found = false;
            if (cookies != null) {
                int i = 0;

                // The loop stops at the first match, so at most one cookie is expired.
                while(i < cookies.length && !found) {
                    found = doDeleteIfFoundTheCookie(response, cookies[i]);
                    ++i;
                }
            }

        }
    }

    private static boolean doDeleteIfFoundTheCookie(HttpServletResponse response, Cookie cookie) {
        Boolean ifFoundTheCookieAndCompleteTheDelete = false;
        if (cookie != null && cookie.getName().equals(Config.getString("idp.smart.edit.sso.cookie.name", "SmarteditSSOToken"))) {
            ifFoundTheCookieAndCompleteTheDelete = true;
            // A browser replaces a cookie only when name, path and domain match. So the path and
            // domain come from the same sso.cookie settings used when writing, and the emptied
            // copy with max age 0 is sent back.
            cookie.setMaxAge(0);
            cookie.setPath(Config.getParameter("sso.cookie.path"));
            if (Config.getParameter(SSO_COOKIE_DOMAIN) != null && Config.getParameter(SSO_COOKIE_DOMAIN).trim().length() > 0) {
                cookie.setDomain(Config.getParameter(SSO_COOKIE_DOMAIN));
            }

            cookie.setValue("");
            cookie.setSecure(true);
            response.addCookie(cookie);
        }

        return ifFoundTheCookieAndCompleteTheDelete;
    }
}
