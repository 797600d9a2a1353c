// Stand-in for the process engine's result of creating one work object: successful, or failed
// with the reason as its text.
package filenet.vw.api;

public class VWCreateLiveWOResult
{
	private final String failure;

	VWCreateLiveWOResult(String failure)
	{
		this.failure = failure;
	}

	public boolean success()
	{
		return failure == null;
	}

	public String toString()
	{
		return success() ? "success" : failure;
	}
}
