/*
 * Runs the standalone main with no arguments while capturing System.out, restoring the original
 * stream even if main throws, then expects a 'Session ID: ' line and a 'User: ' line, each with
 * non-blank text.
 */
package com.sap.oidcsso;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.fest.assertions.Assertions;
import org.junit.Test;

public class OidcsinglesignonStandaloneTest
{
	@Test
	public void printsSessionAndUser()
	{
		final PrintStream out = System.out;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			OidcsinglesignonStandalone.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
		}
		Assertions.assertThat(printed.toString()).matches("(?s)Session ID: \\S+\\RUser: \\S+\\R.*");
	}
}
