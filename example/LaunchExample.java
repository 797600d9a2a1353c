/*
 * Builds a small case in memory, starts its workflow twice and prints what the session then holds.
 * main puts connection point CP1 into the domain of the task's object store, gives the task a case
 * folder and an initiating document, and registers ClaimReview on a session opened at the URL made
 * from the same URI and CP1. The launcher first starts a workflow straight from the task, then
 * prepares a launch step from the case folder and dispatches it with manualLaunch.
 */
import com.filenet.api.admin.PEConnectionPoint;
import com.filenet.api.collection.PEConnectionPointSet;
import com.filenet.api.collection.StringList;
import com.filenet.api.constants.Cardinality;
import com.filenet.api.constants.TypeID;
import com.filenet.api.core.CmTask;
import com.filenet.api.core.Connection;
import com.filenet.api.core.Document;
import com.filenet.api.core.Domain;
import com.filenet.api.core.Folder;
import com.filenet.api.core.ObjectStore;
import com.filenet.api.core.VersionSeries;
import com.filenet.api.meta.ClassDescription;
import com.filenet.api.meta.PropertyDescription;

import filenet.pe.ce.casehandlers.CaseWorkflowLauncher;
import filenet.pe.ce.casehandlers.StepElementData;
import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWParameter;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.server.VWBootstrapURL;

import java.util.List;

/**
 * Sets up a case in the in-memory stand-ins of stubs/, launches a workflow for its task
 * automatically, then gets a launch step and launches it by hand, and prints the work objects
 * that the process engine stand-in holds.
 */
public class LaunchExample
{
	public static void main(String[] args) throws Exception
	{
		// content engine: a connection point in the domain of the task's object store
		PEConnectionPoint connPoint = new PEConnectionPoint();
		connPoint.getProperties().putValue("Name", "CP1").putValue("Connection", new Connection("ce://example"));
		PEConnectionPointSet connPoints = new PEConnectionPointSet();
		connPoints.add(connPoint);
		Domain domain = new Domain();
		domain.getProperties().putValue("PEConnectionPoints", connPoints);
		ObjectStore objStore = new ObjectStore();
		objStore.getProperties().putValue("Name", "OS1").putValue("Domain", domain);

		// the case folder, its initiating document and the task
		StringList tags = new StringList();
		tags.addAll(List.of("urgent", "car"));
		Folder caseFolder = new Folder();
		// Customer, Amount and Tags are described with cardinality and type, because a case
		// property is only copied into a workflow field of the same name whose type fits.
		caseFolder.getProperties().putValue("ClassDescription", new ClassDescription("ClaimCase",
				new PropertyDescription("Customer", Cardinality.SINGLE, TypeID.STRING),
				new PropertyDescription("Amount", Cardinality.SINGLE, TypeID.DOUBLE),
				new PropertyDescription("Tags", Cardinality.LIST, TypeID.STRING)))
			.putValue("Customer", "Ann Lee").putValue("Amount", 1250.0).putValue("Tags", tags);
		Document doc = new Document();
		// A current version, so the main attachment is expected to name its version series rather
		// than this exact document.
		doc.getProperties().putValue("Name", "Claim form").putValue("ClassDescription", new ClassDescription("Document"))
			.putValue("IsCurrentVersion", true).putValue("VersionSeries", new VersionSeries());
		CmTask task = new CmTask();
		task.getProperties().putValue("Name", "Review claim").putValue("Coordinator", caseFolder)
			.putValue("ObjectStore", objStore).putValue("CmAcmInitiatingDocument", doc);

		// process engine: the workflow, at the URL that the connection point leads to
		VWSession session = new VWSession(new VWBootstrapURL("ce://example", "CP1").toString());
		// Customer and Amount are both fields and parameters, matching case property names, while
		// Tags is a field only, so the launch step prepared below carries no Tags parameter.
		session.addWorkflow(new VWWorkflowSignature("ClaimReview",
				List.of(new VWFieldDefinition("F_CaseFolder", 32, ""), new VWFieldDefinition("F_CaseTask", 32, ""),
						new VWFieldDefinition("F_Subject", 2, "\"\""), new VWFieldDefinition("Customer", 2, "\"\""),
						new VWFieldDefinition("Amount", 8, "0.0"), new VWFieldDefinition("Tags", 2, "")),
				List.of(new VWParameter("Customer", 3, false), new VWParameter("Amount", 1, false))));

		CaseWorkflowLauncher launcher = new CaseWorkflowLauncher();
		launcher.autoLaunch(task, "ClaimReview", "CP1");
		// getLaunchStep only prepares the step from the case folder's properties; no work object
		// exists for it until manualLaunch dispatches it with the task.
		StepElementData launchStep = launcher.getLaunchStep(caseFolder, "ClaimReview", session);
		launcher.manualLaunch(task, launchStep, session);

		for (VWStepElement workObject : session.getWorkObjects())
		{
			System.out.println("Work object " + workObject.getWorkObjectNumber() + " of " + workObject.getWorkflowName() + ":");
			// Array values such as the list-valued Tags are wrapped with List.of so they print as
			// their elements instead of an array identity; List.of throws if such an array holds a
			// null.
			workObject.getFieldValues().forEach((name, value) -> System.out.println("  " + name + " = "
					+ (value instanceof Object[] ? List.of((Object[])value) : value)));
		}
	}
}
