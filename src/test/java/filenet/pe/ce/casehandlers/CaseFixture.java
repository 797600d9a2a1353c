/*
 * Builds one case per test: connection point CP1 in the domain of object store OS1, a case folder
 * with Customer, Amount and Tags, a task coordinated by that folder, and a Review workflow on a
 * session opened at the URL made from the same URI and CP1. The field initialisers create the
 * objects and the constructor links them, so uri and CP1 must stay in agreement across both. The
 * static helpers build string lists and property map objects, and onlyWorkObject asserts that
 * exactly one work object exists before returning its fields.
 */
package filenet.pe.ce.casehandlers;

import com.filenet.api.admin.PEConnectionPoint;
import com.filenet.api.collection.PEConnectionPointSet;
import com.filenet.api.collection.StringList;
import com.filenet.api.constants.Cardinality;
import com.filenet.api.constants.TypeID;
import com.filenet.api.core.CmTask;
import com.filenet.api.core.Connection;
import com.filenet.api.core.CustomObject;
import com.filenet.api.core.Domain;
import com.filenet.api.core.Folder;
import com.filenet.api.core.ObjectStore;
import com.filenet.api.meta.ClassDescription;
import com.filenet.api.meta.PropertyDescription;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWParameter;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.server.VWBootstrapURL;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * A case in the stand-ins: an object store whose domain has connection point CP1, a case folder
 * with Customer, Amount and Tags, a task on it, and the workflow "Review" on an engine state of
 * its own.
 */
class CaseFixture
{
	private static int s_engines = 0;

	final String uri = "ce://engine" + (++s_engines);
	final PEConnectionPoint connPoint = new PEConnectionPoint();
	final ObjectStore objStore = new ObjectStore();
	final Folder caseFolder = new Folder();
	final CmTask task = new CmTask();
	/**
	 * Field initialisers run in declaration order, so uri is already set when the bootstrap URL is
	 * built here.
	 */
	final VWSession session = new VWSession(new VWBootstrapURL(uri, "CP1").toString());
	final CaseWorkflowLauncher launcher = new CaseWorkflowLauncher();

	CaseFixture()
	{
		// The Connection repeats uri so the connection point and the session lead to the same
		// engine URL.
		connPoint.getProperties().putValue("Name", "CP1").putValue("Connection", new Connection(uri));
		PEConnectionPointSet connPoints = new PEConnectionPointSet();
		connPoints.add(connPoint);
		Domain domain = new Domain();
		domain.getProperties().putValue("PEConnectionPoints", connPoints);
		objStore.getProperties().putValue("Name", "OS1").putValue("Domain", domain);

		caseFolder.getProperties().putValue("ClassDescription", new ClassDescription("ClaimCase",
				new PropertyDescription("Customer", Cardinality.SINGLE, TypeID.STRING),
				new PropertyDescription("Amount", Cardinality.SINGLE, TypeID.DOUBLE),
				new PropertyDescription("Tags", Cardinality.LIST, TypeID.STRING)))
			.putValue("Customer", "Ann Lee").putValue("Amount", 1250.0).putValue("Tags", stringList("urgent", "car"));
		task.getProperties().putValue("Name", "Review claim").putValue("Coordinator", caseFolder).putValue("ObjectStore", objStore);

		// Payee is a field and a parameter with no case property of that name, so it is only
		// filled through a property map entry such as Payee=Customer.
		session.addWorkflow(new VWWorkflowSignature("Review",
				List.of(new VWFieldDefinition("F_CaseFolder", 32, ""), new VWFieldDefinition("F_CaseTask", 32, ""),
						new VWFieldDefinition("F_Subject", 2, "\"\""), new VWFieldDefinition("Customer", 2, "\"\""),
						new VWFieldDefinition("Amount", 8, "0.0"), new VWFieldDefinition("Tags", 2, ""),
						new VWFieldDefinition("Payee", 2, "\"\"")),
				List.of(new VWParameter("Customer", 3, false), new VWParameter("Amount", 1, false), new VWParameter("Payee", 2, false))));
	}

	static StringList stringList(String... values)
	{
		StringList list = new StringList();
		list.addAll(List.of(values));
		return list;
	}

	static CustomObject propertyMap(String... entries)
	{
		CustomObject co = new CustomObject();
		// With no entries the object still gets an empty CmAcmPropertyMap list rather than none.
		co.getProperties().putValue("CmAcmPropertyMap", stringList(entries));
		return co;
	}

	/** The field values of the one work object that the engine holds. */
	Map<String, Object> onlyWorkObject()
	{
		List<VWStepElement> workObjects = session.getWorkObjects();
		// Fails the test unless exactly one work object exists, so an extra launch or a failed one
		// shows up here.
		assertEquals(1, workObjects.size());
		return workObjects.get(0).getFieldValues();
	}
}
