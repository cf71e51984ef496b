package com.sap.oidcsso.authentication;

import com.asiamiles.thirdparty.idp.bean.IdpToken;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * Details built from the verified access-token claims. Authorities are empty here because roles
 * are carried by the authentication token built next to them.
 */
public class OpenidConnectUserDetails implements UserDetails
{
	
	/** The userid. */
	private String userid;
	
	/** The idp token. */
	private transient IdpToken idpToken;
	
	/** The acc claims. */
	private Map<String, String> accClaims;
	
	/**
	 * Instantiates a new idp user details.
	 * 
	 * @param userid
	 *           the userid
	 * @param idpToken
	 *           the idp token
	 * @param accClaims
	 *           the acc claims
	 */
	public OpenidConnectUserDetails(final String userid, final IdpToken idpToken, final Map<String, String> accClaims)
	{
		this.userid = userid;
		this.idpToken = idpToken;
		this.accClaims = accClaims;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<? extends GrantedAuthority> getAuthorities()
	{
		return Collections.emptyList();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getPassword()
	{
		// No password is held. The user is authenticated by token.
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getUsername()
	{
		return userid;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isAccountNonExpired()
	{
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isAccountNonLocked()
	{
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isCredentialsNonExpired()
	{
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEnabled()
	{
		return false;
	}
	
	/**
	 * @return the idpToken
	 */
	public IdpToken getIdpToken()
	{
		return idpToken;
	}
	
	/**
	 * @param idpToken
	 *           the idpToken to set
	 */
	public void setIdpToken(final IdpToken idpToken)
	{
		this.idpToken = idpToken;
	}
	
	/**
	 * @return the userid
	 */
	public String getUserid()
	{
		return userid;
	}
	
	/**
	 * @param userid
	 *           the userid to set
	 */
	public void setUserid(final String userid)
	{
		this.userid = userid;
	}
	
	/**
	 * @return the accClaims
	 */
	public Map<String, String> getAccClaims()
	{
		return accClaims;
	}
	
	/**
	 * @param accClaims
	 *           the accClaims to set
	 */
	public void setAccClaims(final Map<String, String> accClaims)
	{
		this.accClaims = accClaims;
	}
	
}
