/*
 * Contract for logging a user in from an authorization code, with the boolean reporting success.
 */
package com.sap.oidcsso.service;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface SSOTokenService {

    boolean autoLoginWithNoLoginToken(HttpServletResponse response,  HttpServletRequest request, String code);
}
