// Stand-in for the process engine's step element, in memory: the field values it was made with,
// its work object number, its launch step parameters (starting from the fields of the same name)
// and the selected response. The engine stand-in keeps its work objects in this form too;
// doDispatch stores the step as one.
package filenet.vw.api;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VWStepElement
{
	private final String workflowName;
	private final String workObjectNumber;
	private final Map<String, Object> fieldValues = new LinkedHashMap<String, Object>();
	private final Map<String, VWParameter> parameters = new LinkedHashMap<String, VWParameter>();
	private final List<VWStepElement> workObjects;
	private String selectedResponse;

	VWStepElement(VWWorkflowSignature signature, String[] fields, Object[] values, List<VWStepElement> workObjects)
	{
		for (int i = 0; i < fields.length; i++)
		{
			fieldValues.put(fields[i], values[i]);
		}
		Object wobNum = fieldValues.remove("~F_WobNum");
		this.workObjectNumber = (wobNum != null) ? (String)wobNum : UUID.randomUUID().toString().replace("-", "").toUpperCase();
		this.workflowName = signature.getName();
		for (VWParameter launchParameter : signature.launchParameters)
		{
			VWParameter parameter = new VWParameter(launchParameter.getName(), launchParameter.getMode(), launchParameter.isArray());
			parameter.value = fieldValues.get(parameter.getName());
			parameters.put(parameter.getName(), parameter);
		}
		this.workObjects = workObjects;
	}

	public String getWorkflowName()
	{
		return workflowName;
	}

	public String getWorkObjectNumber()
	{
		return workObjectNumber;
	}

	public Map<String, Object> getFieldValues()
	{
		return fieldValues;
	}

	public String getSubject()
	{
		return (String)fieldValues.get("F_Subject");
	}

	public String getComment()
	{
		return (String)fieldValues.get("F_Comment");
	}

	public String getSelectedResponse()
	{
		return selectedResponse;
	}

	public void setSelectedResponse(String response)
	{
		selectedResponse = response;
	}

	public VWParameter[] getParameters()
	{
		return parameters.values().toArray(new VWParameter[0]);
	}

	public VWParameter getParameter(String name) throws VWException
	{
		return parameters.get(name);
	}

	public void setParameterValue(String name, Object value, boolean compareValue)
	{
		// compareValue is ignored in this stub, so the value is always stored, while the process
		// engine uses it to compare the new value with the current one first.
		parameters.get(name).value = value;
	}

	public void doDispatch()
	{
		workObjects.add(this);
	}
}
