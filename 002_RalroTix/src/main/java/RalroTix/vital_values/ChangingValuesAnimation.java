/*
 * Drives value changes with one repeating Timeline that ticks every two seconds. Each tick calls
 * TransitionToNewValues.transition until it returns true, then lets OscillationOfValues jitter the
 * values, which it does on every tick. changeValues hands in the function list and a target list
 * with the same indexes. stopAnimation discards the timeline so the next changeValues builds a new
 * one, while pause and resume keep the existing one.
 */
package RalroTix.vital_values;

import java.util.ArrayList;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.util.Duration;

/**
 * Animation class for animating the changing of values on monitor.
 */
public class ChangingValuesAnimation{
    
    private Timeline changeAnimation;
    private TransitionToNewValues transitionToNewValues;
    private ArrayList<SimpleVitalFunction> simpleVitalFunctions;
    private ArrayList newValues;
    private boolean isTransitionComplete;
    private OscillationOfValues oscillationOfValues;
    
    public ChangingValuesAnimation(){
        this.transitionToNewValues = new TransitionToNewValues();
        this.oscillationOfValues = new OscillationOfValues();
    }
    
    public void changeValues(ArrayList<SimpleVitalFunction> simpleVitalFunctions, ArrayList newValues){
        startAnimation();
        this.simpleVitalFunctions = simpleVitalFunctions;
        this.newValues = newValues;
        this.isTransitionComplete = false;
        // Clearing each flag keeps wavering off a function until its change is marked complete
        // again.
        simpleVitalFunctions.forEach(v->v.setChangeComplete(false));
    }
    
    private void startAnimation(){
        // When a timeline is already running, changeValues only swaps the lists and restarts the
        // transition.
        if (changeAnimation != null)return;
        changeAnimation = new Timeline(new KeyFrame(Duration.seconds(2),event -> animationFunction()));
        changeAnimation.setCycleCount(Animation.INDEFINITE);
        changeAnimation.playFromStart();
    }
    
    private void animationFunction(){
        if(!isTransitionComplete)this.isTransitionComplete = transitionToNewValues.transition(simpleVitalFunctions, newValues);
        oscillationOfValues.wavering(simpleVitalFunctions, newValues);
    }
    
    public void stopAnimation(){
        if (changeAnimation != null) {
            changeAnimation.stop();
            changeAnimation = null;
        }   
    }
    
    public void pauseAnimation(){
        if (changeAnimation != null)
            changeAnimation.pause();
    }
    
    public void resumeAnimation(){
        if (changeAnimation != null){
            changeAnimation.play();
        }   
    }
}
