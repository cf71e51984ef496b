// Stands in for the platform's unchecked system exception.
package de.hybris.platform.servicelayer.exceptions;

public class SystemException extends RuntimeException
{
	public SystemException(final Throwable cause)
	{
		super(cause);
	}
}
