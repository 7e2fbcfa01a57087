/*
 * Blood-pressure tile built on SimpleVitalFunction. It keeps the name and units labels and the
 * background, but replaces the centre value and the min/max column with a sys/dia label and a
 * bracketed MAP label that share the middle cell. The health-border check and the default and dead
 * views are empty here, so the background and the texts stay as last set.
 */
package RalroTix.vital_values;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.paint.Color;

public class NIBPVitalFunction extends SimpleVitalFunction{
    
    private Label mapPressureLabel;
    private Label diaAndSysPressureLabel;
    
    public NIBPVitalFunction(String nameShortcut, String unitsShortcut,Color colorOfFont){
        super(nameShortcut, unitsShortcut,colorOfFont,0,0);
        // Set after the superclass init has cleared the flag, so anything checking
        // getChangeComplete sees this tile as finished from the start.
        changeComplete = true;
    }
    
    /**
     * Runs from the superclass constructor through fillGridpane. The label fields here have no
     * initializers, so the labels made now are not reset when this class's constructor continues.
     */
    @Override
    protected void prepareLabels(){
        
        this.unitsShortcutLabel = new Label(unitsShortcut);
        this.nameShortcutLabel = new Label(nameShortcut);
        
        this.diaAndSysPressureLabel = new Label("---/---");
        this.mapPressureLabel = new Label("(---)");

        this.unitsShortcutLabel.setPadding(new Insets(0, 0, 0, 10));
        this.nameShortcutLabel.setPadding(new Insets(0, 0, 0, 10));
        
        this.diaAndSysPressureLabel.setAlignment(Pos.CENTER);
        this.mapPressureLabel.setAlignment(Pos.CENTER);
        
        this.diaAndSysPressureLabel.setStyle("-fx-font-size:25;");
        this.mapPressureLabel.setStyle("-fx-font-size:20;");
        
        // Both labels share cell (1,1); this bottom padding and the MAP label's top padding push
        // them apart vertically.
        this.diaAndSysPressureLabel.setPadding(new Insets(0, 0, 30, 0));
        this.mapPressureLabel.setPadding(new Insets(30, 0, 0, 0));
        
        this.unitsShortcutLabel.textFillProperty().bind(this.colorOfFont);
        this.nameShortcutLabel.textFillProperty().bind(this.colorOfFont);
        this.diaAndSysPressureLabel.textFillProperty().bind(this.colorOfFont);
        this.mapPressureLabel.textFillProperty().bind(this.colorOfFont);
    }
    
    @Override
    protected void fillGridpane(){
        
        prepareLabels();
        
        this.panel.add(background,0,0,3,3);
        
        this.panel.add(nameShortcutLabel,0,0,1,1);
        this.panel.add(unitsShortcutLabel,0,2,1,1);
        
        this.panel.add(diaAndSysPressureLabel,1,1,1,1);
        this.panel.add(mapPressureLabel,1,1,1,1);        
    }
    
    public void verifyHealthBorders(){}
    
    public void setDiaAndSysPressure(int dia,int sys){
        // sys comes first: dia 80 and sys 120 show as 120/80.
        this.diaAndSysPressureLabel.setText(sys+"/"+dia);
    }
    
    public void setMapPressure(int value){
        this.mapPressureLabel.setText("("+value+")");
    }
    
    public void setDefaultView(){
        
    }
    
    public void setDeadState(){
        
    }
}
