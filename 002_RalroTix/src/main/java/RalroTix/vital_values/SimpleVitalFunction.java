/*
 * Represents one numeric vital sign as a 3x3 GridPane tile: a background pane spans the grid, the
 * name sits top-left, the units bottom-left, the actual value large in the centre, and the min and
 * max alarm limits in the right column, all coloured through one bound font-colour property. Both
 * constructors set values and then run init, which builds the grid and calls the overridable
 * fillGridpane and prepareLabels, so subclasses can change the layout. Values arrive through
 * setActualValue, and verifyHealthBorders then tints the background when a value leaves the
 * limits.
 */
package RalroTix.vital_values;

import RalroTix.vital_monitor.settings_monitor.SettingsValues;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.paint.Color;

/**
 * <p>
 * Class <code>SimpleVitalFunction</code> represented value of vital function on
 * which is made actual change during simulation on monitor.
 * Contains 3 important values:minValue, maxValue,actualValue.
 * </p>
 *
 * 
 */
public class SimpleVitalFunction{
    
    protected final String nameShortcut;
    protected final String unitsShortcut;
    
    /**
     * Alarm limits, each bound to a property passed in, so they change through that source. The
     * constructor that takes no limits leaves them null, and the getters then report -1.
     */
    protected SimpleIntegerProperty minValue;
    protected SimpleIntegerProperty maxValue;
    protected SimpleIntegerProperty actualValue;
    
    protected ObjectProperty<Color> colorOfFont;
    
    /**
     * Allowed range, used to clamp the limit sources and the jittered actual value.
     */
    protected int maxPosibleValue;
    protected int minPosibleValue;
    
    protected GridPane panel;
    protected Pane background;
    
    protected Label actualValueLabel;
    protected Label nameShortcutLabel;
    protected Label unitsShortcutLabel;
    protected Label minValueLabel;
    protected Label maxValueLabel;
    
    protected boolean changeComplete;
    
    /**
     * Tracks whether the value label's text is bound to actualValue, so the binding is made once
     * and remade after the default or dead view breaks it.
     */
    protected boolean isLabelBind;
    
    /**
     * Defaults to 10 in init; this class only stores and returns it.
     */
    protected double speedOfTransition;
    
    /**
     * Binds the limits before init, so prepareLabels already sees the supplied values.
     */
    public SimpleVitalFunction(String nameShortcut, String unitsShortcut, SimpleIntegerProperty  minValue,
                          SimpleIntegerProperty maxValue,Color colorOfFont,int minPosibleValue,int maxPosibleValue){
        this.nameShortcut = nameShortcut;
        this.unitsShortcut = unitsShortcut;
        this.minValue = new SimpleIntegerProperty(0);
        this.maxValue = new SimpleIntegerProperty(0);
        this.actualValue = new SimpleIntegerProperty(0);
        this.minPosibleValue = minPosibleValue;
        this.maxPosibleValue = maxPosibleValue;
        this.colorOfFont = new SimpleObjectProperty(colorOfFont);
        saveNumeralData(minValue,maxValue);
        init();
    }
    
    public SimpleVitalFunction(String nameShortcut, String unitsShortcut,Color colorOfFont,int minPosibleValue,int maxPosibleValue){
        this.nameShortcut = nameShortcut;
        this.unitsShortcut = unitsShortcut;
        this.actualValue = new SimpleIntegerProperty(0);
        this.minPosibleValue = minPosibleValue;
        this.maxPosibleValue = maxPosibleValue;
        this.colorOfFont = new SimpleObjectProperty(colorOfFont);
        init();
    }
    
    /**
     * Order matters: the grid and its constraints must exist before fillGridpane, which subclasses
     * may override, adds nodes to it.
     */
    private void init(){
        this.changeComplete = false;
        this.background = new Pane();
        createGridpane();
        fillGridpane();
        this.isLabelBind = false;
        speedOfTransition = 10;
    }
    
    /**
     * The clamping acts on the source properties, now and on every later change, because
     * this.minValue and this.maxValue cannot be set while bound.
     */
    public void saveNumeralData(SimpleIntegerProperty minValue, SimpleIntegerProperty maxValue){
        this.minValue.bind(minValue);
        this.maxValue.bind(maxValue);
        checkValues(minValue,minValue.intValue());
        checkValues(maxValue,maxValue.intValue());
        minValue.addListener((observable, oldValue, newValue)->checkValues(minValue,newValue.intValue()));
        maxValue.addListener((observable, oldValue, newValue)->checkValues(maxValue,newValue.intValue()));
        //When the minValue or the maxValue is changed it should be check with posible borders
    }
    
    /**
     * Example with a possible range of 0..250: setting a source to 300 makes its listener set it
     * back to 250; that set fires the listener again, which finds 250 in range and stops.
     */
    private void checkValues(SimpleIntegerProperty value, int num){
        if(num>this.maxPosibleValue)value.set(maxPosibleValue);
        if(num<this.minPosibleValue)value.set(minPosibleValue);
    }
    
    private void createGridpane(){
        this.panel = new  GridPane();
        // Sets the background's margin constraint before it is added, leaving one pixel free on
        // the left and right.
        GridPane.setMargin(background, new Insets(0,1,0,1));
        // Minimum widths are 50, 100 and 30 for the name, value and limit columns; -1 leaves the
        // preferred and maximum widths computed.
        ColumnConstraints columnConstraints1 = new ColumnConstraints(50,-1,-1);
        ColumnConstraints columnConstraints2 = new ColumnConstraints(100,-1,-1);
        ColumnConstraints columnConstraints3 = new ColumnConstraints(30,-1,-1);
        columnConstraints1.setHgrow(Priority.SOMETIMES);
        columnConstraints2.setHgrow(Priority.SOMETIMES); 
        columnConstraints3.setHgrow(Priority.SOMETIMES);
        columnConstraints3.setHalignment(HPos.RIGHT);
        columnConstraints2.setHalignment(HPos.CENTER);
        this.panel.getColumnConstraints().addAll(columnConstraints1, columnConstraints2, columnConstraints3);
        RowConstraints rowConstraints1 = new RowConstraints(10,30,-1);
        RowConstraints rowConstraints2 = new RowConstraints(10,30,-1);
        RowConstraints rowConstraints3 = new RowConstraints(10,30,-1);
        rowConstraints1.setVgrow(Priority.SOMETIMES);
        rowConstraints2.setVgrow(Priority.SOMETIMES);
        rowConstraints3.setVgrow(Priority.SOMETIMES);
        this.panel.getRowConstraints().addAll(rowConstraints1,rowConstraints2,rowConstraints3);
    }
    
    protected void fillGridpane(){
        
        prepareLabels();
        
        // Added first, so it sits behind the labels and spans the whole grid that
        // verifyHealthBorders colours.
        this.panel.add(background,0,0,3,3);
        
        this.panel.add(nameShortcutLabel,0,0,1,1);
        this.panel.add(unitsShortcutLabel,0,2,1,1);
        
        this.panel.add(actualValueLabel,1,1,1,1);
        
        this.panel.add(minValueLabel, 2, 1, 1, 1);
        this.panel.add(maxValueLabel, 2, 2, 1, 1);        
    }
    
    protected void prepareLabels(){
        
        this.unitsShortcutLabel = new Label(unitsShortcut);
        this.nameShortcutLabel = new Label(nameShortcut);
        
        this.minValueLabel = new Label("---");
        this.maxValueLabel = new Label("---");
        
        this.actualValueLabel = new Label("--");
        
        // A limit label is bound only if its limit is above 0 at this point; otherwise it keeps
        // the --- placeholder, since nothing here binds it later.
        if(this.minValue.greaterThan(0).get()) this.minValueLabel.textProperty().bind(minValue.asString());
        if(this.maxValue.greaterThan(0).get()) this.maxValueLabel.textProperty().bind(maxValue.asString());
        this.unitsShortcutLabel.setPadding(new Insets(0, 0, 0, 10));
        this.nameShortcutLabel.setPadding(new Insets(0, 0, 0, 10));
        this.minValueLabel.setPadding(new Insets(0, 10, 0, 0));
        this.maxValueLabel.setPadding(new Insets(0, 10, 0, 0));
        
        this.actualValueLabel.setAlignment(Pos.CENTER);
        this.actualValueLabel.setStyle("-fx-font-size:50;");
        
        this.unitsShortcutLabel.textFillProperty().bind(this.colorOfFont);
        this.nameShortcutLabel.textFillProperty().bind(this.colorOfFont);
        this.minValueLabel.textFillProperty().bind(this.colorOfFont);
        this.maxValueLabel.textFillProperty().bind(this.colorOfFont);
        this.actualValueLabel.textFillProperty().bind(this.colorOfFont);
    }
    //GETTERS
    public double getSpeedOfTransition(){
        return speedOfTransition;
    }
    public double getActualValue(){
        return actualValue.doubleValue();
    }
    public Color getColorOfFont(){
        return colorOfFont.get();
    }
    public GridPane getPanel(){
        return panel;
    }
    public int getMaxValue(){
        if(this.maxValue == null)return -1;
        return this.maxValue.intValue();
    }
    public int getMinValue(){
        if(this.minValue == null)return -1;
        return this.minValue.intValue();
    }
    public String getNameShortcut(){
        return nameShortcut;
    }
    public String getUnitsShortcut(){
        return unitsShortcut;
    }
    public int getMinPosibleValue(){
        return minPosibleValue;
    } 
    public int getMaxPosibleValue(){
        return maxPosibleValue;
    }
    public boolean getChangeComplete(){
        return changeComplete;
    }
    public SimpleIntegerProperty getActualValueProperty(){
        return this.actualValue;
    }
    //SETTERS
    public void setChangeComplete(boolean complete){
        this.changeComplete = complete;
    }
    public void setMinPosibleValue(int value){
        minPosibleValue = value;
    }
    public void setMaxPosibleValue(int value){
        maxPosibleValue = value;
    }
    /**
     * The first call after construction, or after a default or dead view, binds the value label.
     * The value is truncated, so 72.9 shows as 72.
     */
    public void setActualValue(double value){
        if(!isLabelBind){
            this.actualValueLabel.textProperty().bind(this.actualValue.asString());
            isLabelBind = true;
        }
        actualValue.set((int)value);
    }
    
    public void setMaxValue(int value){
        this.maxValue.set(value);
    }
    public void setMinValue(int value){
        this.minValue.set(value);
    }
    
    public void setColorOfFont(Color color){
        this.colorOfFont.set(color);
    }
    
    /**
     * Bounds are inclusive: with limits 60 and 100, an actual value of 55 gets the bottom warning
     * colour, 105 the top one, and 60 or 100 a transparent background. The colour is the text
     * after the x in the setting's string form, used as a CSS hex value.
     */
    public void verifyHealthBorders(){
        if(this.actualValue.lessThan(this.minValue).get()){
            String[] part = SettingsValues.BOTTOMwarning.toString().split("x");
            background.setStyle("-fx-background-color: #"+part[1]+";");
        }
        else if(this.actualValue.greaterThan(this.maxValue).get()){
            String[] part = SettingsValues.TOPwarning.toString().split("x");
            background.setStyle("-fx-background-color: #"+part[1]+";");
        }
        else background.setStyle("-fx-background-color:transparent;");
    }
    
    public void setSpeedOfTransition(double value){
        this.speedOfTransition =value;
    }
    
    public void setDefaultView(){
        // Unbinding comes first because bound text cannot be set; clearing isLabelBind lets the
        // next setActualValue bind again.
        this.actualValueLabel.textProperty().unbind();
        this.actualValueLabel.setText("--");
        this.actualValue.set(0);
        this.isLabelBind = false;
    }
    
    public void setDeadState(){
        this.actualValueLabel.textProperty().unbind();
        this.actualValueLabel.setText("0");
        this.actualValue.set(0);
        this.isLabelBind = false;
    }
    
    public void clear(){
        // The panel must currently sit in a GridPane; its children and its place in that parent
        // are both removed.
        this.panel.getChildren().clear();
        ((GridPane)this.panel.getParent()).getChildren().remove(panel);
    }
    
}
