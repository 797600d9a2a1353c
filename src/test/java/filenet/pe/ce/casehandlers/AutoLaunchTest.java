/*
 * Checks what CaseWorkflowLauncher.autoLaunch writes into the one work object it creates for a
 * task on the case that CaseFixture builds. Each test adds a workflow, an initiating document, a
 * property map or integration data to a fresh fixture, launches by workflow and connection point
 * name or through a Subscription, and compares the resulting field values. The helpers build
 * documents, subscriptions and the class definition that getCM8LibraryName reads. The last test
 * checks the exception messages and that a failed launch leaves no work object.
 */
package filenet.pe.ce.casehandlers;

import com.filenet.api.admin.ClassDefinition;
import com.filenet.api.admin.PropertyDefinition;
import com.filenet.api.collection.PropertyDefinitionList;
import com.filenet.api.constants.Cardinality;
import com.filenet.api.constants.TypeID;
import com.filenet.api.constants.VersionStatus;
import com.filenet.api.core.CustomObject;
import com.filenet.api.core.Document;
import com.filenet.api.core.VersionSeries;
import com.filenet.api.events.Subscription;
import com.filenet.api.meta.ClassDescription;
import com.filenet.api.meta.PropertyDescription;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWWorkflowSignature;

import org.junit.jupiter.api.Test;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AutoLaunchTest
{
	/**
	 * JUnit makes a new instance for each test method, so every test starts with its own ids and
	 * its own session URL.
	 */
	private final CaseFixture c = new CaseFixture();

	@Test
	void autoLaunchByNameSendsTheTaskAndCaseValues() throws Exception
	{
		VersionSeries series = new VersionSeries();
		c.task.getProperties().putValue("CmAcmInitiatingDocument", document("Claim form", true, null, series));

		c.launcher.autoLaunch(c.task, "Review", "CP1");

		Map<String, Object> wob = c.onlyWorkObject();
		assertEquals("This workflow is launched on Task (guid = " + c.task.get_Id() + ")", wob.get("F_Text"));
		// Because the document is the current version, the attachment string carries its name, the
		// object store name OS1 and the version series id.
		assertEquals("Claim form||3|3|OS1|" + series.get_Id(), wob.get("F_MAINATTACHMENT"));
		assertEquals(c.caseFolder.get_Id().toString(), wob.get("F_CaseFolder").toString());
		assertEquals(c.task.get_Id().toString(), wob.get("F_CaseTask").toString());
		assertEquals("Review claim", wob.get("F_Subject"));
		assertEquals("Ann Lee", wob.get("Customer"));
		assertEquals(1250.0, wob.get("Amount"));
		// The list-valued Tags property arrives as an Object[] holding its elements in order.
		assertArrayEquals(new Object[] {"urgent", "car"}, (Object[])wob.get("Tags"));
	}

	@Test
	void autoLaunchFromSubscriptionMapsThroughTheTaskPropertyMap() throws Exception
	{
		// Only Payee=Customer is expected to take effect: the blank entry, "null", the bare name
		// Amount and Missing=Amount (Missing is no field of Review) add nothing, and with a map
		// present Customer and Amount are no longer matched by name.
		c.task.getProperties().putValue("CmAcmWorkflowParameters",
				CaseFixture.propertyMap("Payee=Customer", "", "null", "Amount", "Missing=Amount"));

		c.launcher.autoLaunch(c.task, subscription("Review", c.connPoint));

		Map<String, Object> wob = c.onlyWorkObject();
		assertEquals("Ann Lee", wob.get("Payee"));
		assertEquals(Set.of("F_Text", "F_CaseFolder", "F_CaseTask", "F_Subject", "Payee"), wob.keySet());
	}

	@Test
	void autoLaunchFromSubscriptionWithAnEmptyPropertyMapMatchesByName() throws Exception
	{
		// A map with no entries is expected to behave like no map at all, so Customer is matched
		// by name.
		c.task.getProperties().putValue("CmAcmWorkflowParameters", CaseFixture.propertyMap());

		c.launcher.autoLaunch(c.task, subscription("Review", c.connPoint));

		assertEquals("Ann Lee", c.onlyWorkObject().get("Customer"));
	}

	@Test
	void casePropertyFitsAFieldOnlyByNameAndTypePair() throws Exception
	{
		Date when = new Date();
		// Each property is paired with a same-named field below; Other is a LONG here but its
		// field has the type code given to the STRING field Code, Empty is an empty list, and
		// Absent has no case property, so these three are expected to be left out.
		c.caseFolder.getProperties().putValue("ClassDescription", new ClassDescription("ClaimCase",
				new PropertyDescription("Flag", Cardinality.SINGLE, TypeID.BOOLEAN),
				new PropertyDescription("Count", Cardinality.SINGLE, TypeID.LONG),
				new PropertyDescription("When", Cardinality.SINGLE, TypeID.DATE),
				new PropertyDescription("Rate", Cardinality.SINGLE, TypeID.DOUBLE),
				new PropertyDescription("Code", Cardinality.SINGLE, TypeID.STRING),
				new PropertyDescription("Other", Cardinality.SINGLE, TypeID.LONG),
				new PropertyDescription("Empty", Cardinality.LIST, TypeID.STRING)))
			.putValue("Flag", true).putValue("Count", 7).putValue("When", when).putValue("Rate", 0.5)
			.putValue("Code", "A1").putValue("Other", 3).putValue("Empty", CaseFixture.stringList());
		c.session.addWorkflow(new VWWorkflowSignature("Types",
				List.of(new VWFieldDefinition("Flag", 4, ""), new VWFieldDefinition("Count", 1, ""),
						new VWFieldDefinition("When", 16, ""), new VWFieldDefinition("Rate", 8, ""),
						new VWFieldDefinition("Code", 2, ""), new VWFieldDefinition("Other", 2, ""),
						new VWFieldDefinition("Empty", 2, ""), new VWFieldDefinition("Absent", 2, "")),
				List.of()));

		c.launcher.autoLaunch(c.task, "Types", "CP1");

		assertEquals(Map.of("F_Text", "This workflow is launched on Task (guid = " + c.task.get_Id() + ")",
				"Flag", true, "Count", 7, "When", when, "Rate", 0.5, "Code", "A1"), c.onlyWorkObject());
	}

	@Test
	void subjectIsSentOnlyWhenTheWorkflowDefaultIsBlank() throws Exception
	{
		// The workflow already gives F_Subject a non-blank default, so the task name is not sent,
		// and with no other fields declared only F_Text is written.
		c.session.addWorkflow(new VWWorkflowSignature("Titled", List.of(new VWFieldDefinition("F_Subject", 2, "\"Set\"")), List.of()));

		c.launcher.autoLaunch(c.task, "Titled", "CP1");

		assertEquals(Set.of("F_Text"), c.onlyWorkObject().keySet());
	}

	@Test
	void attachmentOfProxyAndNonCurrentDocuments() throws Exception
	{
		setLibraryName(libraryData("LIB1"));
		Document proxy = document("Scan", true, null, new VersionSeries());
		// Marking the class CmAcmCM8ProxyDocument makes the attachment use the library name LIB1
		// and the CmAcmPID value instead of the object store name and version series id.
		proxy.getProperties().putValue("ClassDescription", new ClassDescription("CmAcmCM8ProxyDocument")).putValue("CmAcmPID", "PID42");
		VersionSeries series = new VersionSeries();
		Document released = document("Old", false, VersionStatus.RELEASED, series);
		Document superseded = document("Older", false, VersionStatus.SUPERSEDED, series);

		for (Document doc : List.of(proxy, released, superseded))
		{
			c.task.getProperties().putValue("CmAcmInitiatingDocument", doc);
			c.launcher.autoLaunch(c.task, "Review", "CP1");
		}

		List<Object> attachments = c.session.getWorkObjects().stream().map(w -> w.getFieldValues().get("F_MAINATTACHMENT")).toList();
		// A non-current RELEASED version adds -1 after the version series id, while a SUPERSEDED
		// one adds its own document id there.
		assertEquals(List.of("Scan||3|4|LIB1|PID42", "Old||3|3|OS1|" + series.get_Id() + "|-1",
				"Older||3|3|OS1|" + series.get_Id() + "|" + superseded.get_Id()), attachments);
	}

	@Test
	void libraryNameComesFromTheDefaultIntegrationData() throws Exception
	{
		setLibraryName(libraryData("LIB1"));

		assertEquals("LIB1", c.launcher.getCM8LibraryName(c.objStore));
	}

	@Test
	void noIntegrationDataMeansNoLibraryName()
	{
		setLibraryName(null);

		Exception e = assertThrows(Exception.class, () -> c.launcher.getCM8LibraryName(c.objStore));
		assertTrue(e.getMessage().contains("Integration Data Object is null"));
	}

	@Test
	void launchErrorsNameTheirCause()
	{
		VWException noCP = assertThrows(VWException.class, () -> c.launcher.autoLaunch(c.task, "Review", "CP9"));
		assertEquals("The connection point CP9 is not found.", noCP.getMessage());

		// An empty workflow name and a null connection point on the subscription are each
		// rejected.
		assertThrows(VWException.class, () -> c.launcher.autoLaunch(c.task, subscription("", c.connPoint)));
		assertThrows(VWException.class, () -> c.launcher.autoLaunch(c.task, subscription("Review", null)));

		c.session.addWorkflow(new VWWorkflowSignature("Strict", List.of(new VWFieldDefinition("F_Text", 1, "")), List.of()));
		VWException failed = assertThrows(VWException.class, () -> c.launcher.autoLaunch(c.task, "Strict", "CP1"));
		// With F_Text declared under type code 1 the launch fails; the message names the task id
		// and no work object is kept.
		assertTrue(failed.getMessage().startsWith("createLiveWorkObject() for Case Task failed: " + c.task.get_Id() + " with result: "));
		assertTrue(c.session.getWorkObjects().isEmpty());
	}

	private static Document document(String name, boolean current, VersionStatus status, VersionSeries series)
	{
		Document doc = new Document();
		// VersionStatus is null for the current documents, where the tests do not depend on it.
		doc.getProperties().putValue("Name", name).putValue("ClassDescription", new ClassDescription("Document"))
			.putValue("IsCurrentVersion", current).putValue("VersionStatus", status).putValue("VersionSeries", series);
		return doc;
	}

	/**
	 * connPoint is typed Object so a test can also store null under CmAcmWorkflowConnectionPoint.
	 */
	private static Subscription subscription(String workflowName, Object connPoint)
	{
		Subscription subscription = new Subscription();
		subscription.getProperties().putValue("CmAcmWorkflowName", workflowName).putValue("CmAcmWorkflowConnectionPoint", connPoint);
		return subscription;
	}

	private static CustomObject libraryData(String libraryName)
	{
		CustomObject data = new CustomObject();
		data.getProperties().putValue("CmAcmLibraryName", libraryName);
		return data;
	}

	private void setLibraryName(CustomObject integrationData)
	{
		PropertyDefinition pd = new PropertyDefinition();
		// Factory.ClassDefinition.fetchInstance finds the class definition by these symbolic names
		// in the object store's ClassDefinitions list, which each call replaces; the tests expect
		// the library name to come from the default object of CmAcmIntegrationData.
		pd.getProperties().putValue("SymbolicName", "CmAcmIntegrationData").putValue("PropertyDefaultObject", integrationData);
		PropertyDefinitionList definitions = new PropertyDefinitionList();
		definitions.add(pd);
		ClassDefinition classDef = new ClassDefinition();
		classDef.getProperties().putValue("SymbolicName", "CmAcmCreateCM8CaseSubscription").putValue("PropertyDefinitions", definitions);
		c.objStore.getProperties().putValue("ClassDefinitions", List.of(classDef));
	}
}
