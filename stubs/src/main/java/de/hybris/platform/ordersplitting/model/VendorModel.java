// Stands in for the platform's vendor item.
package de.hybris.platform.ordersplitting.model;

public class VendorModel
{
	private String code;

	public String getCode()
	{
		return code;
	}

	public void setCode(final String code)
	{
		this.code = code;
	}
}
