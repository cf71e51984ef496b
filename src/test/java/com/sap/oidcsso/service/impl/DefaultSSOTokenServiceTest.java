/*
 * Unit tests for DefaultSSOTokenService that inject Mockito mocks and cover only the path where no
 * IdpToken is found for the code.
 */
package com.sap.oidcsso.service.impl;

import com.asiamiles.core.idp.IdpTokenService;
import com.asiamiles.core.idp.TokenRelationService;
import com.asiamiles.core.service.IdpUserService;

import de.hybris.bootstrap.annotations.UnitTest;
import de.hybris.platform.servicelayer.i18n.CommonI18NService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.MockitoAnnotations;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

@UnitTest
public class DefaultSSOTokenServiceTest {

    @InjectMocks
    DefaultSSOTokenService ssoTokenService;

    @Mock
    IdpUserService idpUserService;

    @Mock
    IdpTokenService idpTokenService;



    @Mock
    CommonI18NService commonI18NService;

    @Mock
    TokenRelationService tokenRelationService;


  @Before
  public void setUp() {
    MockitoAnnotations.initMocks(this);


  }

    @Test
    public void autoLoginWithNoLoginToken(){
        HttpServletResponse response = new MockHttpServletResponse();
        HttpServletRequest request = new MockHttpServletRequest();
        System.out.println("start :::::: test");

        // The unstubbed idpTokenService mock returns null from retrieveToken, so the method
        // returns false before any token verification.
        boolean flag = ssoTokenService.autoLoginWithNoLoginToken(response, request,"jFLgFA");

        Assert.assertFalse(flag);
    }


    @Test
    public void autoLoginWithNoLoginToken01(){
        HttpServletResponse response = new MockHttpServletResponse();
        HttpServletRequest request = new MockHttpServletRequest();
        // This is the same null-token path with a different code, so the result does not depend on
        // the code value.
        boolean flag = ssoTokenService.autoLoginWithNoLoginToken(response, request,"mock01c265code");

        Assert.assertFalse(flag);
    }
}
