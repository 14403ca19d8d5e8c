/*
 * Supplies the shared parameter list panel with job declaration parameters: it creates new ones,
 * copies them, exposes their name and chooser, and reads an edited grid record back into one. Only
 * the name and the chooser are edited. The extra field hooks return no values and add no inputs,
 * which matches the empty field definitions given to the constructor.
 */
package org.cyvelin.admin.client.scheduling;

import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.Record;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.grid.ColumnConfig;

import org.cyvelin.admin.client.AbstractParamListPanel;
import org.cyvelin.admin.client.AdminModule;
import org.cyvelin.admin.client.reports.form.ReportParamChooserForm;
import org.cyvelin.admin.client.scheduling.form.JobDeclarationParamForm;

/**
 * The parameters of a job declaration: a name and a chooser each.
 */
public class ListJobDeclarationParamPanel extends AbstractParamListPanel<JobDeclarationParamForm> {

	public ListJobDeclarationParamPanel(AdminModule adminModule) {
		// Passes no extra field definitions, which pairs with getFields returning an empty array
		// and addFields adding nothing.
		super(adminModule, new FieldDef[0], new ColumnConfig[] {
				new ColumnConfig("NAME", "name", 100, true),
				new ColumnConfig("CHOOSER", "chooserName", 100, true)
		}, 0, 180);
	}

	@Override
	protected JobDeclarationParamForm newParam() {
		return new JobDeclarationParamForm();
	}

	@Override
	protected JobDeclarationParamForm copy(JobDeclarationParamForm param) {
		// Copies all four properties, but the chooser and declaration objects are shared with the
		// original rather than duplicated, so only the copy's own name, id and chooser reference
		// can change independently.
		JobDeclarationParamForm copy = new JobDeclarationParamForm();
		copy.setId(param.getId());
		copy.setName(param.getName());
		copy.setChooser(param.getChooser());
		copy.setJobDeclaration(param.getJobDeclaration());
		return copy;
	}

	@Override
	protected String getName(JobDeclarationParamForm param) {
		return param.getName();
	}

	@Override
	protected ReportParamChooserForm getChooser(JobDeclarationParamForm param) {
		return param.getChooser();
	}

	@Override
	protected Object[] getFields(JobDeclarationParamForm param) {
		return new Object[0];
	}

	@Override
	protected void addFields(FormPanel formPanel) {
	}

	@Override
	protected void readFields(JobDeclarationParamForm param, Record record, ReportParamChooserForm chooser) {
		// The "name" key is the data index of the NAME column; the chooser is not read from the
		// record but comes in as an argument.
		param.setName(record.getAsString("name"));
		param.setChooser(chooser);
	}
}
