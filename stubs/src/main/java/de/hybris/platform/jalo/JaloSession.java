// Stands in for the platform's session: one per JVM, held by the anonymous user.
package de.hybris.platform.jalo;

import java.util.UUID;

public final class JaloSession
{
	private static final JaloSession CURRENT = new JaloSession();
	private final String sessionID = UUID.randomUUID().toString();

	public static JaloSession getCurrentSession()
	{
		return CURRENT;
	}

	public String getSessionID()
	{
		return sessionID;
	}

	public String getUser()
	{
		return "anonymous";
	}
}
