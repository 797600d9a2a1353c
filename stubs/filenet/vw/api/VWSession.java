// Stand-in for the process engine's session, in memory. The engine state (workflows and work
// objects) is kept per bootstrap URL, so every session opened on one URL sees the same state.
// A caller sets up workflows with addWorkflow and reads the work objects back with
// getWorkObjects.
package filenet.vw.api;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VWSession
{
	private static final Map<String, Map<String, VWWorkflowSignature>> WORKFLOWS = new HashMap<String, Map<String, VWWorkflowSignature>>();
	private static final Map<String, List<VWStepElement>> WORK_OBJECTS = new HashMap<String, List<VWStepElement>>();
	private static final Map<Integer, Class<?>> FIELD_TYPES = Map.of(1, Integer.class, 2, String.class, 4, Boolean.class, 8, Double.class, 16, Date.class);

	private final Map<String, VWWorkflowSignature> workflows;
	private final List<VWStepElement> workObjects;

	public VWSession(String bootstrapURL)
	{
		workflows = WORKFLOWS.computeIfAbsent(bootstrapURL, url -> new HashMap<String, VWWorkflowSignature>());
		workObjects = WORK_OBJECTS.computeIfAbsent(bootstrapURL, url -> new ArrayList<VWStepElement>());
	}

	public void addWorkflow(VWWorkflowSignature signature)
	{
		workflows.put(signature.getName(), signature);
	}

	public List<VWStepElement> getWorkObjects()
	{
		return workObjects;
	}

	public VWWorkflowSignature fetchWorkflowSignature(String workflowName) throws VWException
	{
		VWWorkflowSignature signature = workflows.get(workflowName);
		if (signature == null)
		{
			throw new VWException("NoSuchWorkflow", "The workflow {0} is not found.", workflowName);
		}
		return signature;
	}

	public VWCreateLiveWOResult[] createLiveWorkObject(String[] fields, Object[] values, String workflowName, int count) throws VWException
	{
		VWWorkflowSignature signature = fetchWorkflowSignature(workflowName);
		String failure = findMisfit(signature, fields, values);
		VWCreateLiveWOResult[] results = new VWCreateLiveWOResult[count];
		for (int i = 0; i < count; i++)
		{
			if (failure == null)
			{
				workObjects.add(new VWStepElement(signature, fields, values, workObjects));
			}
			results[i] = new VWCreateLiveWOResult(failure);
		}
		return results;
	}

	public VWStepElement createLaunchStepElement(String[] fields, Object[] values, String workflowName) throws VWException
	{
		return new VWStepElement(fetchWorkflowSignature(workflowName), fields, values, workObjects);
	}

	// Tells why a value (or an element of an array value) does not fit the type of its field,
	// or null when all fit.
	private static String findMisfit(VWWorkflowSignature signature, String[] fields, Object[] values)
	{
		for (int i = 0; i < fields.length; i++)
		{
			VWFieldDefinition field = signature.findField(fields[i]);
			Class<?> type = (field == null) ? null : FIELD_TYPES.get(field.getFieldType());
			Object[] items = (values[i] instanceof Object[]) ? (Object[])values[i] : new Object[] {values[i]};
			for (Object item : items)
			{
				if ((type != null) && (item != null) && !type.isInstance(item))
				{
					return "The value " + item + " does not fit field " + fields[i] + " of type " + field.getFieldType();
				}
			}
		}
		return null;
	}
}
