/*
 * Builds an RSA verifier from the key set published at the configured idp.url plus /jwk, choosing
 * the key whose id equals kid. A new provider is made on every call, and a non-RSA key fails the
 * cast.
 */
package com.sap.oidcsso.util;

import com.auth0.jwk.Jwk;
import com.auth0.jwk.JwkException;
import com.auth0.jwk.UrlJwkProvider;

import de.hybris.platform.util.Config;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.interfaces.RSAPublicKey;

import org.springframework.security.jwt.crypto.sign.RsaVerifier;

public class JwtVerifyUtil {
    private JwtVerifyUtil() {}
    public static RsaVerifier verifier(String kid) throws JwkException, MalformedURLException{
        UrlJwkProvider provider = new UrlJwkProvider(
                new URL(Config.getString("idp.url", "https://idp.example") + "/jwk"));
        Jwk jwk = provider.get(kid);
        return new RsaVerifier((RSAPublicKey) jwk.getPublicKey());
    }
}
