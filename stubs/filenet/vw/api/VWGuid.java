// Stand-in for the process engine's GUID field value: it holds the GUID text.
package filenet.vw.api;

public class VWGuid
{
	private final String guid;

	public VWGuid(String guid)
	{
		this.guid = guid;
	}

	public String toString()
	{
		return guid;
	}
}
