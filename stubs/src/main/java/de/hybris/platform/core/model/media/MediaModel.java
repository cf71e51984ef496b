// Stands in for the platform's media item.
package de.hybris.platform.core.model.media;

public class MediaModel
{
	private String code;
	private String url;

	public String getCode()
	{
		return code;
	}

	public void setCode(final String code)
	{
		this.code = code;
	}

	public String getURL()
	{
		// This is a plain field here, while the platform derives the URL.
		return url;
	}

	public void setURL(final String url)
	{
		this.url = url;
	}
}
