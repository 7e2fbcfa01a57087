package RalroTix.vital_values;

import java.util.ArrayList;

/**
 * This class is used to create transition behaviour between 2 target values. This transition is simulated linearly, it increases or
 * decreases the value with same '+/- value', until it reaches the new target value.
 */
public class TransitionToNewValues {

    /**
     * Method for transition changing vital functions values, one by one.
     * @param functions Vital Functions objects, from whom we will use the actual values
     * @param targets New targeted values.
     * @return true if every vital function has completed its transition.
     */
    public boolean transition(ArrayList<SimpleVitalFunction> functions, ArrayList targets) {

        int counter = 0;

        for(int i = 0; i < functions.size(); i++ ){
            // targets must hold Double values and be at least as long as functions. A shorter list
            // throws on get(i), and other number types fail the cast. An empty targets list leaves
            // counter at zero.
            if (!targets.isEmpty() && !functions.isEmpty()) {
                // get simpleVitalFunction object
                SimpleVitalFunction simpleVitalFunction = functions.get(i);
                // get one by one target value
                double targetValue = (Double) targets.get(i);

                // if transition is complete, and it is complete only if targeted value fits to the actual one, we only
                // increase counter. We do not need to check anything else.
                if(simpleVitalFunction.getChangeComplete() == true){
                    // A finished function is not moved again until its flag is cleared, even if
                    // its target changes.
                    counter++;
                } else {

                    // get inside if we choose to show the default view
                    if (targetValue == -1) {
                        // -1 and 0 are markers, not targets. These branches never set
                        // changeComplete or count, so the call cannot return true while such a
                        // function is unfinished.
                        simpleVitalFunction.setDefaultView();
                    }
                    // get inside if we have chosen the dead state
                    else if (targetValue == 0) {
                        simpleVitalFunction.setDeadState();
                    } else {
                        // increase the value
                        if (simpleVitalFunction.getActualValue() < targetValue) {
                            // Steps by the speed and stops exactly at the target. For example, 35
                            // to 37.5 at speed 1 gives 36, 37, 37.5.
                            simpleVitalFunction.setActualValue(higherValue(simpleVitalFunction.getActualValue(), targetValue, simpleVitalFunction.getSpeedOfTransition()));

                        }
                        // decrease value
                        else if (simpleVitalFunction.getActualValue() > targetValue) {
                            simpleVitalFunction.setActualValue(lowerValue(simpleVitalFunction.getActualValue(), targetValue,simpleVitalFunction.getSpeedOfTransition()));
                        }
                        // mark the transition as complete once the target value is reached
                        if (simpleVitalFunction.getActualValue() == targetValue) {
                            simpleVitalFunction.setChangeComplete(true);
                            counter++;
                        }
                        // change background color, depending on if the value is in good boundaries or not.
                        simpleVitalFunction.verifyHealthBorders();
                    }
                }
            }
        }
        // if counter is equal or greater then array size, all functions have reached their targets.
        if(counter >= functions.size()) return true;
        else return false;
    }

    /**
     * This method decreases the value, with "change" value.
     * @param value - real value
     * @param target - target value which we want to achieve
     * @param change - with this unit value decrease the real value
     * @return decreased value
     */
    private double lowerValue(double value, double target, double change){
        // Clamps instead of overshooting, so 37.5 toward 37 with change 1 yields 37, not 36.5.
        if(value - change > target) value -= change;
        else value = target;
        return value;
    }

    /**
     * This method increases the value, with "change" value.
     * @param value - real value
     * @param target - target value which we want to achieve
     * @param change - with this unit value increase the real value
     * @return increased value
     */
    private double higherValue(double value, double target, double change){
        if(value + change < target) value += change;
        else value = target;
        return value;
    }



}
