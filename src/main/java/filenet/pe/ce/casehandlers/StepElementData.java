package filenet.pe.ce.casehandlers;

import filenet.vw.api.VWParameter;
import filenet.vw.api.VWStepElement;

/**
 * The StepElementData class holds what a launch step element carries: the 
 * workflow name, work object number, subject, comment, selected response and
 * parameters. CaseWorkflowLauncher returns it from getLaunchStep() and takes 
 * it back in manualLaunch().
 */
public class StepElementData
{
	/**
	 * These are set once in the constructor and have no setters, so later changes to the step are
	 * not seen here.
	 */
	private String m_workflowName							= null;
	private String m_workObjectNumber						= null;
	private String m_subject								= null;
	private String m_comment								= null;
	private String m_selectedResponse						= null;
	private StepElementParameter [] m_parameters			= null;

	/**
	 * Copies the data out of a step element.
	 * 
	 * @param step The VWStepElement instance.
	 */
	public StepElementData(VWStepElement step)
	{
		m_workflowName = step.getWorkflowName();
		m_workObjectNumber = step.getWorkObjectNumber();
		m_subject = step.getSubject();
		m_comment = step.getComment();
		m_selectedResponse = step.getSelectedResponse();
		
		// There is one entry per step parameter, in the step's order. A parameter without a value
		// keeps null.
		VWParameter [] vwParameters = step.getParameters();
		m_parameters = new StepElementParameter[vwParameters.length];
		for (int i = 0; i < vwParameters.length; i++)
		{
			m_parameters[i] = new StepElementParameter(vwParameters[i].getName(), vwParameters[i].getValue());
		}
	}

	public String getWorkflowName()
	{
		return m_workflowName;
	}

	public String getWorkObjectNumber()
	{
		return m_workObjectNumber;
	}

	public String getSubject()
	{
		return m_subject;
	}

	public String getComment()
	{
		return m_comment;
	}

	public String getSelectedResponse()
	{
		return m_selectedResponse;
	}

	/**
	 * The array itself is handed out, so writes into it change this object.
	 */
	public StepElementParameter [] getParameters()
	{
		return m_parameters;
	}

	/**
	 * One parameter of the step element: its name and value.
	 */
	public static class StepElementParameter
	{
		private String m_name								= null;
		private Object m_value								= null;

		public StepElementParameter(String name, Object value)
		{
			m_name = name;
			m_value = value;
		}

		public String getName()
		{
			return m_name;
		}

		public Object getValue()
		{
			return m_value;
		}
	}
}
