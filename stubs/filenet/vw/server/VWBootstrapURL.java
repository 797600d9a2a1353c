// Stand-in for the process engine's bootstrap URL: the content engine URI joined with the
// connection point name.
package filenet.vw.server;

public class VWBootstrapURL
{
	private final String url;

	public VWBootstrapURL(String ceURI, String connectionPointName)
	{
		url = ceURI + "?connectionPoint=" + connectionPointName;
	}

	public String toString()
	{
		return url;
	}
}
