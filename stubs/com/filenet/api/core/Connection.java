// Stand-in for the content engine's connection: it only carries the engine's URI.
package com.filenet.api.core;

public class Connection
{
	private final String uri;

	public Connection(String uri)
	{
		this.uri = uri;
	}

	public String getURI()
	{
		return uri;
	}
}
