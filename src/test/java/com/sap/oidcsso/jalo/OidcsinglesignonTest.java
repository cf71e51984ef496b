/*
 * A transactional platform JUnit test whose only test asserts a constant true, so it passes once
 * the test framework starts; setUp and tearDown do nothing.
 */
package com.sap.oidcsso.jalo;

import de.hybris.platform.testframework.HybrisJUnit4TransactionalTest;

import org.fest.assertions.Assertions;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JUnit Tests for the Oidcsinglesignon extension
 */
public class OidcsinglesignonTest extends HybrisJUnit4TransactionalTest
{
	private static final Logger LOG = LoggerFactory.getLogger(OidcsinglesignonTest.class);
	
	@Before
	public void setUp()
	{
	}
	
	@After
	public void tearDown()
	{
	}
	
	@Test
	public void testOidcsinglesignon()
	{
		Assertions.assertThat(true).isTrue();
	}
}
