// Stand-in for the process engine's launch step parameter: name, mode (1 in, 2 out, 3 in-out),
// whether it is an array, and its value in a step element.
package filenet.vw.api;

public class VWParameter
{
	private final String name;
	private final int mode;
	private final boolean array;
	Object value;

	public VWParameter(String name, int mode, boolean array)
	{
		this.name = name;
		this.mode = mode;
		this.array = array;
	}

	public String getName()
	{
		return name;
	}

	public int getMode()
	{
		return mode;
	}

	public boolean isArray()
	{
		return array;
	}

	public Object getValue()
	{
		return value;
	}
}
