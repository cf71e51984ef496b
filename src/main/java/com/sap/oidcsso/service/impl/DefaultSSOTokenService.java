/*
 * Turns a code from the identity provider into a login. It fetches the stored IdpToken and
 * verifies the access token's RSA signature with the key named by its kid header. It then reads
 * the subject, access right and partner code claims and creates or updates the user. A token
 * relation keyed by a generated login-token value is saved before the login cookie is written. Any
 * failure while verifying or updating is rethrown as BadCredentialsException.
 */
package com.sap.oidcsso.service.impl;

import com.asiamiles.core.idp.IdpCodeService;
import com.asiamiles.core.idp.IdpTokenService;
import com.asiamiles.core.idp.TokenRelationService;
import com.asiamiles.core.service.IdpUserService;
import com.asiamiles.thirdparty.idp.bean.IdpToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.hybris.backoffice.spring.security.BackofficeRememberMeService;
import com.sap.oidcsso.service.SSOTokenService;
import com.sap.oidcsso.util.CookieUtil;
import com.sap.oidcsso.util.JwtVerifyUtil;

import de.hybris.platform.core.model.user.UserModel;
import de.hybris.platform.jalo.user.UserManager;
import de.hybris.platform.servicelayer.i18n.CommonI18NService;
import de.hybris.platform.servicelayer.session.SessionService;

import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.jwt.Jwt;
import org.springframework.security.jwt.JwtHelper;
import org.springframework.security.oauth2.common.exceptions.InvalidTokenException;

public class DefaultSSOTokenService implements SSOTokenService {

    private static final Logger LOG = LoggerFactory.getLogger(DefaultSSOTokenService.class);


    @Resource(name = "idpUserService")
    private IdpUserService idpUserService;

    @Resource
    private BackofficeRememberMeService backofficeRememberMeService;

    @Resource
    private IdpTokenService idpTokenService;

    @Resource
    private CommonI18NService commonI18NService;

    @Resource
    IdpCodeService idpCodeService;

    @Resource
    private SessionService sessionService;

    @Resource
    TokenRelationService tokenRelationService;

    @Override
    public boolean autoLoginWithNoLoginToken(HttpServletResponse response, HttpServletRequest request, String code) {
        // A null token for this code ends the login with false, and no cookie is written.
        IdpToken idpToken = this.idpTokenService.retrieveToken(code);

        if(idpToken == null){
            return false;
        }

        LOG.info("autoLoginWithNoLoginToken_idp_access_token retrieved");
        return this.autoLoginBaseOnToken(response, idpToken);
    }


    private boolean autoLoginBaseOnToken(HttpServletResponse response, IdpToken idpToken) {

        if(idpToken != null){
            try {
                    // The kid header is read before verification because it selects which
                    // published key the verifier is built from, so it is not yet trusted here.
                    String kid = (String) JwtHelper.headers(idpToken.getAccessToken()).get("kid");
                    // Signature failures surface as InvalidSignatureException and are rethrown as
                    // BadCredentialsException below.
                    Jwt tokenDecoded =  JwtHelper.decodeAndVerify(idpToken.getAccessToken(), JwtVerifyUtil.verifier(kid));

                    LOG.info("service=[{}],action=[{}], token_decoded ====[{}] ", "DefaultSSOTokenService", "autoLoginBaseOnToken", tokenDecoded);


                    ObjectMapper mapper = new ObjectMapper();

                    // Claims are parsed into a raw Map, so a claim read below that is not a JSON
                    // string, such as a number, fails with ClassCastException at its assignment
                    // and surfaces as BadCredentialsException.
                    Map<String, String> authInfo =mapper.readValue(tokenDecoded.getClaims(), Map.class);

                    String accessRight = authInfo.get("access_right");
                    String partnerCode = authInfo.get("partner_code");

                    LOG.info("{}:{}", accessRight, partnerCode);
                    // A missing sub claim makes toLowerCase throw NullPointerException, which the
                    // general catch turns into BadCredentialsException. Lower-casing maps ids that
                    // differ only in case to the same user.
                    String userId = authInfo.get("sub").toLowerCase();
                    LOG.info("current_login_in_user = [{}]", userId);


                    UserModel user = idpUserService.getSsoUser(userId);

                    // The user is looked up before this check but only created or updated once
                    // both the group named by access_right and the vendor named by partner_code
                    // exist. Otherwise the method returns false and changes nothing.
                    if (!idpUserService.isUserGroupExist(accessRight) || !idpUserService.isVendorExist(partnerCode)) {
                        return false;
                    } else {

                        if (user == null) {
                            // create new user in hybris and update the user group and vendor
                            user = idpUserService.createNewUser(userId, partnerCode, accessRight);
                        } else {
                            // update the user group and vendor
                            user = idpUserService.updateUser(user, partnerCode, accessRight);
                        }

                        // The session's current language is passed both to the login-token value
                        // generation and to the cookie writer below.
                        String language = commonI18NService.getCurrentLanguage().getIsocode();

                        // This value is generated separately from the cookie written below, using
                        // the lower-cased id rather than the stored user's uid; it is the key
                        // saved with the token relation.
                        String cookieValue = UserManager.getInstance().generateLoginTokenCookieValue(userId, language, null);

                        this.tokenRelationService.saveTokenRelation(this.idpTokenService.convertToken2Relation(idpToken, cookieValue));

                        // The cookie is written only after the relation is saved, so a failure while
                        // saving leaves no cookie on the response.
                        CookieUtil.storeLoginToken(response, user, language);

                        return true;
                    }
            } catch (InvalidTokenException e) {

                throw new BadCredentialsException("bad credential, could not obtain user details from token", e);
            }catch(Exception e){
                throw new BadCredentialsException("other error, could not obtain user details from token", e);
            }

        }
        return false;

    }
}
