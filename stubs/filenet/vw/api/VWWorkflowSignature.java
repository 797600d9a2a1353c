// Stand-in for the process engine's workflow signature: the workflow's name, fields and launch
// step parameters, as a caller sets them up.
package filenet.vw.api;

import java.util.List;

public class VWWorkflowSignature
{
	private final String name;
	private final List<VWFieldDefinition> fields;
	final List<VWParameter> launchParameters;

	public VWWorkflowSignature(String name, List<VWFieldDefinition> fields, List<VWParameter> launchParameters)
	{
		this.name = name;
		this.fields = fields;
		this.launchParameters = launchParameters;
	}

	public String getName()
	{
		return name;
	}

	public VWFieldDefinition[] getFieldDefinitions()
	{
		return fields.toArray(new VWFieldDefinition[0]);
	}

	public VWFieldDefinition findField(String fieldName)
	{
		return fields.stream().filter(f -> f.getName().equals(fieldName)).findFirst().orElse(null);
	}

	public VWFieldDefinition getField(String fieldName)
	{
		return findField(fieldName);
	}
}
