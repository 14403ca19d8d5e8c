package org.cyvelin.admin.client.scheduling;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.form.MultiFieldPanel;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.layout.AnchorLayoutData;
import com.gwtext.client.widgets.layout.ColumnLayoutData;
import com.gwtext.client.widgets.layout.FitLayout;
import com.gwtext.client.widgets.layout.FormLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cyvelin.admin.client.AbstractPanel;
import org.cyvelin.admin.client.AdminModule;
import org.cyvelin.admin.client.paramchooser.ApplicationChooser;
import org.cyvelin.admin.client.paramchooser.DateChooser;
import org.cyvelin.admin.client.paramchooser.DateTimeChooser;
import org.cyvelin.admin.client.paramchooser.EnvironmentChooser;
import org.cyvelin.admin.client.paramchooser.HostChooser;
import org.cyvelin.admin.client.paramchooser.OrganizationChooser;
import org.cyvelin.admin.client.paramchooser.ParamChooser;
import org.cyvelin.admin.client.paramchooser.TextChooser;
import org.cyvelin.admin.client.paramchooser.VersionChooser;
import org.cyvelin.admin.client.reports.form.ReportParamChooserForm;
import org.cyvelin.admin.client.scheduling.form.JobDeclarationParamForm;
import org.cyvelin.admin.client.scheduling.form.JobScheduleParamForm;

/**
 * The parameter values of a job schedule, one row per declaration parameter: its name, its value
 * as the chooser shows it, and an Edit button that opens the chooser in a window. The panel works
 * on copies of the parameters it is given, so the schedule's own ones change only when it takes
 * getParameters back, on save.
 */
public class ListJobScheduleParamPanel extends AbstractPanel {

	/**
	 * The parameters shown, one per row.
	 */
	protected Set<JobScheduleParamForm> mParameters = new HashSet<JobScheduleParamForm>();

	public ListJobScheduleParamPanel(AdminModule adminModule) {
		super(adminModule);
		setTitle("Parameters");
		setAutoScroll(true);
		setPaddings(5, 5, 5, 5);
		setLayout(new FormLayout());
	}

	/**
	 * The parameters as edited, as a new set each call but always of the same objects, so a caller
	 * can set their back reference after handing the set to its schedule.
	 */
	public Set<JobScheduleParamForm> getParameters() {
		return new HashSet<JobScheduleParamForm>(mParameters);
	}

	/**
	 * Shows copies of the given parameters, sorted by declaration parameter name; null shows none.
	 */
	public void setParameters(Collection<JobScheduleParamForm> params) {
		List<JobScheduleParamForm> copies = new ArrayList<JobScheduleParamForm>();
		if (params != null) {
			for (JobScheduleParamForm param : params) {
				JobScheduleParamForm copy = new JobScheduleParamForm();
				copy.setId(param.getId());
				copy.setValue(param.getValue());
				copy.setJobSchedule(param.getJobSchedule());
				copy.setJobDeclarationParam(param.getJobDeclarationParam());
				copies.add(copy);
			}
		}
		Collections.sort(copies, new Comparator<JobScheduleParamForm>() {
			public int compare(JobScheduleParamForm p1, JobScheduleParamForm p2) {
				return getName(p1).compareTo(getName(p2));
			}
		});

		mParameters.clear();
		clear();
		for (final JobScheduleParamForm param : copies) {
			mParameters.add(param);

			final TextField valueTextField = new TextField(getName(param));
			valueTextField.setReadOnly(true);
			createChooser(param).updateTextField(valueTextField);

			Button editButton = new Button("Edit", new ButtonListenerAdapter() {

				@Override
				public void onClick(Button button, EventObject e) {
					editValue(param, valueTextField);
				}
			});

			MultiFieldPanel row = new MultiFieldPanel();
			row.addToRow(valueTextField, new ColumnLayoutData(.8));
			row.addToRow(editButton, new ColumnLayoutData(.2));
			add(row, new AnchorLayoutData("100%"));
		}
		doLayout();
	}

	/**
	 * Opens the parameter's chooser in a modal window. OK keeps the chosen value and shows it in
	 * the row; Cancel or closing the window drops it.
	 */
	protected void editValue(final JobScheduleParamForm param, final TextField valueTextField) {
		// A fresh chooser per window, as a chooser builds its component once.
		final ParamChooser chooser = createChooser(param);

		final Window window = new Window();
		window.setTitle(getName(param));
		window.setClosable(true);
		window.setFrame(true);
		window.setSize(450, 350);
		window.setPlain(true);
		window.setLayout(new FitLayout());
		window.setCloseAction(Window.CLOSE);
		window.setModal(true);

		window.add(chooser.getChooserComponent());

		window.addButton(new Button("OK", new ButtonListenerAdapter() {

			@Override
			public void onClick(Button button, EventObject e) {
				param.setValue(chooser.getValue());
				chooser.updateTextField(valueTextField);
				window.close();
			}
		}));
		window.addButton(new Button("Cancel", new ButtonListenerAdapter() {

			@Override
			public void onClick(Button button, EventObject e) {
				window.close();
			}
		}));

		window.show();
	}

	/**
	 * The chooser named by the chooserAdminClass of the parameter's chooser, holding the
	 * parameter's value. GWT cannot create a class from its name, so the known choosers are listed
	 * here; a parameter without a chooser, or with an unknown one, gets a TextChooser.
	 */
	protected ParamChooser createChooser(JobScheduleParamForm param) {
		JobDeclarationParamForm declarationParam = param.getJobDeclarationParam();
		ReportParamChooserForm chooserForm = declarationParam == null ? null : declarationParam.getChooser();
		String className = chooserForm == null ? null : chooserForm.getChooserAdminClass();

		ParamChooser chooser;
		if ("org.cyvelin.admin.client.paramchooser.ApplicationChooser".equals(className)) {
			chooser = new ApplicationChooser();
		} else if ("org.cyvelin.admin.client.paramchooser.DateChooser".equals(className)) {
			chooser = new DateChooser();
		} else if ("org.cyvelin.admin.client.paramchooser.DateTimeChooser".equals(className)) {
			chooser = new DateTimeChooser();
		} else if ("org.cyvelin.admin.client.paramchooser.EnvironmentChooser".equals(className)) {
			chooser = new EnvironmentChooser();
		} else if ("org.cyvelin.admin.client.paramchooser.HostChooser".equals(className)) {
			chooser = new HostChooser();
		} else if ("org.cyvelin.admin.client.paramchooser.OrganizationChooser".equals(className)) {
			chooser = new OrganizationChooser();
		} else if ("org.cyvelin.admin.client.paramchooser.VersionChooser".equals(className)) {
			chooser = new VersionChooser();
		} else {
			chooser = new TextChooser();
		}
		chooser.setAdminModule(getAdminModule());
		chooser.setValue(param.getValue());
		return chooser;
	}

	/**
	 * The declaration parameter's name, or "" when it has none.
	 */
	protected static String getName(JobScheduleParamForm param) {
		JobDeclarationParamForm declarationParam = param.getJobDeclarationParam();
		return declarationParam == null || declarationParam.getName() == null ? "" : declarationParam.getName();
	}
}
