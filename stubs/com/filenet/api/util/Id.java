// Stand-in for the content engine's object id: a random GUID that prints in "{guid}" form.
package com.filenet.api.util;

import java.util.UUID;

public class Id
{
	private final String guid;

	private Id(String guid)
	{
		this.guid = guid;
	}

	public static Id createId()
	{
		return new Id(UUID.randomUUID().toString().toUpperCase());
	}

	public String toString()
	{
		return "{" + guid + "}";
	}
}
