/*
 * Runs the defibrilator panel with Timelines whose handlers run on the JavaFX thread. They drive a
 * one-second clock, a charge bar, an AED analysis bar and a delayed KPR prompt. defibStart opens
 * the panel in AED or manual mode and resets the counters, and setElectrods records the electrodes
 * and prompts the next step. In AED mode runAnalyza fills the analysis bar and starts charging on
 * success; startShock needs a finished charge and impedance index 1. Every prompt goes through
 * tell, which sets the info label from the language bundle and may play a sound.
 */
package RalroTix.vital_monitor;

import Language.LoadFXMLWithResourceBundle;

import RalroTix.vital_monitor.settings_monitor.ValuesAboutStateOfAplication;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.GridPane;
import javafx.util.Duration;

/**
 * Handles the defibrilator panel: AED and manual mode, electrodes, analysis, charge, shock, timers
 * and voice prompts.
 */
public class DefibrilatorHandle {

    /**
     * Marks the selected impedance or energy button; the others get an empty style.
     */
    private static final String ACTIVE_STYLE = "-fx-background-color:white; -fx-text-fill:black;";

    private GridPane defibrilator;
    private Label typeOfDefibrilator, power, numberOfShocksLabel, timeLastLabel, timeTotalLabel, infoDefibrilatorLabel;
    private ProgressBar reload, analysaProgress;
    private Button shock, closeDefibrilator;
    private PlaySounds sounds;

    /**
     * reloadTL and analysaTL are null when idle and act as busy flags for their guards; clear
     * nulls all four.
     */
    private Timeline timeTL, reloadTL, analysaTL, adviceTL;
    private boolean aed;
    private boolean ecgElectrods, therapyElectrods;
    /**
     * True only from a finished charge until the next shock or dropCharge.
     */
    private boolean charged;
    private boolean activeSound;
    /**
     * Index into low, medium and high; it starts at 1, the only value startShock accepts.
     */
    private int impedance;
    private int numberOfShocks, timeTotal, timeLast;

    public DefibrilatorHandle(GridPane defibrilator, Label typeOfDefibrilator, Label power, Label numberOfShocksLabel,
                              Label timeLastLabel, Label timeTotalLabel, ProgressBar reload, Button shock,
                              Label infoDefibrilatorLabel, ProgressBar analysaProgress, Button closeDefibrilator) {
        this.defibrilator = defibrilator;
        this.typeOfDefibrilator = typeOfDefibrilator;
        this.power = power;
        this.numberOfShocksLabel = numberOfShocksLabel;
        this.timeLastLabel = timeLastLabel;
        this.timeTotalLabel = timeTotalLabel;
        this.reload = reload;
        this.shock = shock;
        this.infoDefibrilatorLabel = infoDefibrilatorLabel;
        this.analysaProgress = analysaProgress;
        this.closeDefibrilator = closeDefibrilator;
        sounds = new PlaySounds(1);
        activeSound = true;
        impedance = 1;
    }

    /**
     * Shows the panel in AED mode when the text is the AED button's, else in manual mode, and
     * starts the total time.
     */
    public void defibStart(String buttonText, GridPane manualSetting, GridPane AEDfunction) {
        // The mode is chosen by comparing the button text with the localized AED label, so it
        // follows the loaded language bundle.
        aed = buttonText.equals(getText("monitor.userPanel.aed"));
        AEDfunction.setVisible(aed);
        manualSetting.setVisible(!aed);
        typeOfDefibrilator.setText(getText(aed ? "monitor.defibrilator.mod.aed" : "monitor.defibrilator.mod.manual"));
        ValuesAboutStateOfAplication.isDefibrilatorAEDOn = aed;
        ValuesAboutStateOfAplication.isDefibrilatorManualOn = !aed;

        numberOfShocks = 0;
        timeTotal = 0;
        timeLast = 0;
        numberOfShocksLabel.setText("0");
        timeTotalLabel.setText(formatTime(0));
        timeLastLabel.setText(formatTime(0));
        // Ticks every second and calls countTime with no end, until clear stops it.
        timeTL = new Timeline(new KeyFrame(Duration.seconds(1), e -> countTime()));
        timeTL.setCycleCount(Timeline.INDEFINITE);
        timeTL.play();

        defibrilator.setVisible(true);
        // Replays the stored electrode state so the first prompt matches it.
        changeElectrods();
    }

    public boolean isAED() {
        return aed;
    }

    /**
     * Remembers the electrodes and tells the next step; taking the therapy electrodes off drops
     * the charge.
     */
    public void setElectrods(boolean ecg, boolean therapy) {
        ecgElectrods = ecg;
        therapyElectrods = therapy;
        // Drops the charge even while the panel is hidden, so removing the therapy electrodes
        // always disarms; prompts only appear while it is visible.
        if (!therapy) {
            dropCharge();
        }
        if (!defibrilator.isVisible()) {
            return;
        }
        // Prompts go in order: ECG electrodes first, then therapy, and only in AED mode the
        // start-analysis prompt once both are on; manual mode with both on says nothing.
        if (!ecg) {
            tell("monitor.defibrilator.freeECGElektrode", PlaySounds.FREE_EKG_ELECTROD);
        } else if (!therapy) {
            tell("monitor.defibrilator.freeTherapyElektrode", PlaySounds.CONNECT_ELECTRODS_TERAPY);
        } else if (aed) {
            tell("monitor.defibrilator.startAnalyse", PlaySounds.START_ANALYSE_EKG);
        }
    }

    public void changeElectrods() {
        setElectrods(ecgElectrods, therapyElectrods);
    }

    /**
     * AED analysis with both electrodes on; its result comes from the remoter.
     */
    public void runAnalyza(boolean success) {
        // Ignored unless in AED mode with both electrodes on and nothing analysing, charging or
        // charged, so repeated calls cannot stack timelines.
        if (!aed || !ecgElectrods || !therapyElectrods || analysaTL != null || reloadTL != null || charged) {
            return;
        }
        tell("monitor.defibrilator.dontTouch", PlaySounds.DONT_TOUCH_PACIENT);
        closeDefibrilator.setDisable(true);
        analysaProgress.setProgress(0);
        // Each 0.1 s step adds 0.025, so the bar fills in about 40 steps, roughly 4 s.
        analysaTL = new Timeline(new KeyFrame(Duration.seconds(0.1), e -> {
            analysaProgress.setProgress(analysaProgress.getProgress() + 0.025);
            if (analysaProgress.getProgress() >= 1) {
                endOfAnalyza(success);
            }
        }));
        analysaTL.setCycleCount(Timeline.INDEFINITE);
        analysaTL.play();
    }

    private void endOfAnalyza(boolean success) {
        // Stopped and nulled before the outcome, so a later runAnalyza can start again.
        analysaTL.stop();
        analysaTL = null;
        analysaProgress.setProgress(0);
        closeDefibrilator.setDisable(false);
        if (success) {
            tell("monitor.defibrilator.giveShock", PlaySounds.GIVE_SHOCK);
            // false keeps the give-shock prompt in the label instead of replacing it with the
            // charging text.
            reloadDefibrilator(false);
        } else {
            tell("monitor.defibrilator.dontShock", PlaySounds.DONT_GIVE_SHOCK);
            adviseKPR();
        }
    }

    /**
     * Charges the defibrilator when the therapy electrodes are on.
     *
     * @param showCharging true tells the charging in the info label (manual charge)
     */
    public void reloadDefibrilator(boolean showCharging) {
        if (!therapyElectrods || reloadTL != null || charged) {
            return;
        }
        if (showCharging) {
            tell("monitor.defibrilator.charge", null);
        }
        // The close button stays disabled until charging ends or is dropped.
        closeDefibrilator.setDisable(true);
        reload.setProgress(0);
        reloadTL = new Timeline(new KeyFrame(Duration.seconds(0.1), e -> {
            // Each 0.1 s step adds 0.04, so a charge takes about 25 steps, roughly 2.5 s.
            reload.setProgress(reload.getProgress() + 0.04);
            if (reload.getProgress() >= 1) {
                reloadTL.stop();
                reloadTL = null;
                charged = true;
                shock.setDisable(false);
                closeDefibrilator.setDisable(false);
                tell("monitor.defibrilator.shockReady", null);
                sounds.startShockReadyAnimation();
            }
        }));
        reloadTL.setCycleCount(Timeline.INDEFINITE);
        reloadTL.play();
    }

    /**
     * Gives the shock when charged and the impedance is medium.
     */
    public void startShock() {
        if (!charged) {
            return;
        }
        // Any index other than 1 keeps the charge and only shows the impedance warning, so the
        // shock can be retried after changing it.
        if (impedance != 1) {
            tell("monitor.defibrilator.wrongImpedance", null);
            return;
        }
        numberOfShocks++;
        numberOfShocksLabel.setText("" + numberOfShocks);
        // timeLast restarts at each shock; countTime shows it only once at least one shock was
        // given.
        timeLast = 0;
        timeLastLabel.setText(formatTime(0));
        dropCharge();
        tell("monitor.defibrilator.shockGiven", PlaySounds.SHOCK_GIVEN);
        // In AED mode a shock is followed by the KPR advice after 3 s; manual mode gives none.
        if (aed) {
            adviseKPR();
        }
    }

    /**
     * Index 0 low, 1 medium, 2 high, the order of the remoter's combo box.
     */
    public void setImpedanceFromRemoter(int index, Button low, Button medium, Button high) {
        impedance = index;
        Button[] buttons = {low, medium, high};
        // Only the button whose position equals index gets the active style, so an index outside 0
        // to 2 leaves all three plain.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setStyle(i == index ? ACTIVE_STYLE : "");
        }
    }

    public void setActivePowerButton(Button active, Button energy50, Button energy100, Button energy150, Button energy200) {
        // All four are cleared first, so exactly one is marked if active is one of them; its text
        // becomes the power label.
        for (Button button : new Button[]{energy50, energy100, energy150, energy200}) {
            button.setStyle("");
        }
        active.setStyle(ACTIVE_STYLE);
        power.setText(active.getText());
    }

    public boolean isActiveSound() {
        return activeSound;
    }

    public void setActiveSounds(boolean activeSound) {
        this.activeSound = activeSound;
        // Muting sets the volume to 0 and does not stop a sound already playing.
        sounds.setVolume(activeSound ? 1 : 0);
    }

    public void pauseAnimations() {
        // Null entries are timelines that are not running or were never started.
        for (Timeline timeline : new Timeline[]{timeTL, reloadTL, analysaTL, adviceTL}) {
            if (timeline != null) {
                timeline.pause();
            }
        }
    }

    public void resumeAnimation() {
        for (Timeline timeline : new Timeline[]{timeTL, reloadTL, analysaTL, adviceTL}) {
            if (timeline != null) {
                timeline.play();
            }
        }
    }

    public void hideDefibrilator() {
        // clear nulls the charge timeline before dropCharge, so neither the analysis bar nor the
        // disabled close button is reset there; the next two lines do it.
        clear();
        analysaProgress.setProgress(0);
        closeDefibrilator.setDisable(false);
        defibrilator.setVisible(false);
    }

    /**
     * Stops all timelines and sounds and drops the charge.
     */
    public void clear() {
        for (Timeline timeline : new Timeline[]{timeTL, reloadTL, analysaTL, adviceTL}) {
            if (timeline != null) {
                timeline.stop();
            }
        }
        // Nulling after stopping clears the busy flags, so analysis and charging can start again.
        timeTL = null;
        reloadTL = null;
        analysaTL = null;
        adviceTL = null;
        dropCharge();
        sounds.stopSound();
    }

    private void dropCharge() {
        // A charge in progress is cancelled and the close button released; in every case the shock
        // button is disabled and the bar emptied.
        if (reloadTL != null) {
            reloadTL.stop();
            reloadTL = null;
            closeDefibrilator.setDisable(false);
        }
        charged = false;
        shock.setDisable(true);
        reload.setProgress(0);
        sounds.stopShockReadyAnimation();
    }

    /**
     * The KPR advice follows the previous prompt after a while.
     */
    private void adviseKPR() {
        // One 3 s frame with no cycle count runs once, and it nulls adviceTL when it fires.
        adviceTL = new Timeline(new KeyFrame(Duration.seconds(3), e -> {
            adviceTL = null;
            tell("monitor.defibrilator.KPR", PlaySounds.DO_KPR);
        }));
        adviceTL.play();
    }

    private void countTime() {
        timeTotal++;
        timeLast++;
        timeTotalLabel.setText(formatTime(timeTotal));
        if (numberOfShocks > 0) {
            timeLastLabel.setText(formatTime(timeLast));
        }
    }

    private String formatTime(int seconds) {
        // Minutes and seconds, two digits each: 75 gives "01:15" and 3600 gives "60:00".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A null sound only updates the label.
     */
    private void tell(String key, String sound) {
        infoDefibrilatorLabel.setText(getText(key));
        if (sound != null) {
            sounds.playSound(sound);
        }
    }

    private String getText(String key) {
        return LoadFXMLWithResourceBundle.getLangResource().getString(key);
    }
}
