/*
 * Checks the two-step launch: getLaunchStep prepares a StepElementData from the case folder
 * without creating a work object, and manualLaunch dispatches such data, possibly copied from a
 * step element a client edited, for the task. The tests compare the step's parameters, reduced by
 * parameterValues to a map of those holding values, and the fields of the single work object
 * afterwards. The last test checks the messages for null or incomplete step data and that nothing
 * is dispatched.
 */
package filenet.pe.ce.casehandlers;

import filenet.vw.api.VWException;
import filenet.vw.api.VWParameter;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWWorkflowSignature;

import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ManualLaunchTest
{
	private final CaseFixture c = new CaseFixture();

	@Test
	void getLaunchStepPreparesAStepWithoutLaunching() throws Exception
	{
		StepElementData data = c.launcher.getLaunchStep(c.caseFolder, "Review", c.session);

		assertEquals("Review", data.getWorkflowName());
		assertEquals(32, data.getWorkObjectNumber().length());
		// Payee gets no value from the case, so only Customer and Amount remain after
		// parameterValues drops nulls.
		assertEquals(Map.of("Customer", "Ann Lee", "Amount", 1250.0), parameterValues(data));
		assertTrue(c.session.getWorkObjects().isEmpty());
	}

	@Test
	void getLaunchStepMapsThroughACustomObjectThatHasAPropertyMap() throws Exception
	{
		// The overload taking an object maps through its CmAcmPropertyMap; an empty map falls back
		// to matching by name.
		StepElementData mapped = c.launcher.getLaunchStep(c.caseFolder, CaseFixture.propertyMap("Payee=Customer"), "Review", c.session);
		StepElementData unmapped = c.launcher.getLaunchStep(c.caseFolder, CaseFixture.propertyMap(), "Review", c.session);

		assertEquals(Map.of("Payee", "Ann Lee"), parameterValues(mapped));
		assertEquals(Map.of("Customer", "Ann Lee", "Amount", 1250.0), parameterValues(unmapped));
	}

	@Test
	void manualLaunchDispatchesTheLaunchStep() throws Exception
	{
		StepElementData data = c.launcher.getLaunchStep(c.caseFolder, "Review", c.session);

		c.launcher.manualLaunch(c.task, data, c.session);

		VWStepElement wob = c.session.getWorkObjects().get(0);
		Map<String, Object> fields = c.onlyWorkObject();
		// The dispatched work object keeps the number assigned when the step was prepared.
		assertEquals(data.getWorkObjectNumber(), wob.getWorkObjectNumber());
		assertEquals("Review claim", fields.get("F_Subject"));
		assertEquals(c.caseFolder.get_Id().toString(), fields.get("F_CaseFolder").toString());
		assertEquals(c.task.get_Id().toString(), fields.get("F_CaseTask").toString());
		assertEquals("This workflow is launched on Task (guid = " + c.task.get_Id() + ")", fields.get("F_Text"));
		assertEquals("Ann Lee", fields.get("Customer"));
		assertEquals(1250.0, fields.get("Amount"));
	}

	@Test
	void manualLaunchTakesTheStepDataAndTheTaskPropertyMap() throws Exception
	{
		c.task.getProperties().putValue("CmAcmWorkflowParameters", CaseFixture.propertyMap("Payee=Customer"));
		// The step is built as a client would edit it, with its own subject, comment, response and
		// parameter values, before being copied into StepElementData.
		VWStepElement client = c.session.createLaunchStepElement(new String[] {"F_Subject", "F_Comment"},
				new Object[] {"Urgent review", "Call first"}, "Review");
		client.setSelectedResponse("Approve");
		client.setParameterValue("Customer", "Bo", false);
		client.setParameterValue("Amount", 9.0, false);
		client.setParameterValue("Payee", "Cy", false);

		c.launcher.manualLaunch(c.task, new StepElementData(client), c.session);

		VWStepElement wob = c.session.getWorkObjects().get(0);
		assertEquals(client.getWorkObjectNumber(), wob.getWorkObjectNumber());
		assertEquals("Urgent review", wob.getSubject());
		assertEquals("Call first", wob.getComment());
		assertEquals("Approve", wob.getSelectedResponse());
		// The task's map decides the fields: Payee gets the case's Customer and the Customer field
		// stays empty, while the parameters keep the client's Customer and Payee values and
		// Amount's 9.0 is not among them.
		assertEquals("Ann Lee", wob.getFieldValues().get("Payee"));
		assertNull(wob.getFieldValues().get("Customer"));
		assertEquals(Map.of("Customer", "Bo", "Payee", "Cy"), parameterValues(new StepElementData(wob)));
	}

	@Test
	void manualLaunchRefusesIncompleteStepData() throws Exception
	{
		// A workflow with an empty name is registered so that a step without a workflow name can
		// be created at all.
		c.session.addWorkflow(new VWWorkflowSignature("", List.of(), List.of()));
		StepElementData noName = new StepElementData(c.session.createLaunchStepElement(new String[0], new Object[0], ""));
		// Built with ~F_WobNum set to an empty string; manualLaunch is expected to reject it with
		// a message naming F_WobNum.
		StepElementData noWobNum = new StepElementData(c.session.createLaunchStepElement(new String[] {"~F_WobNum"}, new Object[] {""}, "Review"));

		assertEquals("The StepElementData object is null.",
				assertThrows(VWException.class, () -> c.launcher.manualLaunch(c.task, null, c.session)).getMessage());
		assertTrue(assertThrows(VWException.class, () -> c.launcher.manualLaunch(c.task, noName, c.session)).getMessage().contains("F_WorkflowName"));
		assertTrue(assertThrows(VWException.class, () -> c.launcher.manualLaunch(c.task, noWobNum, c.session)).getMessage().contains("F_WobNum"));
		// None of the three refused calls may leave a work object behind.
		assertTrue(c.session.getWorkObjects().isEmpty());
	}

	/** The step's parameters that have a value, by name. */
	private static Map<String, Object> parameterValues(StepElementData data)
	{
		// Null values are filtered first because Collectors.toMap throws on a null value; it would
		// also throw if two parameters shared a name.
		return Arrays.stream(data.getParameters()).filter(p -> p.getValue() != null)
			.collect(Collectors.toMap(StepElementData.StepElementParameter::getName, StepElementData.StepElementParameter::getValue));
	}
}
