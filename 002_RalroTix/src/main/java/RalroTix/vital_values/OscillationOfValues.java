/*
 * Adds random jitter around target values. Only list indexes 0, 1, 2 and 4 are touched. A function
 * there whose change is complete gets its target from newValues moved by up to 3, clamped to its
 * possible range, and then rechecks its health borders.
 */
package RalroTix.vital_values;

import java.util.ArrayList;
import java.util.Random;

/**
 * 
 * Class for simulation of wavering of values of vital functions
 *
 * 
 */
public class OscillationOfValues{
    
    // Indexes which index of list should change
    private ArrayList indexToChange;
    public OscillationOfValues(){
        this.indexToChange = new ArrayList();
        indexToChange.add(0);
        indexToChange.add(1);
        indexToChange.add(2);
        indexToChange.add(4);
    }
    
    public void wavering(ArrayList<SimpleVitalFunction> simpleVitalFunctions, ArrayList newValues){
        if(simpleVitalFunctions==null||newValues==null)return;
        this.indexToChange.forEach((index)->{
            SimpleVitalFunction function = simpleVitalFunctions.get((int)index);
            if(function.getChangeComplete()){
                function.setActualValue(verifyPositiveWawering((double)newValues.get((int)index),function));
                function.verifyHealthBorders();
            }
        });
    }
    
    private int verifyPositiveWawering(double base, SimpleVitalFunction function){
        Random rand = new Random();
        int value = 7;
        // nextInt(7) gives 0..6 and value/2 is 3, so base moves by -3..+3 before truncation; base
        // 80 with a draw of 5 gives 78.
        int endValue = (int)(base-(rand.nextInt(value)-(value/2)));
        if(endValue < function.getMinPosibleValue())return function.getMinPosibleValue();
        if(endValue > function.getMaxPosibleValue())return function.getMaxPosibleValue();
        else return endValue;
    }
    
}
