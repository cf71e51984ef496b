// Stands in for the platform's language item.
package de.hybris.platform.core.model.c2l;

public class LanguageModel
{
	private String isocode;

	public String getIsocode()
	{
		return isocode;
	}

	public void setIsocode(final String isocode)
	{
		this.isocode = isocode;
	}
}
