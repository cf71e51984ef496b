// Stands in for the customer core's Base64 helper: Base64 of UTF-8 text.
package com.asiamiles.core.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class Base64Util
{
	private Base64Util()
	{
	}

	public static String baseEncoder(final String text)
	{
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	public static String baseDecoder(final String text)
	{
		return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
	}
}
