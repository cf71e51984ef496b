// Stands in for the platform's exception for a missing password encoder.
package de.hybris.platform.persistence.security;

public class EJBPasswordEncoderNotFoundException extends Exception
{
}
