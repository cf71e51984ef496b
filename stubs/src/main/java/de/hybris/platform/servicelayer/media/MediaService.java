// Stands in for the platform's media service: keeps a media's bytes in memory and gives the media its URL.
package de.hybris.platform.servicelayer.media;

import de.hybris.platform.core.model.media.MediaModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MediaService
{
	private final Map<String, byte[]> data = new ConcurrentHashMap<>();

	public void setStreamForMedia(final MediaModel media, final InputStream dataStream)
	{
		try (dataStream)
		{
			data.put(media.getCode(), dataStream.readAllBytes());
		}
		catch (final IOException e)
		{
			throw new UncheckedIOException(e);
		}
		media.setURL("/medias/" + media.getCode());
	}
}
