/*
 * Shows one dashboard report as a portlet whose title and height come from the report model, with
 * a gear tool and a close tool in its header. The gear opens a modal dialog that edits the title,
 * the height and how each of the report's parameters is bound to one of the dashboard's
 * parameters; OK writes all of it back to the model and to the portlet. The close tool removes the
 * portlet from its column, whose listener in the composer then drops the report from that column's
 * model.
 */
package org.cyvelin.admin.client.reports;

import com.gwtext.client.core.EventObject;
import com.gwtext.client.core.Function;
import com.gwtext.client.data.FieldDef;
import com.gwtext.client.data.IntegerFieldDef;
import com.gwtext.client.data.ObjectFieldDef;
import com.gwtext.client.data.Record;
import com.gwtext.client.data.RecordDef;
import com.gwtext.client.data.Store;
import com.gwtext.client.data.StringFieldDef;
import com.gwtext.client.widgets.Button;
import com.gwtext.client.widgets.Tool;
import com.gwtext.client.widgets.Window;
import com.gwtext.client.widgets.event.ButtonListenerAdapter;
import com.gwtext.client.widgets.form.ComboBox;
import com.gwtext.client.widgets.form.FieldSet;
import com.gwtext.client.widgets.form.FormPanel;
import com.gwtext.client.widgets.form.NumberField;
import com.gwtext.client.widgets.form.TextField;
import com.gwtext.client.widgets.layout.AnchorLayoutData;
import com.gwtext.client.widgets.layout.FitLayout;
import com.gwtext.client.widgets.portal.Portlet;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.cyvelin.admin.client.reports.form.DashboardParamBindingForm;
import org.cyvelin.admin.client.reports.form.DashboardReportForm;
import org.cyvelin.admin.client.reports.form.ReportParamForm;

class DashboardReportPortlet extends Portlet {
  
  /**
   * The model shown here; the dialog edits it in place.
   */
  protected DashboardReportForm mDashboardReport;
  
  public DashboardReportPortlet(DashboardReportForm dashboardReport) {
    mDashboardReport = dashboardReport;
    
    // Inside the tool callbacks this refers to the Function, so the close tool uses p to reach the
    // portlet.
    final DashboardReportPortlet p = this;
    
    setTitle(dashboardReport.getTitle());
    setHeight(dashboardReport.getHeight());
    
    Tool gear = new Tool(Tool.GEAR, new Function() {
      public void execute() {
        final Window w = new Window();
        w.setModal(true);
        w.setFrame(true);
        w.setLayout(new FitLayout());
        w.setSize(600, 500);
        w.setTitle("Report configuration");
        FormPanel formPanel = new FormPanel();
        formPanel.setFrame(true);
        formPanel.setAutoScroll(true);

        final TextField titleTextField = new TextField("Title");
        titleTextField.setValue(mDashboardReport.getTitle());
        formPanel.add(titleTextField, new AnchorLayoutData("100%"));
        
        final TextField heightTextField = new NumberField("Height");
        heightTextField.setValue(mDashboardReport.getHeight().toString());
        formPanel.add(heightTextField, new AnchorLayoutData("100%"));
        
        FieldSet paramBindingFieldSet = new FieldSet("Parameter bindings");
        paramBindingFieldSet.setCollapsible(true);
        paramBindingFieldSet.setAutoHeight(true);
        
        // Each record keeps the dashboard parameter itself under object next to its id and name,
        // so the selected id can be turned back into the parameter on OK.
        RecordDef dashboardParamsRecordDef = new RecordDef(new FieldDef[] {new ObjectFieldDef("object"), new IntegerFieldDef("id"), new StringFieldDef("name")});  
        Store dashboardParamsStore = new Store(dashboardParamsRecordDef);
        // One store shared by every combo, listing the parameters of the dashboard that owns this
        // report's column; the report must therefore already belong to a column.
        for (ReportParamForm param : mDashboardReport.getDashboardColumn().getDashboard().getParams()) {
          dashboardParamsStore.add(dashboardParamsRecordDef.createRecord(new Object[] {param, param.getId(), param.getName()}));
        }
        
        // Maps each combo to the binding it edits, either one found on the report or a new one.
        final HashMap<ComboBox, DashboardParamBindingForm> comboParamBindingMap = new HashMap<ComboBox, DashboardParamBindingForm>();
        for (ReportParamForm reportParam : mDashboardReport.getReport().getParams()) {
          ComboBox paramComboBox = new ComboBox(reportParam.getName());  

          paramBindingFieldSet.add(paramComboBox, new AnchorLayoutData("100%"));
          
          paramComboBox.setStore(dashboardParamsStore);
          paramComboBox.setValueField("id");  
          paramComboBox.setDisplayField("name");

          // Local mode filters the shared store in the browser, force selection limits values to
          // listed parameters, and the ALL trigger lists every parameter instead of filtering by
          // the typed text.
          paramComboBox.setMode(ComboBox.LOCAL);
          paramComboBox.setForceSelection(true);
          paramComboBox.setDisableKeyFilter(true);
          paramComboBox.setLazyRender(true);
            
          paramComboBox.setTriggerAction(ComboBox.ALL);
            
          // A binding matches when its report parameter id equals this one's; if several match,
          // the last one seen stays in the map and sets the combo.
          for (DashboardParamBindingForm paramBinding : mDashboardReport.getDashboardParamBindings()) {
            if (paramBinding.getReportParam() != null && Objects.equals(paramBinding.getReportParam().getId(), reportParam.getId())) {
              try {
                comboParamBindingMap.put(paramComboBox, paramBinding);
                
                // The combo value is the dashboard parameter's id as text, matching the id value
                // field.
                paramComboBox.setValue(paramBinding.getDashboardParam().getId().toString());
              } catch(Exception ex) {
                // binding without a usable dashboard parameter: leave the combo empty
              }
            }
          }
          
          // A parameter with no binding yet gets a new one tied to this report and parameter; it
          // only reaches the model if OK is pressed.
          if (!comboParamBindingMap.containsKey(paramComboBox)) {
            DashboardParamBindingForm paramBinding = new DashboardParamBindingForm();
            paramBinding.setDashboardReport(mDashboardReport);
            paramBinding.setReportParam(reportParam);
            comboParamBindingMap.put(paramComboBox, paramBinding);            
          }
        }
        
        formPanel.add(paramBindingFieldSet, new AnchorLayoutData("100%"));
        
        // Every model write happens in this handler, so leaving the dialog without OK changes
        // nothing.
        formPanel.addButton(new Button("OK", new ButtonListenerAdapter() {
          public void onClick(Button button, EventObject e) {
            // Title and height are written to the model first and then applied to the portlet from
            // it.
            mDashboardReport.setTitle(titleTextField.getValueAsString());
            setTitle(mDashboardReport.getTitle());

            mDashboardReport.setHeight(Integer.valueOf(heightTextField.getValueAsString()));
            setHeight(mDashboardReport.getHeight());
            
            // The bindings are rebuilt from the combos: one per report parameter, each set to the
            // first store record whose id matches the selection, or to none when nothing is chosen.
            mDashboardReport.getDashboardParamBindings().clear();
            // Bindings for parameters the report no longer has are dropped, since the map holds
            // one entry for each current parameter only.
            for (Map.Entry<ComboBox, DashboardParamBindingForm> entry : comboParamBindingMap.entrySet()) {
              DashboardParamBindingForm paramBinding = entry.getValue();
              Record[] chosen = dashboardParamsStore.query("id", entry.getKey().getValue());
              paramBinding.setDashboardParam(chosen.length == 0 ? null : (ReportParamForm) chosen[0].getAsObject("object"));
              mDashboardReport.getDashboardParamBindings().add(paramBinding);
            }
            
            w.close();
            w.destroy();
          }
        }));
        
        w.add(formPanel);
        w.show();
      }
    });

    Tool close = new Tool(Tool.CLOSE, new Function() {
      public void execute() {
        // Removal fires the composer's onRemove listener on the column, which takes the report out
        // of the model and renumbers the rest.
        p.getOwnerContainer().remove(p);
      }
    });
    
    
    Tool[] tools = {gear, close};
    setTools(tools);
  }

  public DashboardReportForm getDashboardReport() {
    return mDashboardReport;
  }

  public void setDashboardReport(DashboardReportForm dashboardReport) {
    this.mDashboardReport = dashboardReport;
  }

}
