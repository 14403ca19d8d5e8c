/*
 * Adapts the generic parameter list panel to ReportParamForm, the parameter type that reports and
 * dashboards share. It supplies three extra record fields, five grid columns and three form
 * inputs, and converts in both directions: getFields turns a parameter into values for a grid row,
 * and readFields writes an edited record and the chosen chooser back into a parameter. newParam
 * and copy give the base class new or duplicated parameters to edit.
 */
package org.cyvelin.admin.client.reports;

import com.gwtext.client.data.BooleanFieldDef;
import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.StringFieldDef;
import com.gwtext.client.widgets.form.Checkbox;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.grid.ColumnConfig;
import com.gwtext.client.widgets.layout.AnchorLayoutData;

import org.cyvelin.admin.client.AbstractParamListPanel;
import org.cyvelin.admin.client.AdminModule;
import org.cyvelin.admin.client.reports.form.ReportParamChooserForm;
import org.cyvelin.admin.client.reports.form.ReportParamForm;

/**
 * The parameters of a report or of a dashboard: a name, the ask flag, a prompt, a default value
 * and a chooser each.
 */
public class ListParamPanel extends AbstractParamListPanel<ReportParamForm> {

	/**
	 * The names ask, prompt and default recur as FieldDef names, column data indexes, form input
	 * names and record keys in readFields, so renaming one place alone breaks the link between
	 * them.
	 */
	public ListParamPanel(AdminModule adminModule) {
		// Index 2 is the PROMPT column, which takes up the spare width.
		super(adminModule, new FieldDef[] {
				new BooleanFieldDef("ask"),
				new StringFieldDef("prompt"),
				new StringFieldDef("default")
		}, new ColumnConfig[] {
				new ColumnConfig("NAME", "name", 80, true),
				new ColumnConfig("ASK", "ask", 40, true),
				new ColumnConfig("PROMPT", "prompt", 100, true),
				new ColumnConfig("DEFAULT", "default", 80, true),
				new ColumnConfig("CHOOSER", "chooserName", 80, true)
		}, 2, 250);
	}

	@Override
	protected ReportParamForm newParam() {
		return new ReportParamForm();
	}

	/**
	 * Keeps the id, so the copy still denotes the same stored parameter; chooser, report and
	 * dashboard are shared references, not duplicated.
	 */
	@Override
	protected ReportParamForm copy(ReportParamForm param) {
		ReportParamForm copy = new ReportParamForm();
		copy.setId(param.getId());
		copy.setName(param.getName());
		copy.setAsk(param.isAsk());
		copy.setPrompt(param.getPrompt());
		copy.setDefault(param.getDefault());
		copy.setChooser(param.getChooser());
		copy.setReport(param.getReport());
		copy.setDashboard(param.getDashboard());
		return copy;
	}

	@Override
	protected String getName(ReportParamForm param) {
		return param.getName();
	}

	@Override
	protected ReportParamChooserForm getChooser(ReportParamForm param) {
		return param.getChooser();
	}

	/**
	 * Values follow the FieldDef order ask, prompt, default: swapping the last two would show each
	 * prompt under DEFAULT and each default under PROMPT.
	 */
	@Override
	protected Object[] getFields(ReportParamForm param) {
		return new Object[] { param.isAsk(), param.getPrompt(), param.getDefault() };
	}

	@Override
	protected void addFields(FormPanel formPanel) {
		formPanel.add(new Checkbox("Ask", "ask"), new AnchorLayoutData("100%"));
		formPanel.add(new TextField("Prompt", "prompt"), new AnchorLayoutData("100%"));
		formPanel.add(new TextField("Default", "default"), new AnchorLayoutData("100%"));
	}

	@Override
	protected void readFields(ReportParamForm param, Record record, ReportParamChooserForm chooser) {
		param.setName(record.getAsString("name"));
		param.setAsk(record.getAsBoolean("ask"));
		param.setPrompt(record.getAsString("prompt"));
		param.setDefault(record.getAsString("default"));
		param.setChooser(chooser);
	}
}
