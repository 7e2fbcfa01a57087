/*
 * Simulates a non-invasive blood-pressure measurement on a progress bar and records its results.
 * runPressure starts a Timeline ticking every 0.7 s. On it the bar rises until it reaches the
 * active mode's limit, waits while the cuff sound plays, then falls to zero. At the end the stored
 * systolic/diastolic values, their mean pressure and the time are shown and written into a
 * five-slot history that showOverview draws. A non-null pressureTL marks a measurement in
 * progress, and the mode, start and close buttons stay disabled until it ends.
 */
package RalroTix.vital_monitor;

import Language.LoadFXMLWithResourceBundle;

import RalroTix.vital_values.NIBPVitalFunction;

import java.time.LocalTime;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.GridPane;
import javafx.scene.media.AudioClip;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.util.Duration;

public class NIBPHandler {

    private ProgressBar NIBPprogress;
    private Timeline pressureTL;
    private Label mode, valueOfMode, pressure, mapPressureLabel, NIBPtime;
    private Button start, changeMode, closeNIBP;
    private GridPane NIBPGridPane, NIBPOverview;
    private int activeMode;
    private int sysPressure;
    private int diaPressure;
    /**
     * Slot of measurement to overwrite next; it wraps through 0 to 4, so the sixth result replaces
     * the first.
     */
    private int actualMeasurement;
    /**
     * Tick counter for the waiting phase, whose parity picks a small rise or fall; reset at each
     * run.
     */
    private int runCount;
    /**
     * Per mode: [0] is the localized name and [1] the limit as text (180, 120, 90), indexed by
     * activeMode.
     */
    private  final String[][] mods;
    /**
     * Five history rows of sys/dia text, "(MAP)" text and HH:MM time, prefilled with placeholders.
     */
    private String[][] measurement;
    /**
     * True once the rising phase has reached maxValue and the bar is falling.
     */
    private boolean NIBPmax;
    private AudioClip clip;
    private double maxValue;
    private NIBPVitalFunction nibpVitalFunction;
    private boolean isSoundActive;
    private int volume;


    public NIBPHandler(ProgressBar nibpProgress, Label modeLabel, Label modeValueLabel,
                       Label NIBPLabel, Label mapLabel, Button startNibp, Button changeModeButton,
                       GridPane maxNIBPGridPane, Label timeNIBP, GridPane NIBPOverview,Button closeNIBP){
        this.NIBPprogress =nibpProgress;
        this.mode = modeLabel;
        this.valueOfMode = modeValueLabel;
        this.pressure = NIBPLabel;
        this.mapPressureLabel = mapLabel;
        this.start = startNibp;
        this.changeMode = changeModeButton;
        this.NIBPGridPane = maxNIBPGridPane;
        this.NIBPtime = timeNIBP;
        this.NIBPOverview =NIBPOverview;
        this.closeNIBP =closeNIBP;
        activeMode = 0;
        actualMeasurement = 0;
        measurement = new String[5][3];
        mods = new String[3][2];
        setMeasurement();
        setMods();
        NIBPmax =false;
        clip = new AudioClip((getClass().getResource("/RalroTix/vital_monitor/sounds_monitor/nibp_sound.wav")).toExternalForm());
        isSoundActive=false;
        volume=5;

    }

    public void setNibpVitalFunction(NIBPVitalFunction nibpVitalFunction){
        this.nibpVitalFunction=nibpVitalFunction;
    }

    public void runPressure(int sysPressure, int diaPressure) {
        // A call while a measurement exists, even a paused one, is ignored.
        if(pressureTL!=null)
            return;
        // The limit over 300 gives the bar target: adult 180/300 = 0.6, reached on the ninth 0.07
        // step (0.63); child 0.4, neonatal 0.3.
        maxValue=Double.parseDouble(mods[activeMode][1])/300;
        runCount = 0;
        KeyFrame newKF = new KeyFrame(Duration.seconds(0.7), e -> {
            setNIBPprogress();
        });
        pressureTL = new Timeline(newKF);
        pressureTL.setCycleCount(Timeline.INDEFINITE);
        pressureTL.playFromStart();
        setNewPressureLabels();
        clip.setVolume(volume);
        clip.play();
        closeNIBP.setDisable(true);
        // The values are only read in setNIBPLabel at the end, and the first tick comes 0.7 s
        // after the start.
        this.sysPressure = sysPressure;
        this.diaPressure = diaPressure;
        changeMode.setDisable(true);
        start.setDisable(true);
        // With the history hidden here, endOfNIBPMeasurrement redraws it only if something shows
        // it again meanwhile.
        NIBPOverview.setVisible(false);
    }

    public boolean isNIBPRunning(){
        if(pressureTL==null)
            return false;
        else
            return true;
    }

    public void setMode() {
        // Runs on the FX thread, cycles activeMode through 0, 1, 2, 0 and shows the new name and
        // limit.
        Platform.runLater(() -> {
            ++activeMode;
            activeMode %= 3;
            mode.setText(mods[activeMode][0]);
            valueOfMode.setText(mods[activeMode][1]);
        });
    }

    public void showOverview() {
        NIBPOverview.getChildren().clear();
        int fontSize;
        // Draws rows in slot order, not by time. Rows whose MAP is still the placeholder use font
        // 24, filled rows use 32.
        for (int i = 0; i < 5; i++) {
            if(!measurement[i][1].equals(LoadFXMLWithResourceBundle.getLangResource().getString("monitor.nibp.value.small")))
                fontSize=32;
            else
                fontSize = 24;
            addLabelWithNIBP(fontSize, i, 0);
            addLabelWithNIBP(fontSize, i, 1);
            addLabelWithNIBP(fontSize, i, 2);
        }
    }

    public void showPressure() {
        NIBPGridPane.setVisible(true);
    }

    public void hidePressure() {
        // The timeline is only paused, not dropped, so isNIBPRunning stays true and
        // resumeAnimation continues from the zeroed bar. The grid is hidden right away while the
        // reset runs later on the FX thread.
        Platform.runLater(() -> {
            if(pressureTL!=null) {
                pressureTL.pause();
                NIBPprogress.setProgress(0);
                changeMode.setDisable(false);
                start.setDisable(false);
            }
        });
        NIBPGridPane.setVisible(false);
    }

    private void setMeasurement() {
        for (int i = 0; i < 5; i++) {
            measurement[i][0] = LoadFXMLWithResourceBundle.getLangResource().getString("monitor.nibp.value.big");
            measurement[i][1] = LoadFXMLWithResourceBundle.getLangResource().getString("monitor.nibp.value.small");
            measurement[i][2] = "--:--";
        }
    }

    private void setMods() {
        mods[0][0] = LoadFXMLWithResourceBundle.getLangResource().getString("monitor.nibp.mode.adult");
        mods[0][1] = "180";
        mods[1][0] = LoadFXMLWithResourceBundle.getLangResource().getString("monitor.nibp.mode.child");
        mods[1][1] = "120";
        mods[2][0] = LoadFXMLWithResourceBundle.getLangResource().getString("monitor.nibp.mode.neonat");
        mods[2][1] = "90";
    }

    private void setNIBPLabel() {
        String pressureMeasure = "" + sysPressure + "/" + diaPressure;
        pressure.setText(pressureMeasure);
        nibpVitalFunction.setDiaAndSysPressure(diaPressure, sysPressure);

        // Integer mean pressure weights diastole twice: 120/80 gives (160+120)/3 = 93.
        int mapPressure = (2 * diaPressure + sysPressure) / 3;
        String mapPressureS = "(" + mapPressure + ")";
        mapPressureLabel.setText(mapPressureS);
        nibpVitalFunction.setMapPressure(mapPressure);


        String time = getTime();
        NIBPtime.setText(LoadFXMLWithResourceBundle.getLangResource().getString("monitor.nibp.value.last") + time);

        measurement[actualMeasurement][0] = pressureMeasure;
        measurement[actualMeasurement][1] = mapPressureS;
        measurement[actualMeasurement][2] = time;
        actualMeasurement++;
        actualMeasurement %= 5;

    }

    private void waitingInMeassure(int p) {
        // Even ticks add 0.02 and odd ticks take 0.03, so the bar drifts down by 0.01 per pair.
        if (p % 2 == 0) {
            NIBPprogress.setProgress(NIBPprogress.getProgress() + 0.02);
        } else {
            NIBPprogress.setProgress(NIBPprogress.getProgress() - 0.03);
        }
    }

    private String getTime() {
        String time ="";
        // Zero-pads hour and minute to HH:MM, e.g. 9 and 5 give "09:05".
        int hours = LocalTime.now().getHour();
        if(hours <10)
            time+="0"+hours+':';
        else
            time+=""+hours+':';
        int minutes = LocalTime.now().getMinute();
        if(minutes <10)
            time+="0"+minutes;
        else
            time+=""+minutes;
        return time;
    }

    private void setNewPressureLabels() {
        pressure.setText(LoadFXMLWithResourceBundle.getLangResource().getString("monitor.nibp.value.big"));
        mapPressureLabel.setText(LoadFXMLWithResourceBundle.getLangResource().getString("monitor.nibp.value.small"));
    }

    private void setNIBPprogress() {

        // The rising phase adds 0.07 per tick until the bar meets maxValue; later ticks belong to
        // the falling phase.
        if (!NIBPmax) {
            NIBPprogress.setProgress(NIBPprogress.getProgress() + 0.07);
            if (maxValue <= NIBPprogress.getProgress()) {
                NIBPmax = true;
            }
        } else {
            decreasingNIBP();
        }
    }

    private void decreasingNIBP() {
        double cur = NIBPprogress.getProgress();
        //waiting to end of sound
        if (cur < maxValue-0.1 && clip.isPlaying()) {
            waitingInMeassure(runCount++);
            return;
        }

        double p = cur - 0.08;
        // Reaching zero or below ends the run instead of setting a negative progress.
        if (p <= 0) {
            endOfNIBPMeasurrement();
        } else {
            NIBPprogress.setProgress(p);
        }
    }

    private void endOfNIBPMeasurrement() {
        NIBPmax = false;
        pressureTL.stop();
        // Dropping the timeline lets runPressure start a new measurement.
        pressureTL=null;
        setNIBPLabel();
        NIBPprogress.setProgress(0);
        changeMode.setDisable(false);
        start.setDisable(false);
        closeNIBP.setDisable(false);
        stopPlayingClip();
        if(NIBPOverview.isVisible())
            showOverview();
    }

    private void addLabelWithNIBP(int fontSize, int i, int j) {
        Label label = new Label(measurement[i][j]);
        label.setTextFill(Color.WHITE);
        label.setFont(new Font(fontSize));
        NIBPOverview.add(label, j, i);
    }

    public void pauseAnimation() {
        if(pressureTL!=null)
        pressureTL.pause();
    }

    public void resumeAnimation() {
        if(pressureTL!=null)
        pressureTL.play();
    }

    public void stopPlayingClip() {
        if (clip.isPlaying()) {
            clip.stop();
        }
    }

    public void setVolume(int volume){
        // A zero volume also silences a clip already playing; other values apply from the next
        // runPressure.
        if(volume == 0)
            stopPlayingClip();
        this.volume=volume;
    }

    public boolean getVolumeActive() {
        if(volume > 0)
            return true;
        return false;
    }

    public void clear() {
        if(pressureTL!=null)
            pressureTL.stop();
        pressureTL = null;
        stopPlayingClip();
    }
}
