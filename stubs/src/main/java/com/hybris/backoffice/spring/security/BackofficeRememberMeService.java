// Stands in for the back office's remember-me service, which the extension is handed but never calls.
package com.hybris.backoffice.spring.security;

public class BackofficeRememberMeService
{
}
