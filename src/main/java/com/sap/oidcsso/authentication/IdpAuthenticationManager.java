/*
 * Authenticates a bearer principal that encodes an access token, id token, refresh token and store
 * time. If the store time is more than five minutes old, idpClient checks the access token; an
 * inactive token is refreshed through idpTokenService, and a keepalive is then attempted. After a
 * successful keepalive, the re-encoded token is wrapped in a JSON bearer body and saved in the
 * session. buildOauth2Authentication then verifies the access token's JWT signature, loads the
 * platform user from its sub claim and turns that user's groups into authorities.
 */
package com.sap.oidcsso.authentication;

import com.asiamiles.core.idp.IdpTokenService;
import com.asiamiles.core.idp.TokenRelationService;
import com.asiamiles.core.util.Base64Util;
import com.asiamiles.thirdparty.idp.IdpClient;
import com.asiamiles.thirdparty.idp.bean.IdpToken;
import com.asiamiles.thirdparty.idp.bean.KeepaliveRequest;
import com.asiamiles.thirdparty.idp.bean.KeepaliveResponse;
import com.auth0.jwk.JwkException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sap.oidcsso.util.JwtVerifyUtil;

import de.hybris.platform.core.model.security.PrincipalGroupModel;
import de.hybris.platform.core.model.user.UserModel;
import de.hybris.platform.servicelayer.session.SessionService;
import de.hybris.platform.servicelayer.user.UserService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.jwt.Jwt;
import org.springframework.security.jwt.JwtHelper;
import org.springframework.security.jwt.crypto.sign.InvalidSignatureException;
import org.springframework.security.oauth2.common.exceptions.InvalidTokenException;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.OAuth2Request;
import org.springframework.security.oauth2.provider.authentication.OAuth2AuthenticationManager;

/**
 * The {@link IdpAuthenticationManager} is used for authenticating IDM token.
 */
public class IdpAuthenticationManager extends OAuth2AuthenticationManager
{
	/** The Constant LOG. */
	private static final Logger LOG = LoggerFactory.getLogger(IdpAuthenticationManager.class);
	
	/** The idp client. */
	private IdpClient idpClient;
	
	/**
	 * Session attribute key for the encoded bearer JSON, written only after a keepalive succeeds.
	 */
	protected static final String SMARTEDIT_AUTHEN_TOKEN_SESSION_KEY = "SMARTEDIT_AUTHEN_TOKEN_SESSION_KEY";
	
	@Resource
	private IdpTokenService idpTokenService;
	
	@Resource
	private UserService userService;
	
	@Resource
	SessionService sessionService;
	
	@Resource
	TokenRelationService tokenRelationService;
	
	@Override
	public Authentication authenticate(final Authentication authentication) throws AuthenticationException
	{
		if (authentication == null)
		{
			throw new InvalidTokenException("Invalid token (token not found)");
		}
		// The principal must be a String; any other type throws ClassCastException here.
		String token = (String) authentication.getPrincipal();
		
		// token format: accessToken@idToken@refreshToken@storeTime
		final String allToken = Base64Util.baseDecoder(token);
		
		final String[] tokens = allToken.split("@");
		// Extra parts past the fourth are ignored; isDigits rejects empty and signed values such
		// as "-5", while a digit string too long for a long makes parseLong throw
		// NumberFormatException.
		if (tokens.length < 4 || !NumberUtils.isDigits(tokens[3]))
		{
			throw new InvalidTokenException("Invalid token: " + token);
		}
		//获取存储id token的时间
		final String preTime = tokens[3];
		final long currentTimeMillis = System.currentTimeMillis();
		final long storeTimeMillis = Long.parseLong(preTime);
		// A token stored within the last five minutes counts as active without asking the IDP.
		boolean active = true;
		
		// 5 * 60 * 1000 = 300000 ms; stored at 1000000 and checked at 1300001 gives 300001, so
		// introspection runs, while exactly 300000 does not.
		if (currentTimeMillis - storeTimeMillis > 5 * 60 * 1000)
		{
			active = idpClient.introspect(tokens[0]);
		}
		
		IdpToken idpToken = new IdpToken();
		
		idpToken.setAccessToken(tokens[0]);
		
		idpToken.setIdToken(tokens[1]);
		
		idpToken.setRefreshToken(tokens[2]);
		
		LOG.info("IdpAuthenticationManager active : {} ", active);
		// A refresh replaces all of idpToken, and getNewToken stamps the current time into the
		// principal.
		if (!active)
		{
			final String refreshToken = idpToken.getRefreshToken();
			LOG.info("Refreshing token with refresh token from session");
			idpToken = idpTokenService.refreshSmartEditToken(refreshToken);
			LOG.info("After refresh, new access token obtained");
			token = getNewToken(idpToken);
		}
		
		boolean out2Cookie = false;
		// 超过5分钟重新保活并存入session
		try
		{
			// Compares against the original store time, so this branch runs whenever introspection
			// ran, whether or not a refresh happened.
			if (currentTimeMillis - storeTimeMillis > 5 * 60 * 1000)
			{
				keepSmartEditAlive(idpToken);
				token = getNewToken(idpToken);
				out2Cookie = true;
			}
		}
		catch (final Exception e)
		{
			// Keepalive failures are logged and swallowed, which leaves out2Cookie false, so
			// nothing is written to the session.
			LOG.error("IDP_keepalive error!", e);
		}
	
		if (out2Cookie)
		{
			// Produces {"token_type":"bearer","access_token":"<token>"}, which is encoded again
			// before it is stored.
			final StringBuilder sb = new StringBuilder("{");
			sb.append("\"token_type\":\"bearer\",");
			sb.append("\"access_token\":\"").append(token).append("\"");
			sb.append("}");
			final String value = sb.toString();
			final String encodedValue = Base64Util.baseEncoder(value);
			// 存session
			getSessionService().setAttribute(SMARTEDIT_AUTHEN_TOKEN_SESSION_KEY, encodedValue);
		}
		
	
	// Builds from the token as it stands after any refresh or keepalive; null means verification
	// or parsing failed.
	final OAuth2Authentication auth = buildOauth2Authentication(token);
		if (null == auth)
		{
			throw new InvalidTokenException("Invalid token: " + token);
		}
		
		auth.setAuthenticated(true);
		return auth;
	}
	
	/**
	 * Rejoins the four parts with '@' and the current millis, so the next request sees a fresh
	 * store time and skips introspection for five minutes; a null part makes concat throw
	 * NullPointerException.
	 */
	private String getNewToken(IdpToken idpToken) {
		return Base64Util.baseEncoder(idpToken.getAccessToken().concat("@").concat(idpToken.getIdToken()).concat("@")
				.concat(idpToken.getRefreshToken()).concat("@").concat(System.currentTimeMillis()+""));
	}
	
	/**
	 * Builds the oauth2 authentication.
	 *
	 * @param encodeToken
	 *           the encoded token
	 * @return the o auth2 authentication
	 */
	protected OAuth2Authentication buildOauth2Authentication(final String encodeToken)
	{
		
		try {
			final String allToken = Base64Util.baseDecoder(encodeToken);
			
			final String[] tokens = allToken.split("@");
			// The header's kid selects the verification key; a signature mismatch throws
			// InvalidSignatureException, which is caught below.
			final Jwt accTokenDecoded = JwtHelper.decodeAndVerify(tokens[0],
					JwtVerifyUtil.verifier((String) JwtHelper.headers(tokens[0]).get("kid")));
			final ObjectMapper mapper = new ObjectMapper();
			@SuppressWarnings("unchecked")
			final Map<String, String> accClaims = mapper.readValue(accTokenDecoded.getClaims(), Map.class);
			
			// The lowercased sub claim is the user UID; a missing sub throws NullPointerException,
			// and getUserForUID throws for an unknown UID, and neither is caught here.
			final String userid = accClaims.get("sub").toLowerCase();

			
			final UserModel userModel = userService.getUserForUID(userid);
			// 取得用户的所有组
			final Set<PrincipalGroupModel> groups = new HashSet<PrincipalGroupModel>(userModel.getAllGroups());
			
			// 创建authorities
			final List<String> roleList = new ArrayList<String>();
			
			for (final Iterator<PrincipalGroupModel> it = groups.iterator(); it.hasNext();)
			{
				final PrincipalGroupModel group = it.next();
				// For example, group uid "customergroup" becomes authority ROLE_CUSTOMERGROUP.
				roleList.add("ROLE_" + group.getUid().toUpperCase());
			}
			final String[] roles = new String[roleList.size()];
			roleList.toArray(roles);
			
			final Collection<? extends GrantedAuthority> authorities = AuthorityUtils.createAuthorityList(roles);
			
			final Authentication user = new UsernamePasswordAuthenticationToken(userid, "N/A", authorities);
			
			// The azp claim serves as the client id, both in the request parameters and in the
			// OAuth2Request.
			final String clientId = accClaims.get("azp");
			final Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("client_id", clientId);
			
			// The scopes are fixed here and are not read from the token.
			final Set<String> scope = new HashSet<String>(Arrays.asList(new String[]
			{ "openid", "offline_access", "permissionswebservices", "personalizationwebservices", "previewwebservices" }));
			final Set<String> resourceIds = new LinkedHashSet<String>(Collections.<String> emptySet());
			
			// The request is marked approved, with no redirect URI, response types or extensions.
			final OAuth2Request request = new OAuth2Request(parameters, clientId, authorities, true, scope, resourceIds, null, null,
					null);
			// UserDetails
			final OpenidConnectUserDetails userDetails = new OpenidConnectUserDetails(userid, null, accClaims);
			final OAuth2Authentication auth = new OAuth2Authentication(request, user);
			auth.setDetails(userDetails);
			return auth;
		} catch (IOException | JwkException | InvalidSignatureException e) {
			// Only these three exception types lead to null, which authenticate turns into
			// InvalidTokenException.
			LOG.error("buildOauth2Authentication error!" ,e);
		}
		
		return null;
	}
	
	public IdpClient getIdpClient()
	{
		return idpClient;
	}
	
	public void setIdpClient(final IdpClient idpClient)
	{
		this.idpClient = idpClient;
	}
	
	/**
	 * Sends the access and id tokens; the response message is only logged, and a null response
	 * logs a placeholder.
	 */
	private void keepSmartEditAlive(final IdpToken idpToken)
	{
		final KeepaliveRequest keepAliveRequest = new KeepaliveRequest();
		keepAliveRequest.setAccessToken(idpToken.getAccessToken());
		keepAliveRequest.setIdToken(idpToken.getIdToken());
		final KeepaliveResponse keepaliveResponse = idpTokenService.keepSmartEditAlive(keepAliveRequest);
		final String keepAliveResponseMessage = keepaliveResponse == null ? "no response message!" : keepaliveResponse
				.getMessage();
		LOG.info("keep alive response message : {}", keepAliveResponseMessage);
	}
	
	/**
	 * @return the sessionService
	 */
	public SessionService getSessionService()
	{
		return this.sessionService;
	}
	
	/**
	 * @param sessionService
	 *           the sessionService to set
	 */
	public void setSessionService(final SessionService sessionService)
	{
		this.sessionService = sessionService;
	}
	
}
