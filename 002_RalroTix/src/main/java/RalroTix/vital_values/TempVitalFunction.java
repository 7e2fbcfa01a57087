package RalroTix.vital_values;

import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.paint.Color;

/**
 * This class is the special TempVitalFunction object, which extends SimpleVitalFunction class and it is used for Temperature.
 */
public class TempVitalFunction extends SimpleVitalFunction {

    /**
     * This is the actual simulated value at the monitor, at this moment. It holds the temperature as a double value.
     */
    protected SimpleDoubleProperty
            actualValue = new SimpleDoubleProperty(0);

    /**
     * Temperature Vital Function Constructor method
     * @param name VitalFunction name.
     * @param unit VitalFunction unit measure.
     * @param minValue VitalFunction minimal value. Representing the minimum value which is accepted for a healthy human body.
     * @param maxValue VitalFunction maximal value. Representing the maximum value which is accepted for a healthy human body.
     * @param colorOfFont VitalFunction font color.
     * @param minPosibleValue VitalFunction lowest possible value.
     * @param maxPosibleValue VitalFunction highest possible value.
     */
    public TempVitalFunction(String name, String unit,  SimpleIntegerProperty minValue, SimpleIntegerProperty maxValue,
                             Color colorOfFont, int minPosibleValue, int maxPosibleValue){
        super(name, unit, minValue, maxValue, colorOfFont, minPosibleValue, maxPosibleValue);
    }

    /**
     * Method for setting actual value, the value which we will data bind.
     * @param value targeted new value for temperature.
     */
    public void setActualValue(double value){
        // bind it to the UI label once, while the label still shows the default "--"
        if(actualValueLabel.getText().equals("--"))
            actualValueLabel.textProperty().bind(actualValue.asString());
        // The label is bound before the first set, so it shows every later value as text. Once
        // bound, its text no longer reads "--" and the bind is not repeated.
        actualValue.set(value);
    }

    /**
     * Method for getting actual value of the temperature.
     * @return actual value of temperature.
     */
    public double getActualValue(){
        return actualValue.get();
    }

    /**
     * Method for verifying if the actual value is in health bounderies or not.
     */
    public void verifyHealthBorders(){
        // if actual is lower then min actual , highlight that with red color for background
        if (actualValue.lessThan(minValue).get()) {
            // Comparisons are strict, so a value equal to minValue or maxValue falls to the
            // transparent branch. For example, min 36 and actual 36.0 count as healthy.
            background.setStyle("-fx-background-color: rgba(255,0,0,0.2);");
        }
        // if actual is higher then max actual , highlight with black color
        else if (actualValue.greaterThan(maxValue).get()) {
            // Only reached when the value is not below minValue, so a low value always gets the
            // red style.
            background.setStyle("-fx-background-color: rgba(0,0,0,0.2);");
        }
        // if is bettween boundaries
        else {
            // This also resets the style once a value returns inside the bounds.
            background.setStyle("-fx-background-color:transparent;");
        }
    }

}
