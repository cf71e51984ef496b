// Stands in for the customer core's IdP code service, which the extension is handed but never calls.
package com.asiamiles.core.idp;

public class IdpCodeService
{
}
