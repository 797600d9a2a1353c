package filenet.pe.ce.casehandlers;

import com.filenet.api.admin.ClassDefinition;
import com.filenet.api.admin.PEConnectionPoint;
import com.filenet.api.admin.PropertyDefinition;
import com.filenet.api.collection.PEConnectionPointSet;
import com.filenet.api.collection.PropertyDefinitionList;
import com.filenet.api.collection.PropertyDescriptionList;
import com.filenet.api.collection.StringList;
import com.filenet.api.constants.Cardinality;
import com.filenet.api.constants.TypeID;
import com.filenet.api.constants.VersionStatus;
import com.filenet.api.core.CmTask;
import com.filenet.api.core.CustomObject;
import com.filenet.api.core.Document;
import com.filenet.api.core.Domain;
import com.filenet.api.core.Factory;
import com.filenet.api.core.Folder;
import com.filenet.api.core.ObjectStore;
import com.filenet.api.core.VersionSeries;
import com.filenet.api.events.Subscription;
import com.filenet.api.exception.EngineRuntimeException;
import com.filenet.api.exception.ExceptionCode;
import com.filenet.api.meta.ClassDescription;
import com.filenet.api.meta.PropertyDescription;
import com.filenet.api.property.Properties;
import com.filenet.api.property.PropertyFilter;
import com.filenet.api.util.Id;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWCreateLiveWOResult;
import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWGuid;
import filenet.vw.api.VWParameter;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.VWBootstrapURL;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The CaseWorkflowLauncher class handles all low level interfacing work with Process
 * Engine API, and provides a workflow launching service for the FileNet generic 
 * handlers.
 * 
 */
public class CaseWorkflowLauncher
{
	// Simple global Varriables for Class-wide use
	// For Logger Tracing, Logging and Exception Handling
	static final String m_classname 			= "CaseWorkflowLauncher";
	private Logger logger 						= Logger.getLogger("filenet.pe.ce.casehandlers");

	// Case object property names
	protected static final String FIELD_CASE_FOLDER				= "F_CaseFolder";
	protected static final String FIELD_CASE_TASK 				= "F_CaseTask";
	protected static final String FIELD_COMMENT 				= "F_Comment";
	protected static final String FIELD_MAIN_ATTACHMENT			= "F_MAINATTACHMENT";
	protected static final String FIELD_SUBJECT					= "F_Subject";
	protected static final String FIELD_TEXT					= "F_Text";
	protected static final String FIELD_WORKOBJECT_NUMBER 		= "F_WobNum";
	protected static final String FIELD_WORKFLOW_NAME 			= "F_WorkflowName";

	// Case Task custom properties
	private static final String TASK_WORKFLOW_NAME				    = "CmAcmWorkflowName";
	private static final String TASK_WORKFLOW_CONNECTION_POINT	    = "CmAcmWorkflowConnectionPoint";
	private static final String TASK_WORKFLOW_PARAMETERS 		    = "CmAcmWorkflowParameters";
	private static final String TASK_CUSTOM_OBJECT_PROPERTY_MAP     = "CmAcmPropertyMap";

	private String [] m_launchFields										= null;
	private Object [] m_launchValues 										= null;
	
	private Folder m_caseFolder												= null;
	private CmTask m_task													= null;
	
	private String m_workflowName											= null;
	private String m_connectionPointName									= null;
	
	private VWSession m_vwSession											= null;
	private VWWorkflowSignature m_vwWorkflowSignature						= null;

	/**
	 * This constructor does nothing.
	 */
	public CaseWorkflowLauncher()
	{
	}
	
	/**
	 * This method is used by the CaseTask auto launch handler to launch the 
	 * workflow. Some initialization work is done in this method such as the 
	 * Process Engine API connection set up, then the method will call an internal 
	 * method to do the initialization work for the Process Engine API call, and 
	 * make the API call for launching the workflow.
	 * 
	 * @param task The CmTask instance.
	 * @param workflowName The workflow name.
	 * @param connectionPointName The name of the connection point to the Process
	 * Engine.
	 * @throws Exception
	 */
	public void autoLaunch(CmTask task, String workflowName, String connectionPointName) throws Exception
	{
		final String method = "autoLaunch";
        
		if (logger.isFinest())
        {
            logger.finest(m_classname, method, "Enter autoLaunch(CmTask task, String workflowName, String connectionPointName)...");
        }
		
		// Member state is set before the connection point is looked up, because
		// findPEConnectionPoint and the later steps read it.
		m_task = task;
		m_workflowName = workflowName;
		m_connectionPointName = connectionPointName;
		// The task's coordinator is taken to be the case folder; a coordinator of another type
		// throws ClassCastException here.
		m_caseFolder = (Folder)m_task.get_Coordinator();
		
		if (logger.isFinest())
        {
            logger.finest(m_classname, method, "Done initializing member variables...");
        }
		
		// Prepare connectivity to the process engine with ceURI, connPointName,
		// from Domain level of this target object
		PEConnectionPoint connPoint = findPEConnectionPoint();
		String ceURI = connPoint.getConnection().getURI();
		
		if (logger.isFinest())
        {
            logger.finest(m_classname, method, "ceURI = " + ceURI);
        }
		
		// The bootstrap URL combines the Content Engine URI and the connection point name for the
		// VWSession.
		String vwBootstrapURL = (new VWBootstrapURL(ceURI, connPoint.get_Name())).toString();
		
		if (logger.isFinest())
        {
            logger.finest(m_classname, method, "VWBootstrapURL = " + vwBootstrapURL);
        }
		
		m_vwSession = getVWSession(vwBootstrapURL);

		// fetch workflow signature
		m_vwWorkflowSignature = m_vwSession.fetchWorkflowSignature(m_workflowName);
		
		// process the auto launch by matching the case folder properties
		processAutoLaunch(null);
    }
	
	/**
	 * This method is used by the auto launch handler to launch the workflow 
	 * configured on a subscription. Some initialization work is done in this 
	 * method such as the Process Engine API connection set up, then the method 
	 * will call an internal method to do the initialization work for the Process 
	 * Engine API call, and make the API call for launching the workflow.
	 * 
	 * 
	 * @param task The CmTask instance.
	 * @param cmSubscription The CmSubscription instance.
	 * @throws Exception
	 */
	public void autoLaunch(CmTask task, Subscription cmSubscription) throws Exception
	{
        final String method = "autoLaunch";
        
        String workflowName = null;
        
        if (logger.isFinest())
        {
            logger.finest(m_classname, method, "Enter autoLaunch(CmTask task, Subscription cmSubscription)...");
        }

        // Retrieve the workflow properties from the CmSubscription EF in order to auto launch the workflow
        PropertyFilter pf = new PropertyFilter();
        // Only the two workflow properties are fetched from the subscription, at depth 1 so the
        // connection point object is returned.
        pf.addIncludeProperty(1, null, null, TASK_WORKFLOW_NAME, null);
        pf.addIncludeProperty(1, null, null, TASK_WORKFLOW_CONNECTION_POINT, null);
        cmSubscription.refresh(pf); 
        
        //Retrieve the workflow name
        if (logger.isFinest())
        {
            logger.finest(m_classname, method, "About to get TASK_WORKFLOW_NAME");
        }
        
        workflowName = cmSubscription.getProperties().getStringValue(TASK_WORKFLOW_NAME);
        
        if (logger.isFinest())
        {
            logger.finest(m_classname, method, "Got TASK_WORKFLOW_NAME: " + workflowName);
        }

        //Retrieve the workflow connection point
        if (logger.isFinest())
        {
            logger.finest(m_classname, method, "About to get TASK_WORKFLOW_CONNECTION_POINT");
        }
        
        PEConnectionPoint workflowConnectionPoint = (PEConnectionPoint)cmSubscription.getProperties().getObjectValue(TASK_WORKFLOW_CONNECTION_POINT);
        if (workflowConnectionPoint != null)
        {
            // The name is refreshed so get_Name below does not hit an uncached property.
            workflowConnectionPoint.refresh(new String [] {"Name"}); 
            
            if (logger.isFinest())
            {
                logger.finest(m_classname, method, "Got TASK_WORKFLOW_CONNECTION_POINT: " + workflowConnectionPoint.get_Name());
            }
        }
        
        // If the workflow name or connection point are not specified on the subscription, throw an exception
        if ((workflowName == null) || (workflowName.length() <= 0) || (workflowConnectionPoint == null))
        {
            throw new VWException("filenet.pe.ce.casehandlers.CaseWorkflowLauncher.WorkflowNameOrConnectionPointNotValid", "Workflow name is empty or workflow connection point is null for Task with Id: " 
            		+ task.get_Id());
        }
        
        if (logger.isFinest())
        {
            logger.finest(m_classname, method, "Proceeding with the auto launch...");
        }
        
        m_task = task;
        m_caseFolder = (Folder)m_task.get_Coordinator();
        
        m_workflowName = workflowName;
        m_connectionPointName = workflowConnectionPoint.get_Name();
        
		if (logger.isFinest())
        {
            logger.finest(m_classname, method, "Done initializing member variables...");
        }
		
        // Prepare connectivity to the process engine with ceURI, connPointName,
        PEConnectionPoint connPoint = findPEConnectionPoint();

        String ceURI = connPoint.getConnection().getURI();
        
		if (logger.isFinest())
        {
            logger.finest(m_classname, method, "ceURI = " + ceURI);
        }
		
		String vwBootstrapURL = (new VWBootstrapURL(ceURI, connPoint.get_Name())).toString();
		
		if (logger.isFinest())
        {
            logger.finest(m_classname, method, "VWBootstrapURL = " + vwBootstrapURL);
        }
        
        m_vwSession = getVWSession(vwBootstrapURL);

        // fetch workflow signature
        m_vwWorkflowSignature = m_vwSession.fetchWorkflowSignature(m_workflowName);

        StringList list = getFileMappingFromTask(m_task);
        // A task with a non-empty property map uses it; otherwise case properties are matched by
        // field name.
        if(list != null && !list.isEmpty()){
        	if (logger.isFinest())
            {
                logger.finest(m_classname, method, "property map from Task is not empty...");
                
                for (Iterator i = list.iterator(); i.hasNext(); )
                {
                    String sPairs = (String)i.next();
                    logger.finest("list[" + i + "] = " + sPairs);
                }
            }
        	
    		// process the call to processAutoLaunch
    		processAutoLaunch(list);
        }else{
        	if (logger.isFinest())
    		{
    			logger.finest(m_classname, method, "property map from Task is null or empty, process the old way...");
    		}
        	
    		// process the call to processAutoLaunch
    		processAutoLaunch(null);
        }
    }

	/**
	 * This method is used by CFS to launch a workflow without launching it. It
	 * will return a StepElementData instance that corresponds to the workflow
	 * to be launched. This method is intended to be a convenience method for
	 * getting a handle on the StepElementData without having to create all the
	 * necessary objective connection to the Process Engine. The returned 
	 * StepElementData can then be used when the CFS manually launches the 
	 * workflow.
	 * 
	 * @param folder The case folder for which this workflow will be launched.
	 * @param workflowName The workflow name of the workflow to be launched.
	 * @param session The VWSession instance that has an objective connection 
	 * to the Process Engine. The VWSession will be used by the API call to get 
	 * the StepElementData.
	 * @return A StepElementData instance.
	 * @throws Exception
	 */
	public StepElementData getLaunchStep(Folder folder, String workflowName, VWSession session) throws Exception
	{
        final String method = "getLaunchStep";
        
        if (logger.isFinest())
        {
            logger.finest(m_classname, method, "Enter getLaunchStep(com.filenet.api.core.Folder folder, String workflowName, VWSession session)...");
        }
        
		return(getLaunchStep(folder, null, workflowName, session));
	}

	/**
	 * This method is used by CFS to launch a workflow without launching it. It
	 * will return a StepElementData instance that corresponds to the workflow
	 * to be launched. This method is intended to be a convenience method for
	 * getting a handle on the StepElementData without having to create all the
	 * necessary objective connection to the Process Engine. The returned 
	 * StepElementData can then be used when the CFS manually launches the 
	 * workflow.
	 * 
	 * @param folder The case folder for which this workflow will be launched.
	 * @param co The CustomObject instance.
	 * @param workflowName The workflow name of the workflow to be launched.
	 * @param session The VWSession instance that has an objective connection 
	 * to the Process Engine. The VWSession will be used by the API call to get 
	 * the StepElementData.
	 * @return A StepElementData instance.
	 * @throws Exception
	 */
	public StepElementData getLaunchStep(Folder folder, CustomObject co, String workflowName, VWSession session) throws Exception
	{
        final String method = "getLaunchStep";
        
        if (logger.isFinest())
        {
            logger.finest(m_classname, method, "Enter getLaunchStep(com.filenet.api.core.Folder folder, com.filenet.api.core.CustomObject co, String workflowName, VWSession session)...");
        }
		
        // overload method for launching with Object Parameters
		m_caseFolder = folder;
		m_workflowName = workflowName;
		m_vwSession = session;
		m_task = null;
		
		StringList list = null;
		
		if(co == null)
		{
			if (logger.isFinest())
			{
				logger.finest(m_classname, method, "custom object is null, invoke the old way...");
			}
		}
		else
		{
			// this OP is invoked by CFS to get an instance of VWStepElement
			// there is not task coming in this API, so the custom object 
			// representing the property mapping settings needs to be passed 
			// in as well.
			list = getFileMappingFromCustomObject(co);
            if(list != null && !list.isEmpty()){
            	if (logger.isFinest())
                {
                    logger.finest(m_classname, method, "property map from Task is not empty...");
                    
                    for (Iterator i = list.iterator(); i.hasNext(); )
                    {
                        String sPairs = (String)i.next();
                        logger.finest("list[" + i + "] = " + sPairs);
                    }
                }
            }
            else
            {
            	if (logger.isFinest())
                {
                    logger.finest(m_classname, method, "property map from the custom object is null or empty...");
                }
                // as in the other callers, an empty map falls back to matching by field name
                list = null;
            }
		}

		// The session passed in is used as is and is not cleared afterwards.
		return(new StepElementData(this.processGetLaunchStep(list)));
	}

	/**
	 * This method is used by the CaseTask manual launch handler to launch the 
	 * workflow. This method will take a StepElementData instance and pass it 
	 * into the processManualLaunch method to make the Process Engine API call.
	 * 
	 * @param task The CmTask instance.
	 * @param launchStepData The StepElementData instance for the workflow to be 
	 * launched.
	 * @param session The VWSession instance that has an objective connection 
	 * to the Process Engine for making API calls.
	 * @throws Exception
	 */
	public void manualLaunch(CmTask task, StepElementData launchStepData, VWSession session) throws Exception
	{
        final String method = "manualLaunch";
        
        if (logger.isFinest())
        {
            logger.finest(m_classname, method, "Enter manualLaunch(com.filenet.api.core.CmTask task, StepElementData step, VWSession session)...");
        }
        
        m_task = task;
		m_vwSession = session;
		// The folder is taken from the task before its property map is read.
		m_caseFolder = (Folder)m_task.get_Coordinator();

		StringList list = getFileMappingFromTask(m_task);
        if(list != null && !list.isEmpty()){
        	if (logger.isFinest())
            {
                logger.finest(m_classname, method, "property map from Task is not empty...");
                
                for (Iterator i = list.iterator(); i.hasNext(); )
                {
                    String sPairs = (String)i.next();
                    logger.finest("list[" + i + "] = " + sPairs);
                }
            }
        	
			// process the call to processManualLaunch
			processManualLaunch(launchStepData, list);
        }else{
        	if (logger.isFinest())
    		{
    			logger.finest(m_classname, method, "property map from Task is null or empty, process the old way...");
    		}
        	
			// process the call to processManualLaunch
			processManualLaunch(launchStepData, null);
        }
	}

	/**
	 * This method is used by autoLaunch() to prepare the fields and values 
	 * required for making a Papi call to launch the workflow. It builds the 
	 * matched fields table, calls constructInitialValuesForAutoLaunch() to 
	 * prepare the launch fields and values, and then creates the live work 
	 * object.
	 * 
	 * @param list The property map list, or null to match the case folder 
	 * properties by field name.
	 * @throws Exception
	 */
	private void processAutoLaunch(StringList list) throws Exception
	{
        final String method = "processAutoLaunch";

        Hashtable mappingTable = null;
        
		try
		{
			if (logger.isFinest())
	        {
	            logger.finest(m_classname, method, "Enter processAutoLaunch(Hashtable propertyMap)...");
	        }
	
			if(list != null)
			{
				if (logger.isFinest())
		        {
		            logger.finest(m_classname, method, "property mapping table is not null, it was constructed via getMatchedFieldsFromMappingList()...");
		        }
	
				mappingTable = getMatchedFieldsFromMappingList(list);
			}
			else
			{
				if (logger.isFinest())
		        {
		            logger.finest(m_classname, method, "property mapping table is null, call getMatchedFieldsFromCaseProps()...");
		        }
				
				mappingTable = getMatchedFieldsFromCaseProps();
			}
			
			// processing the standard fields with the field values
			constructInitialValuesForAutoLaunch(mappingTable);
	
			if (logger.isFinest())
	        {
	            logger.finest(m_classname, method, "About to call the API createLiveWorkObject()....");
	            
	            if ((m_launchFields != null) && (m_launchValues != null))
	            {
	                logger.finest(m_classname, method, "Launching fields/values:");
	                
	                for (int i = 0; i < m_launchFields.length; i++)
	                {
	                    valuesLogging(m_launchFields[i], m_launchValues[i]);
	                }
	            }
	        }
			
			// Creates workflow with the specified information
			VWCreateLiveWOResult[] result = m_vwSession.createLiveWorkObject(m_launchFields, m_launchValues, m_workflowName, 1);
	
			// A successful result only logs; a failed or null result throws a VWException naming
			// the task.
			if ((result != null) && result[0].success())
			{
				if (logger.isFinest())
	            {
	                logger.finest(m_classname, method, "createLiveWorkObject() succeeded for Case Task: {0}" + m_task.get_Id().toString());
	            }
			}
			else if (result != null)
			{
				if (logger.isFinest())
	            {
	                logger.finest(m_classname, method, "createLiveWorkObject() had failed for Case Task: " + m_task.get_Id().toString() + " with result: " + result[0].toString());
	            }

				throw new VWException("filenet.pe.ce.casehandlers.CaseWorkflowLauncher.WorkflowLaunchingFailWithResult", 
						"createLiveWorkObject() for Case Task failed: {0} with result: {1}." , 
						m_task.get_Id().toString(), result[0].toString());
			}
			else if (result == null)
			{
				if (logger.isFinest())
	            {
	                logger.finest(m_classname, method, "createLiveWorkObject() had failed for Case Task: " + m_task.get_Id().toString() + " with result = null.");
	            }

				throw new VWException("filenet.pe.ce.casehandlers.CaseWorkflowLauncher.WorkflowLaunchingResultNull", 
						"createLiveWorkObject() for Case Activity failed: {0} with a null result.", 
						m_task.get_Id().toString());
			}
		}
		catch (Exception t)
		{
			logger.error(m_classname, method, t);
			
			throw t;
		}
		finally
		{
            // The session is cleared whether or not the launch succeeded, so this instance needs a
            // fresh autoLaunch to launch again.
            m_vwSession = null;
            
			if (logger.isFinest())
	        {
	            logger.finest(m_classname, method, "Exit processAutoLaunch()...");
	        }
		}
	}
	
	/**
	 * Creates the launch step element for the workflow without dispatching it.
	 * 
	 * @param list The property map list, or null to match the case folder 
	 * properties by field name.
	 * @return The launch step element.
	 * @throws Exception
	 */
	private VWStepElement processGetLaunchStep(StringList list) throws Exception
	{
        final String method = "processGetLaunchStep";
    	VWStepElement step = null;
        Hashtable mappingTable = null;

		try
		{
			if (logger.isFinest())
	        {
	            logger.finest(m_classname, method, "Enter processGetLaunchStep(HashMap dataFieldsMap, Hashtable propertyMap)...");
	        }
	
    		// The signature is refetched for the given workflow since the session here comes from
    		// the caller.
    		m_vwWorkflowSignature = m_vwSession.fetchWorkflowSignature(m_workflowName);
        			
			if (logger.isFinest())
			{
				logger.finest(m_classname, method, "Successfully fetching workflow signature for: " + m_workflowName);
			}

			if(list != null)
			{
				if (logger.isFinest())
		        {
		            logger.finest(m_classname, method, "property mapping table is not null, it was constructed via getMatchedFieldsFromMappingList()...");
		        }
	
				mappingTable = getMatchedFieldsFromMappingList(list);
			}
			else
			{
				if (logger.isFinest())
		        {
		            logger.finest(m_classname, method, "property mapping table is null, call getMatchedFieldsFromCaseProps()...");
		        }
				
				mappingTable = getMatchedFieldsFromCaseProps();
			}
			
			// processing the standard fields with the field values
			constructInitialValuesForAdhoc(null, mappingTable);
	
			if (logger.isFinest())
	        {
	            logger.finest(m_classname, method, "About to call the API createLaunchStepElement()....");
	            
	            if ((m_launchFields != null) && (m_launchValues != null))
	            {
	                logger.finest(m_classname, method, "Launching fields/values:");
	                
	                for (int i = 0; i < m_launchFields.length; i++)
	                {
	                    valuesLogging(m_launchFields[i], m_launchValues[i]);
	                }
	            }
	        }
			
			step = m_vwSession.createLaunchStepElement(m_launchFields, m_launchValues, m_workflowName);
	
			if (logger.isFinest())
			{
				logger.finest(m_classname, method, "Successfully creating launching step element for: " + m_workflowName + ", F_WobNum: " + step.getWorkObjectNumber());
			}
		}
		catch (Exception t)
		{
			logger.error(m_classname, method, t);
			
			throw t;
		}
		finally
		{
			if (logger.isFinest())
	        {
	            logger.finest(m_classname, method, "Exit processGetLaunchStep()...");
	        }
		}
		
		return step;
	}

	/**
	 * This method is used by the manualLaunch() method to prepare the fields and 
	 * values required for making a Papi call to launch the workflow. It will 
	 * create a VWStepElement using the StepElementData coming into this method, 
	 * and then call the dispatch method. 
	 * 
	 * @param launchStepData The StepElementData instance containing what is 
	 * needed to create a VWStepElement.
	 * @param list The property map list, or null to match the case folder 
	 * properties by field name.
	 * 
	 * @throws Exception
	 */
	private void processManualLaunch(StepElementData launchStepData, StringList list) throws Exception
	{
        final String method = "processManualLaunch";
        VWStepElement step = null;
        Hashtable mappingTable = null;
        
		try
		{
			if (logger.isFinest())
	        {
	            logger.finest(m_classname, method, "Enter processManualLaunch(StepElementData launchStepData, Hashtable mappingTable)...");
	        }
	
	        if (launchStepData == null)
	        {
	            if (logger.isFinest())
		        {
		            logger.finest(m_classname, method, "The StepElementData object is null.");
		        }

	            throw new VWException("filenet.pe.ce.casehandlers.CaseWorkflowLauncher.NullStepElementData", 
	            	"The StepElementData object is null.");
	        }
			
			// The workflow name comes from the step data, not from any earlier call.
			m_workflowName = launchStepData.getWorkflowName();
	        if ((m_workflowName == null) || (m_workflowName.length() == 0))
	        {
	            if (logger.isFinest())
	            {
	                logger.finest(m_classname, method, "The workflowName is not found in the workflow data fields collection.");
	            }
	            throw new VWException("filenet.pe.ce.casehandlers.CaseWorkflowLauncher.NoWorkClassName", 
	                "The field F_WorkflowName is not found in the workflow data fields collection.");
	        }
	        
	        if (logger.isFinest())
	        {
	            logger.finest(m_classname, method, "StepElementData-F_WorkflowName: " + m_workflowName);
                String wobNum = launchStepData.getWorkObjectNumber();
	            logger.finest(m_classname, method, "StepElementData-F_WobNum: " + wobNum);
	        }
			
			// fetch workflow signature
			m_vwWorkflowSignature = m_vwSession.fetchWorkflowSignature(m_workflowName);
        			
			if (logger.isFinest())
			{
				logger.finest(m_classname, method, "Successfully retrieved workflow signature for: " + m_workflowName);
			}

			if(list != null)
			{
				if (logger.isFinest())
		        {
		            logger.finest(m_classname, method, "property mapping table is not null, it was constructed via getMatchedFieldsFromMappingList()...");
		        }
	
				mappingTable = getMatchedFieldsFromMappingList(list);
			}
			else
			{
				if (logger.isFinest())
		        {
		            logger.finest(m_classname, method, "property mapping table is null, call getMatchedFieldsFromCaseProps()...");
		        }
				mappingTable = getMatchedFieldsFromCaseProps();
			}
			
			// processing the standard fields with the field values
			constructInitialValuesForAdhoc(launchStepData, mappingTable);
	
			if (logger.isFinest())
	        {
	            logger.finest(m_classname, method, "About to call the API createLaunchStepElement()....");
	            
	            if ((m_launchFields != null) && (m_launchValues != null))
	            {
	                logger.finest(m_classname, method, "Launching fields/values:");
	                
	                for (int i = 0; i < m_launchFields.length; i++)
	                {
	                    valuesLogging(m_launchFields[i], m_launchValues[i]);
	                }
	            }
	        }
			
			step = m_vwSession.createLaunchStepElement(m_launchFields, m_launchValues, m_workflowName);
	
			if (logger.isFinest())
			{
				logger.finest(m_classname, method, "Successfully creating launching step element for: " + m_workflowName + " with F_WobNum: " + step.getWorkObjectNumber());
			}
			
			// A selected response is set only when the step data carries one.
			String selectedResponse = launchStepData.getSelectedResponse();
			
			if (selectedResponse != null)
			{
				step.setSelectedResponse(selectedResponse);
			}
			
			// setup step element parameters
			updateStepElementParameters(step, launchStepData);
			
			if (logger.isFinest())
			{
				logger.finest(m_classname, method, "Successfully updating launching step element for: " + m_workflowName + " with F_WobNum: " + step.getWorkObjectNumber());
			}
	    	// launch the workflow
	    	step.doDispatch();
			
			if (logger.isFinest())
			{
				logger.finest(m_classname, method, "Successfully dispatching launching step element for: " + m_workflowName + " with F_WobNum: " + step.getWorkObjectNumber());
			}
		}
		catch (Exception t)
		{
			logger.error(m_classname, method, t);
			
			throw t;
		}
		finally
		{
			if (logger.isFinest())
	        {
	            logger.finest(m_classname, method, "Exit processManualLaunch()...");
	        }
		}
	}
	
	/**
	 * This method is used by the processAutoLaunch() method to prepare the 
	 * standard fields and values that are required for making a Papi 
	 * call to launch the workflow, along. The standard fields include:
	 * 
	 * 1. ICM or Case Folder;
	 * 2. Case Task object;
	 * 
	 * 3. F_Text (a simple string);
	 * 4. F_MAINATTACHMENT (an attachment);
	 * 
	 * @param mappingTable Hashtable that may contain extra fields.
	 * @throws Exception
	 */
	private void constructInitialValuesForAutoLaunch(Hashtable mappingTable) throws Exception
	{
        final String method = "constructInitialValuesForAutoLaunch";
		Vector vNames = new Vector();
		Vector vValues = new Vector();

		// Refresh the task
		if (m_task != null)
        {
            // A null filter refreshes all task properties before the name, id and initiating
            // document are read below.
            PropertyFilter pf = null;
            m_task.refresh(pf);
        }
        
		try
		{
			if (logger.isFinest())
	        {
	            logger.finest(m_classname, method, "Enter constructInitialValuesForAutoLaunch()...");
	        }
	
			// build up F_Text string
			StringBuffer f_text = new StringBuffer("This workflow is launched ");
	        f_text.append("on Task (guid = ");
			f_text.append(m_task.get_Id());
			f_text.append(")");
	        
			vNames.addElement(FIELD_TEXT);
			vValues.addElement(f_text.toString());
			
			if (logger.isFinest())
			{
				logger.finest(m_classname, method, FIELD_TEXT + " = " + f_text.toString());
			}
			
			// building source string for F_MAINATTACHMENT attachment
			Document doc = getInitiatingDocument();
            com.filenet.api.core.ObjectStore objStore = m_task.getObjectStore();

			String sourceString = null;
            if (doc != null)
            {
            	// CM8 proxy documents are turned into a CM8 attachment string; every other
            	// document uses the object store name form.
            	if(doc.get_ClassDescription().describedIsOfClass("CmAcmCM8ProxyDocument"))
            	{
            		
                	try
                    {
            			sourceString = documentCM8String(doc, objStore);
                    }
                    catch (Exception ex)
                    {
                        throw ex;
                    }
            		}
            	else
            	{
           			objStore.refresh(new String[]{"Name"});
					if(objStore != null)
					{
						String objStoreName = objStore.get_Name();
						if(objStoreName != null)
						{
							try
							{
								// building attachment object for F_MAINATTACHMENT
			                	sourceString = documentString(doc,objStoreName);
							}
			                catch (Exception ex)
			                {
			                    throw ex;
			                }
						}
					}
            	}
                        	
            	// F_MAINATTACHMENT is added only when a non-empty attachment string was built.
            	if(sourceString != null && sourceString.length() > 0)
            	{
                	vNames.addElement(FIELD_MAIN_ATTACHMENT);
                	vValues.addElement(sourceString);
            		
                	if (logger.isFinest())
                	{
                	    logger.finest(m_classname, method, FIELD_MAIN_ATTACHMENT + " = " + sourceString);
                	}
            	}
            	
            }
            
			// wire up case folder if the field for case folder is defined
			VWFieldDefinition folderFieldDef = m_vwWorkflowSignature.getField(FIELD_CASE_FOLDER);
			// The case folder and task ids are sent only when the workflow defines the matching
			// field, since unknown launch fields are not sent.
			if (folderFieldDef != null)
			{
				String caseFolderId = null;
	            Id id = m_caseFolder.get_Id();
	            
				if (id != null)
	            {
	                caseFolderId = id.toString();
	            }
	            
				vNames.addElement(FIELD_CASE_FOLDER);
				vValues.addElement(new VWGuid(caseFolderId));
				
				if (logger.isFinest())
				{
					logger.finest(m_classname, method, "folder id: " + caseFolderId);
				}
			}
			
			// wire up case task if the field for case activity is defined
			VWFieldDefinition activityFieldDef = m_vwWorkflowSignature.getField(FIELD_CASE_TASK);
			if (activityFieldDef != null)
			{
				String caseActivityId = null;
	            Id id = m_task.get_Id();
	            
				if (id != null)
	            {
	                caseActivityId = id.toString();
	            }
	            
				vNames.addElement(FIELD_CASE_TASK);
				vValues.addElement(new VWGuid(caseActivityId));
	            
				if (logger.isFinest())
				{
					logger.finest(m_classname, method, "Task id: " + caseActivityId);
				}
			}
			
			// If F_Subject exists, try to populate f_subject with value from Task Name
			VWFieldDefinition subjectFieldDef = m_vwWorkflowSignature.getField(FIELD_SUBJECT);
			if (subjectFieldDef != null)
			{
				// strip the first and last characters of the field's string value
				String subject = subjectFieldDef.getStringValue();
				if (subject != null && subject.length() >= 2)
				{
					// The field's string value comes back wrapped in one delimiter character at
					// each end, so for a value of "\"Hello\"" the subject becomes "Hello"; a value
					// shorter than 2 is left as is.
					subject = subject.substring(1, subject.length()-1);
				}
				
				// The task name is used only when the workflow's own F_Subject default is empty or
				// blank; a non-blank default is left in place and F_Subject is not sent at all.
				if ( subject == null || subject.trim().length()==0)
				{
					if (m_task != null)
					{
						String activityName = m_task.get_Name();
						if (activityName != null && activityName.trim().length()!=0)
						{
							vNames.addElement(FIELD_SUBJECT);
							vValues.addElement(activityName);
							
							if (logger.isFinest())
				        	{
								logger.finest(m_classname, method, "Setting F_Subject using the Task name: " + activityName);
				        	}
						}
					}
				}
			}
			
			//If propertyMap object is not null, wire up the matched fields
			if(mappingTable!=null) 
			{
				Enumeration keys = mappingTable.keys();
				if (keys != null) 
				{
					while(keys.hasMoreElements()) 
					{
						String keyName = (String)keys.nextElement(); 
						Object value = mappingTable.get(keyName);
	
						if (keyName != null)
						{
							vNames.addElement(keyName);
							vValues.addElement(value); 
	
							if (logger.isFinest())
			        	    {
								logger.finest(m_classname, method, "Using the match set, adding the following field to launched field/value... ");
			        	        
								valuesLogging(keyName, value);
			        	    }
						}
					}
				}
			}
		}
		catch (VWException e)
		{
			e.printStackTrace();
			
			logger.error(m_classname, method, e);
			
			throw e;
		}

		// The names and values arrays are built from the same vectors in the same order, so index
		// i of each always belongs together.
		m_launchFields = new String[vNames.size()];
		vNames.copyInto(m_launchFields);
		
		m_launchValues = new Object[vValues.size()];
		vValues.copyInto(m_launchValues);
	}

	/**
	 * This method is used by the processManualLaunch method to prepare the
	 * standard fields and values that are required for making a Papi 
	 * call to launch the workflow, along. The standard fields include:
	 * 
	 * 1. F_WobNum;
	 * 2. F_Subject;
	 * 3. F_Comment;
	 * 4. ICM or Case Folder;
	 * 5. Case Task object;
	 * 6. F_Text;
	 * 
	 * @param launchStepData A StepElementData instance.
	 * @param mappingTable Hashtable that may contain extra fields.
	 * @throws Exception
	 */
	private void constructInitialValuesForAdhoc(StepElementData launchStepData, Hashtable mappingTable) throws Exception
	{
        final String method = "constructInitialValuesForAdhoc";
		Vector vNames = new Vector();
		Vector vValues = new Vector();

		try
		{
			if (logger.isFinest())
	        {
	            logger.finest(m_classname, method, "Enter constructInitialValuesForAdhoc()...");
	        }

			// Refresh the case folder and the task
			if (m_caseFolder != null)
	        {
	            PropertyFilter pf = null;
	            
	            m_caseFolder.refresh(pf);
	        }

			if (m_task != null)
	        {
	            PropertyFilter pf = null;
	            
	            m_task.refresh(pf);
	        }

			//Field F_WobNum gets a mandatory WobNumber
			if (launchStepData != null)
			{
				String wobNum = launchStepData.getWorkObjectNumber();
				// A manual launch must carry a non-empty work object number; without it the launch
				// stops here.
				if (wobNum != null && wobNum.length() > 0)
	            {
	                // The "~" prefix marks F_WobNum as a system field to the Process Engine call,
	                // so the launch step reuses the work object number carried in the step data
	                // rather than getting a new one.
	                vNames.addElement("~" + FIELD_WORKOBJECT_NUMBER);
	                vValues.addElement(wobNum);
	                
	                if (logger.isFinest())
	                {
	                    logger.finest(m_classname, method, "updating field: " + FIELD_WORKOBJECT_NUMBER + " value: " + wobNum);
	                }
	            }
				else
				{
		            if (logger.isFinest())
		            {
		                logger.finest(m_classname, method, "The F_WobNum is not found in the workflow data fields collection.");
		            }
		            
		            throw new VWException("filenet.pe.ce.casehandlers.CaseWorkflowLauncher.nowobnum", 
		                "The F_WobNum is not found in the workflow data fields collection.");
				}
			
				//Field F_Subject gets the subject from the step data
	            String subject = launchStepData.getSubject();
				// A blank subject in the step data falls back to the task name, and with neither
				// no F_Subject is sent.
				if (subject != null && subject.trim().length()!=0)
				{
					vNames.addElement(FIELD_SUBJECT);
					vValues.addElement(subject);  
				}
				else
				{
					//Field F_Subject gets a default Subject value
					if (m_task != null)
					{
						String activityName = m_task.get_Name();
						if (activityName != null && activityName.trim().length()!=0)
						{
							vNames.addElement(FIELD_SUBJECT);
							vValues.addElement(activityName);
							
							if (logger.isFinest())
				        	{
								logger.finest(m_classname, method, "Setting F_Subject using the Task name: " + activityName);
				        	}
						}
	
					}
				}
				
	            //Field F_Comment gets the comment from the step data
				String comment = launchStepData.getComment();
				if (comment != null && comment.length() > 0)
				{
					vNames.addElement(FIELD_COMMENT);
					vValues.addElement(comment);  
				}
			}
			
			// wire up case folder if the field for case folder is defined
			if (m_caseFolder != null)
			{
				VWFieldDefinition folderFieldDef = m_vwWorkflowSignature.getField(FIELD_CASE_FOLDER);
				if (folderFieldDef != null)
				{
					String caseFolderId = null;
		            Id id = m_caseFolder.get_Id();
		            
					if (id != null)
		            {
		                caseFolderId = id.toString();
		            }
		            
					vNames.addElement(FIELD_CASE_FOLDER);
					vValues.addElement(new VWGuid(caseFolderId));
					
					if (logger.isFinest())
					{
						logger.finest(m_classname, method, "folder id: " + caseFolderId);
					}
				}
			}
			
			// Task id and F_Text are sent only when there is a task, which getLaunchStep never
			// sets.
			if (m_task != null)
            {
                // wire up case task if the field for case activity is defined
                VWFieldDefinition activityFieldDef = m_vwWorkflowSignature.getField(FIELD_CASE_TASK);

                if (activityFieldDef != null)
                {
                    String caseActivityId = null;
                    Id id = m_task.get_Id();
                    
                    if (id != null)
                    {
                        caseActivityId = id.toString();
                    }
                    
                    vNames.addElement(FIELD_CASE_TASK);
                    vValues.addElement(new VWGuid(caseActivityId));
                    
                    if (logger.isFinest())
                    {
                        logger.finest(m_classname, method, "Task id: " + caseActivityId);
                    }
                }


                // build up F_Text string
                StringBuffer f_text = new StringBuffer("This workflow is launched ");
                f_text.append("on Task (guid = ");
                f_text.append(m_task.get_Id());
                f_text.append(")");
                
                vNames.addElement(FIELD_TEXT);
                vValues.addElement(f_text.toString());
                
                if (logger.isFinest())
                {
                    logger.finest(m_classname, method, FIELD_TEXT + " = "+ f_text.toString());
                }
            }
			
			//If propertyMap object is not null, wire up the matched fields
			if(mappingTable!=null) {
				Enumeration keys = mappingTable.keys();
				if (keys != null) {
					while(keys.hasMoreElements()) {
						String keyName = (String)keys.nextElement(); 
						Object value = mappingTable.get(keyName);

						if (keyName != null){
							vNames.addElement(keyName);
							vValues.addElement(value); 

							if (logger.isFinest())
			        	    {
			        	    	logger.finest(m_classname, method, "Using the match set, adding the following field to launch field/value... ");
			        	        valuesLogging(keyName, value);
			        	    }
						}
					}
				}
			}

		}
		catch (VWException e)
		{
			e.printStackTrace();
			
			logger.error(m_classname, method, e);
			
			throw e;
		}

		// Replaces any fields and values left from an earlier launch on this instance.
		m_launchFields = new String[vNames.size()];
		vNames.copyInto(m_launchFields);
		m_launchValues = new Object[vValues.size()];
		vValues.copyInto(m_launchValues);
	}

	/**
	 * This method is used by the processManualLaunch() method to set the values 
	 * of the step element's input parameters from the StepElementData.
	 * 
	 * @param stepElement The VWStepElement instance for the workflow.
	 * @param launchStepData The StepElementData instance for the workflow.
	 * @throws Exception
	 */
    private void updateStepElementParameters(VWStepElement stepElement, StepElementData launchStepData) throws Exception
    {
        final String method = "updateStepElementParameters";
        
        try
        {
            if (logger.isFinest())
            {
                logger.finest(m_classname, method, "Enter updateStepElementParameters()...");
            }
            
            StepElementData.StepElementParameter[] stepParameters = launchStepData.getParameters();
            if (stepParameters != null)
            {
                for (int i = 0; i < stepParameters.length; i++)
                {
                    StepElementData.StepElementParameter stepParameter = stepParameters[i];
                    if (stepParameter != null)
                    {
                        VWParameter vwParameter = stepElement.getParameter(stepParameter.getName());
                        if (vwParameter != null)
                        {
                            int mode = vwParameter.getMode();
                            // Only parameters whose mode is 2 or 3 are written; other parameters
                            // keep the values the launch step element was created with.
                            if ((mode == 2) || (mode == 3))
                            {
                                // The third argument is false, so each value is set as given; a
                                // name with no matching step parameter is skipped by the null
                                // check above rather than raising an error.
                                stepElement.setParameterValue(stepParameter.getName(), stepParameter.getValue(), false);
                                if (logger.isFinest())
                                {
                                    paramsLogging(stepElement, stepParameter.getName(), stepParameter.getValue());
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (VWException e)
        {
            e.printStackTrace();
            
            logger.error(m_classname, method, e);
            
            throw e;
        }
        finally
        {
            if (logger.isFinest())
            {
                logger.finest(m_classname, method, "Exit updateStepElementParameters()...");
            }
        }
    }

	/**
	 * This method is used by the autoLaunch() method to find the PEConnectionPoint object
	 * with the specified connection point name.
	 * 
	 * @return The PEConnectionPoint instance that matches the connection point name.
	 * @throws Exception
	 */
    private PEConnectionPoint findPEConnectionPoint() throws Exception	
	{
        final String method = "findPEConnectionPoint";
        //Fetch the domain of the task's object store to look up its connection points
		ObjectStore objStore = m_task.getObjectStore();
		
		PropertyFilter pf = new PropertyFilter();
		// Only the Domain property is fetched, which is all the lookup needs.
		pf.addIncludeProperty(0, null, null, "Domain");
		
		objStore.fetchProperties(pf);

		Domain domain = objStore.get_Domain();

		PEConnectionPointSet connPointSet = domain.get_PEConnectionPoints();
		// Returns the first connection point whose name matches.
		for(Iterator it = connPointSet.iterator(); it.hasNext();)
		{
			PEConnectionPoint connPoint = (PEConnectionPoint)it.next();
			String name = connPoint.get_Name();
			if ((m_connectionPointName != null) && (name.compareTo(m_connectionPointName) == 0))
            {
                if (logger.isFinest())
        		{
		        	logger.finest(m_classname, method, "connectionPoint = " + connPoint.get_Name());
        		}
                
                return connPoint;
            }
		}

		VWException vwe = new VWException("filenet.pe.ce.casehandlers.CaseWorkflowLauncher.NoCPForName", 
		    "The connection point {0} is not found.", m_connectionPointName);
		logger.error(m_classname, method, vwe);
		throw vwe;
	}

	/**
	 * This method is used by the autoLaunch() method to return a VWSession instance for 
	 * accessing the Process Engine.
	 * 
	 * @return The VWSession instance.
	 * @throws VWException
	 */
    private VWSession getVWSession(String vwBootstrapURL) throws VWException
	{
        final String method = "getVWSession";
        VWSession session = new VWSession(vwBootstrapURL);

		if (logger.isFinest())
		{
			logger.finest(m_classname, method, "created session for bootstrapurl: " + vwBootstrapURL);
		}
		
		return session;
	}

	/**
	 * This method is used by the constructInitialValuesForAutoLaunch() method to get 
	 * the task initiating document out of the task.
	 * 
	 * @return The initiating document.
	 * @throws Exception
	 */
    private Document getInitiatingDocument() throws Exception
	{
        final String method = "getInitiatingDocument";
        Document initiatingDocument = null;

		// The initiating document is read only if it is already present in the cached task
		// properties; otherwise null is returned and no F_MAINATTACHMENT is sent.
		if (m_task.getProperties().isPropertyPresent("CmAcmInitiatingDocument"))
		{
			initiatingDocument = (Document)m_task.getProperties().getObjectValue("CmAcmInitiatingDocument");
			if (logger.isFinest())
			{
			    logger.finest(m_classname, method, "initiatingDocument: " + initiatingDocument);
			}
		}

		return initiatingDocument;
	}

	/**
	 * This method is used by the getMatchedFields...() methods to get 
	 * all the properties of the Case Folder.
	 * 
	 * @return The Properties object for the Case Folder.
	 * @throws Exception
	 */
    private Properties getCaseProperties() throws Exception {
   		final String method = "getCaseProperties";

   		Properties props = null;
		try {
		    if (m_caseFolder != null) {
		        props = m_caseFolder.getProperties();
		    }
		    
		    return props;

		} catch (EngineRuntimeException e) {
			// A folder whose properties are not in the cache yields null, and callers then map no
			// case properties instead of failing.
			if (e.getExceptionCode() == ExceptionCode.API_PROPERTY_NOT_IN_CACHE) {
	    		if (logger.isFinest()) {
	    		    logger.finest(m_classname, method, "API_PROPERTY_NOT_IN_CACHE: errors in getting properties for Case Folder.");
	    		}
	    		
	    		return null;
			} else {
		    	logger.error(m_classname, method, e);
		    	
		         throw e;
			}
		}

   	}

	/**
	 * This method is used by the process...() methods to find the Case Folder 
	 * properties whose symbolic names and types match the workflow data fields.
	 * 
	 * @return The Hashtable of the matched fields.
	 * @throws Exception
	 */
    private Hashtable getMatchedFieldsFromCaseProps() throws Exception 
	{	
   		final String method = "getMatchedFields";

		VWFieldDefinition [] fieldDefs = null;
	    Hashtable launchFieldsTable = new Hashtable();

    	try {

			Properties props = getCaseProperties();
			if (props == null ) {
			    return launchFieldsTable;
			}
	    	
		    fieldDefs = m_vwWorkflowSignature.getFieldDefinitions();
	    	if (fieldDefs == null ) {
	    		return launchFieldsTable;
	    	}
			// go through workflow signature to search matched property
	    	for (int i = 0; i < fieldDefs.length; i++) {
		        String fieldName = fieldDefs[i].getName();
			    int fieldType = fieldDefs[i].getFieldType();
			    if (props.isPropertyPresent(fieldName)) {
			    	ClassDescription cd = m_caseFolder.get_ClassDescription();
			    	PropertyDescriptionList pSet = cd.get_PropertyDescriptions();
			        Iterator<PropertyDescription> itp = pSet.iterator();
			        Cardinality cardinality = null;
			        TypeID tid = null;
			        boolean foundProperty = false;
			        // Find the CE property description that matches the field name
			        while (itp.hasNext()) {
			        	PropertyDescription pd = itp.next();
			        	pd.getProperties();
						cardinality = pd.get_Cardinality();
						// Only single and list properties are compared; descriptions of any other
						// cardinality are passed over.
						if (cardinality == Cardinality.SINGLE || cardinality == Cardinality.LIST) {
						    try {
						        if (pd.get_SymbolicName().compareTo(fieldName) == 0) {
						        	tid = pd.get_DataType();			            		
						        	// A property matches a field only if both the name and the
						        	// type pair agree; field type codes 4, 1, 16, 2 and 8 are
						        	// paired with BOOLEAN, LONG, DATE, STRING and DOUBLE, and any
						        	// other property type is never mapped.
						        	if 	(   (tid == TypeID.BOOLEAN && fieldType == 4)
						    	    		 || (tid == TypeID.LONG && fieldType == 1)
						    		   		 || (tid == TypeID.DATE && fieldType == 16)
						    		   		 || (tid == TypeID.STRING && fieldType == 2)
						    		   		 || (tid == TypeID.DOUBLE && fieldType == 8)) {
						        		foundProperty = true;			            			
						    		}
									// The loop stops at the first description with the matching
									// symbolic name, even when its type does not match, so
									// foundProperty stays false and cardinality holds that
									// description's value.
									break;			            							            		
								}
						    } catch (EngineRuntimeException e) {
								// A description whose symbolic name is not in the cache is logged
								// and skipped; any other engine error on that description is also
								// swallowed here, and the search goes on.
								if (e.getExceptionCode() == ExceptionCode.API_PROPERTY_NOT_IN_CACHE) {
									if (logger.isFinest()) {
										logger.finest(m_classname, method, "API_PROPERTY_NOT_IN_CACHE: errors in getting symbolic name for this PropertyDescription: " + pd.get_Name());
									}
								}
						    }
						}
					}
			    	if (foundProperty) {
						Object val = getPropertyValue(props, fieldName, cardinality);		    	
			    		if (logger.isFinest()) {
			    			logger.finest(m_classname, method, "found matched property: " + fieldName + ", type: " + tid.getValue());
							valuesLogging(fieldName, val);
			    		}
						if (val != null) {
							// Empty list values are dropped so an empty array is never sent as a
							// launch value; null values are dropped too.
							if (val instanceof Object[]) {
								if (((Object[]) val).length != 0) {
									launchFieldsTable.put(fieldName, val);
								}
							} else {
								launchFieldsTable.put(fieldName, val);
							}
						}
			    	}
		        }
		    }
		} catch (Exception t) {
			throw t;
		}

		return launchFieldsTable;

	}

	/**
	 * This method is used by the getMatchedFields...() methods to get the property
	 * value of the specified property of the Case Folder.
	 * 
	 * @param props The Properties object for the Case folder.
	 * @param propName The name of the property.
	 * @param cardinality The cardinality of the property.
	 * @return The value of the specified property.
	 */
	private Object getPropertyValue(Properties props, String propName, Cardinality cardinality) {
		final String method = "getPropertyValue";
		
	    if (cardinality.equals(Cardinality.LIST)) {
	        Object objList = props.getObjectValue(propName);
	        // A LIST property value is turned into an Object[] for the Process Engine; a null list
	        // value would throw here.
	        return ((List) objList).toArray();
	    } else if (cardinality.equals(Cardinality.SINGLE)) {
	        return props.getObjectValue(propName);
        }

	    if (logger.isFinest()) {
	        logger.finest(m_classname, method, "The cardinality of property is not supported in property mapping: " + propName);
	    }

		// Any cardinality other than LIST or SINGLE yields null, which the callers treat as no
		// value.
		return null;
	}
    
	/**
	 * This method will prepare a string representation of the Document instance that will 
	 * used as the attachment object for the F_MAINATTACHMENT field instance. The format
	 * of the returned string: 
	 * 
	 * <name>||3|3|<object-store>|<version-series-id>
	 * 
	 * followed by "|-1" for a released non-current version, or by "|<document-id>" 
	 * for any other non-current version.
	 * 
	 * @param doc The Document instance.
	 * @param objStoreName The name of the Filenet Object Store where the Document instance is stored.
	 * @return The String representation of the Document.
	 * @throws Exception
	 */
    private String documentString(Document doc, String objStoreName) throws Exception {
   		final String method = "documentString";

		StringBuffer docSB = new StringBuffer();
		// The name stays empty when it cannot be read, so the string then starts with "||3|3|";
		// the error is logged but never rethrown.
		String docName = "";
		try {
	   		docName = doc.get_Name();
		} catch (EngineRuntimeException e) {
			if (e.getExceptionCode() == ExceptionCode.API_PROPERTY_NOT_IN_CACHE) {
	    		if (logger.isFinest()) {
	    			logger.finest(m_classname, method, "API_PROPERTY_NOT_IN_CACHE for NAME, leave it empty");}
			} else {
		    	logger.error(m_classname, method, e);
			}
		}
		// Builds "<name>||3|3|<object store>|<version series id>"; for a name of "Doc" in store
		// "OS1" the current version gives "Doc||3|3|OS1|{series id}".
		docSB.append(docName + "||3|3|" + objStoreName + "|");
		if (doc.get_IsCurrentVersion()) {
			docSB.append(doc.get_VersionSeries().get_Id());
		} else {
			// A released but not current version appends "|-1"; any other non-current version
			// appends "|" and its own document id.
			if (doc.get_VersionStatus() == VersionStatus.RELEASED) {
				docSB.append(doc.get_VersionSeries().get_Id() + "|-1");
			} else {
				PropertyFilter pf = new PropertyFilter();
				pf.addIncludeProperty(0, null, null, "Id");
		 		VersionSeries vs = doc.get_VersionSeries();
		 		vs.fetchProperties(pf);
				docSB.append(vs.get_Id() + "|" + doc.get_Id());
			}
		}
		if (logger.isFinest()) {
			logger.finest(m_classname, method, "got initiating document: " + docSB.toString());
		}
		return docSB.toString();
	}
    

    /**
     * This method will prepare a string representation of the CM8 Document instance that will 
     * used as the attachment object for the F_MAINATTACHMENT field instance. The format
     * of the returned string: 
     * 
     * <name>||3|4|<library-name>|<pid>
     * 
     * @param doc The Document instance.
     * @param objStore The object store used to look up the CM8 library name.
     * @return The String representation of the Document.
     * @throws Exception
     */
     private String documentCM8String(Document doc, ObjectStore objStore) throws Exception {
    		final String method = "documentCM8String";

 		StringBuffer docSB = new StringBuffer();
 		String docName = "";
 		try {
 	   		docName = doc.get_Name();
 		} catch (EngineRuntimeException e) {
 			if (e.getExceptionCode() == ExceptionCode.API_PROPERTY_NOT_IN_CACHE) {
 	    		if (logger.isFinest()) {
 	    			logger.finest(m_classname, method, "API_PROPERTY_NOT_IN_CACHE for NAME, leave it empty");}
 			} else {
 		    	logger.error(m_classname, method, e);
 			}
 		}
 		
 		String libName = getCM8LibraryName(objStore);
 		
 		// Builds "<name>||3|4|<library name>|<CmAcmPID>" for documents of the
 		// CmAcmCM8ProxyDocument class.
 		docSB.append(docName + "||3|4|" + libName +"|");
 		docSB.append(doc.getProperties().getStringValue("CmAcmPID"));
 		
 		if (logger.isFinest()) {
 			logger.finest(m_classname, method, "got initiating document: " + docSB.toString());
 		}
 		return docSB.toString();
 	}
     
     /**
      * This method is used by the updateStepElementParameters() method to trace the 
      * parameter value update for the workflow parameter instance.
      * 
      * @param stepElement The VWStepElement instance for the workflow.
      * @param paramName The name of the parameter instance.
      * @param paramVal The value of the parameter instance.
      */
     private void paramsLogging(VWStepElement stepElement, String paramName, Object paramVal)
	{
        // Called only when finest logging is on; a failed parameter lookup is printed and the
        // value is logged as a single value.
        final String method = "paramsLogging";
	
		if (paramVal == null)
	    {
			logger.finest(m_classname, method, paramName + " value: null");
	        return;
	    }
		if (paramVal instanceof Object[])
	    {
			if (((Object[])paramVal).length == 0)
	        {
				logger.finest(m_classname, method, paramName + " value: empty array");
	            return;
	        }
	    }

		boolean bArray = false;
		
		try
        {
            bArray = stepElement.getParameter(paramName).isArray();
        }
        catch (VWException e)
        {
            e.printStackTrace();
        }
		
		if (!bArray)
		{
			logger.finest(m_classname, method, "updating param: " + paramName + " value: " + paramVal.toString());		
		}
		else
		{

		    if (paramVal instanceof VWAttachment[]) {
		        VWAttachment []theArray = (VWAttachment [])paramVal;
		    
    	        for (int i = 0; i < theArray.length; i++)
    	        {
    	        	VWAttachment anAttachment = theArray[i];
	                logger.finest(m_classname, method, "updating " + paramName + "[" + i + "]" + ", value: " + anAttachment.toString());
    	        }
            } else if (paramVal instanceof VWParticipant[]) {
	        	VWParticipant []theArray = (VWParticipant [])paramVal;

		        for (int i = 0; i < theArray.length; i++) {
		        	VWParticipant aParticipant = theArray[i];
	                logger.finest(m_classname, method, "updating " + paramName + "[" + i + "]" + ", value: " + aParticipant.toString());
		        }
	        } else if (paramVal instanceof Integer[]) {
	        	Integer []theArray = (Integer [])paramVal;
		        for (int i = 0; i < theArray.length; i++) {
		        	Integer anInt = theArray[i];
	                logger.finest(m_classname, method, "updating " + paramName + "[" + i + "]" + ", value: " + anInt.toString());
		        }
		    } else if (paramVal instanceof Date[]) {
	        	Date []theArray = (Date [])paramVal;
		        for (int i = 0; i < theArray.length; i++) {
		        	Date aDate = theArray[i];
	                logger.finest(m_classname, method, "updating " + paramName + "[" + i + "]" + ", value: " + aDate.toString());
		        }
		    } else if (paramVal instanceof String[]) {
	        	String []theArray = (String [])paramVal;
		        for (int i = 0; i < theArray.length; i++) {
		        	String aString = theArray[i];
	                logger.finest(m_classname, method, "updating " + paramName + "[" + i + "]" + ", value: " + aString.toString());
		        }
		    } else if (paramVal instanceof Boolean[]) {
	        	Boolean []theArray = (Boolean [])paramVal;
		        for (int i = 0; i < theArray.length; i++) {
		        	Boolean aBoolean = theArray[i];
	                logger.finest(m_classname, method, "updating " + paramName + "[" + i + "]" + ", value: " + aBoolean.toString());
		        }
		    } else if (paramVal instanceof Double[]) {
	        	Double []theArray = (Double [])paramVal;
		        for (int i = 0; i < theArray.length; i++) {
		        	Double aDouble = theArray[i];
	                logger.finest(m_classname, method, "updating " + paramName + "[" + i + "]" + ", value: " + aDouble.toString());
		        }
		    } else {
		    	logger.finest(m_classname, method, "updating param: " + paramName + " value: " + paramVal.toString());		
		    }
		}
	}

     /**
      * This method is used by the process...() methods to trace the 
      * workflow field and value.
      * 
      * @param objName The name of the field instance.
      * @param objValue The value of the field instance.
      */
     private void valuesLogging(String objName, Object objValue)
     {
        final String method = "valuesLogging";

         if (objValue == null)
         {
        	 logger.finest(m_classname, method, objName + " value: null");
             return;
         }
         
         if (objValue instanceof Object[])
         {
             if (((Object [])objValue).length == 0)
             {
            	 logger.finest(m_classname, method, objName + " value: empty array");
                 return;
             }
         }
         
         if (objValue instanceof VWAttachment[])
         {
             VWAttachment []theArray = (VWAttachment [])objValue;
         
             for (int i = 0; i < theArray.length; i++)
             {
                 VWAttachment anAttachment = theArray[i];
            	 logger.finest(m_classname, method, objName + "[" + i + "]" + ", value: " + anAttachment.toString());
             }
         }
         else if (objValue instanceof VWParticipant[])
         {
             VWParticipant []theArray = (VWParticipant [])objValue;

             for (int i = 0; i < theArray.length; i++)
             {
                 VWParticipant aParticipant = theArray[i];
            	 logger.finest(m_classname, method, objName + "[" + i + "]" + ", value: " + aParticipant.toString());
             }
         }
         else if (objValue instanceof Integer[])
         {
             Integer []theArray = (Integer [])objValue;
             for (int i = 0; i < theArray.length; i++)
             {
                 Integer anInt = theArray[i];
            	 logger.finest(m_classname, method, objName + "[" + i + "]" + ", value: " + anInt.toString());
             }
         }
         else if (objValue instanceof Date[])
         {
             Date []theArray = (Date [])objValue;
             for (int i = 0; i < theArray.length; i++)
             {
                 Date aDate = theArray[i];
            	 logger.finest(m_classname, method, objName + "[" + i + "]" + ", value: " + aDate.toString());
             }
         }
         else if (objValue instanceof String[])
         {
             String []theArray = (String [])objValue;
             for (int i = 0; i < theArray.length; i++)
             {
                 String aString = theArray[i];
            	 logger.finest(m_classname, method, objName + "[" + i + "]" + ", value: " + aString.toString());
             }
         }
         else if (objValue instanceof Boolean[])
         {
             Boolean []theArray = (Boolean [])objValue;
             for (int i = 0; i < theArray.length; i++)
             {
                 Boolean aBoolean = theArray[i];
            	 logger.finest(m_classname, method, objName + "[" + i + "]" + ", value: " + aBoolean.toString());
             }
         }
         else if (objValue instanceof Double[])
         {
             Double []theArray = (Double [])objValue;
             for (int i = 0; i < theArray.length; i++)
             {
                 Double aDouble = theArray[i];
            	 logger.finest(m_classname, method, objName + "[" + i + "]" + ", value: " + aDouble.toString());
             }
         }
         else if (objValue instanceof Object[])
         {
             Object []theArray = (Object [])objValue;
             for (int i = 0; i < theArray.length; i++)
             {
                 // A null array element here would throw NullPointerException while logging.
                 String aString = theArray[i].toString();
            	 logger.finest(m_classname, method, objName + "[" + i + "]" + ", value: " + aString.toString());
             }
         }
         else
         {
        	 logger.finest(m_classname, method, objName + " value: " + objValue.toString());
         }
     }
     
     
     /**
      * This method is used by the autoLaunch() and manualLaunch() methods to get the 
      * property mapping list from the custom object associated with the task.
      * 
      * @param task The Case Task instance.
      * @return A Filenet StringList object that is a conversion from a Collection<String> added to a CustomObject property
      * @throws Exception
      */
     private StringList getFileMappingFromTask(CmTask task) throws Exception
     {

    	 final String method = "getFileMappingFromTask";
    	 StringList list = null;
    	 CustomObject co = null;
    	 PropertyFilter pf = null;
    	 
    	 // A null filter refreshes the task with all of its properties so the
    	 // CmAcmWorkflowParameters check reads current values.
    	 task.refresh(pf);
    	 
    	 if (task.getProperties().isPropertyPresent(TASK_WORKFLOW_PARAMETERS))
    	 {
    		 co = (CustomObject)task.getProperties().getObjectValue(TASK_WORKFLOW_PARAMETERS);
    		 list = getFileMappingFromCustomObject(co);
    	 }
    	 else
    	 {
        	 if (logger.isFinest())
             {
                 logger.finest(m_classname, method, "The " + TASK_WORKFLOW_PARAMETERS + " property is not present for task (GUID): " + task.get_Id());
             }
    	 }
    	 
    	 return list;

     }
     

	 /**
	  * This method is used to get the property map from a custom object, either the
	  * one associated with the task or the one passed in by the CFS module.
	  * 
	  * @param co The CustomObject instance.
	  * @return StringList. This is the StringList associated with the
	  * CmAcmPropertyMap Property.
	  * @throws Exception
	  */
     private StringList getFileMappingFromCustomObject(CustomObject co) throws Exception
     {
    	final String method = "getFileMappingFromCustomObject";
     	StringList list = null;
 		if (co != null) 
 		{
 			PropertyFilter pf = null;
 			// The custom object is refreshed before reading CmAcmPropertyMap so the list reflects
 			// the server copy.
 			co.refresh(pf);
 			
 			// A null or empty list here makes the callers fall back to matching case properties by
 			// field name.
 			list = co.getProperties().getStringListValue(TASK_CUSTOM_OBJECT_PROPERTY_MAP);
 			
        	if (logger.isFinest())
            {
                logger.finest(m_classname, method, "Retrieved String List of File Mapping from the custom object");
            }

 		}
 		else
 		{
        	if (logger.isFinest())
            {
                logger.finest(m_classname, method, "Custom object is null.");
            }
 		}
 		
 		return list;
     }

    /**
     * This method is used by the process...() methods to find matched 
     * fields in the Case Folder as in the workflow. Each entry of the list has the
     * form "<workflow field name>=<property symbolic name>".
     * 
     * @return The Hashtable of the matched fields.
     * @throws Exception
     */
    private Hashtable getMatchedFieldsFromMappingList(StringList list) throws Exception 
	{	
   		final String method = "getMatchedFieldsFromMappingList";

   		Hashtable launchFieldsTable = new Hashtable();
    	
		Properties props = getCaseProperties();
		if (props == null ) 
		{
		    return launchFieldsTable;
		}
        			
        for (Iterator i = list.iterator(); i.hasNext(); )
        {
            String sPairs = (String)i.next();
            
            // Blank entries and the literal text "null" are skipped, as are entries with no '='.
            if ((sPairs != null) && (sPairs.length() > 0) && (sPairs.compareTo("null") != 0))
	        {
	            if (logger.isFinest())
	        	{
	                logger.finest(m_classname, method, "value from propertyMap StringList: " + sPairs);
	        	}
	
	            //parse the key and value from sPairs
	            int nIndex = sPairs.indexOf('=');
	            if (nIndex == -1)
	            {
	                continue;
	            }
	
	            //Get workflow data field name and Case object Document property name
	            String WFDataFieldName = sPairs.substring(0, nIndex).trim();
	            // Everything after the first '=' is the symbolic name, so "A=B=C" maps field "A"
	            // to property "B=C".
	            String CESymbolicName = sPairs.substring(nIndex + 1);
	
	        	try 
	        	{
	                VWFieldDefinition WFFieldDef = m_vwWorkflowSignature.findField(WFDataFieldName);
	
	                // Entries naming a field the workflow does not define are skipped.
	                if (WFFieldDef == null)
	    	            continue;
	                
	                int WFFieldType = WFFieldDef.getFieldType();

    	            if (props.isPropertyPresent(CESymbolicName))
        	        {
            			ClassDescription cDescription = m_caseFolder.get_ClassDescription();
        				PropertyDescriptionList pDescriptionList = cDescription.get_PropertyDescriptions();
            			Iterator iterator = pDescriptionList.iterator();
            			
            			Cardinality cardinality = null;
            			TypeID tid = null;
            			boolean isTypeMatched = false;
            			
            			while (iterator.hasNext())
            			{
            				PropertyDescription pd = (PropertyDescription)iterator.next();
            				if (pd.get_SymbolicName().equals(CESymbolicName))
        				    {
            					cardinality = pd.get_Cardinality();
            					tid = pd.get_DataType();
            					
            					// Uses the same property-type to field-type pairing as
            					// getMatchedFieldsFromCaseProps so both mapping paths accept the
            					// same types.
            					if 	(   (tid == TypeID.BOOLEAN && WFFieldType == 4)
        							 || (tid == TypeID.LONG && WFFieldType == 1)
        							 || (tid == TypeID.DATE && WFFieldType == 16)
        							 || (tid == TypeID.STRING && WFFieldType == 2)
        							 || (tid == TypeID.DOUBLE && WFFieldType == 8)
        					       )
        			        {
        						isTypeMatched = true;
        			        }
            					
            					break;
        				    }
            			}
            			
            			if(isTypeMatched)
            			{
                    		Object val = getPropertyValue(props, CESymbolicName, cardinality);		    	
    			    		if (logger.isFinest()) 
                       		{
    			    			logger.finest(m_classname, method, "found matched property: " + WFDataFieldName + ", type: " + tid.getValue());
    							valuesLogging(WFDataFieldName, val);
    			    		}
                       		if (val != null)
                       		{
                       			if (val instanceof Object[])
                       			{
       								if (((Object[]) val).length != 0)
       								{
       								    // A later entry for the same workflow field replaces an
       								    // earlier one, since the table is keyed by field name.
       								    launchFieldsTable.put(WFDataFieldName, val);
       								}
                       			}
                       			else
                       			{
                       				launchFieldsTable.put(WFDataFieldName, val);
                       			}
                       		}
            			}
        	        }
	            	
	        	}
				catch (Exception t)
				{
				    throw t;
				}
	        }
	    } 
        			
		return launchFieldsTable;

	}

    /**
     * This method is used to get the CM8 library name of the document(s) that were selected for 
     * the creation of the CM Case. This method will retrieve the library name from the default
     * Integration Data custom object of the CmAcmCreateCM8CaseSubscription class.
     * 
     * @param objStore The object store
     * @return String. The name of the library where the CM8 documents reside.
     * @throws Exception
     */
    public String getCM8LibraryName(ObjectStore objStore) throws Exception
    {

        final String method = "getCM8LibraryName";
        CustomObject IntgData = null;
        //get subscription Integration data 
        ClassDefinition classDef = Factory.ClassDefinition.fetchInstance(objStore, "CmAcmCreateCM8CaseSubscription", null);
    	
        PropertyDefinitionList pdl = classDef.get_PropertyDefinitions();

        for (Iterator<PropertyDefinition> iter = pdl.iterator(); iter.hasNext();)
        {
            PropertyDefinition pd = iter.next();

            String symName = pd.get_SymbolicName();
            
            if (symName.compareTo("CmAcmIntegrationData") == 0)
            {
                try {
                    // Any failure reading the default object leaves IntgData null and is reported
                    // by the check below.
                    IntgData = (CustomObject)pd.getProperties().get("PropertyDefaultObject").getEngineObjectValue();
                } catch (Exception e) {}
                
                // Only the first property definition named CmAcmIntegrationData is used.
                break;
            }
        }
         
        if (IntgData == null)
        {
        	String errMsg = "getCM8LibraryName(): Subscription's Integration Data Object is null";

         	Exception error = new Exception(errMsg);
            logger.error(m_classname, method, error);
        	throw error;

        }

        // Refreshes so the library name is read from the server rather than from an empty cache.
        IntgData.refresh();

        return IntgData.getProperties().getStringValue("CmAcmLibraryName");
 
    }


}
