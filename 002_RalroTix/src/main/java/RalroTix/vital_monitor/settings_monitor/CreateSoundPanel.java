/*
 * Builds the sound tab, with a master mute checkbox and three per-source mute checkboxes, then
 * saves them into SettingsValues. Checking the master box forces the three others checked and
 * locks them. On save, the defibrillator and NIBP flags are compared with the stored values. The
 * supplied mute buttons fire only on a change, which keeps their own toggle state in step. The
 * checkbox fields are set when the panel is built, so it must be created before saving.
 */
package RalroTix.vital_monitor.settings_monitor;

import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.RowConstraints;

public class CreateSoundPanel {
    private CheckBox allSounds;
    private CheckBox defibrilatorSound;
    private CheckBox nibpSound;
    private CheckBox ecgSound;

    public GridPane createSoundSettingsPanel(Button save){
        GridPane gridPane = new GridPane();
        gridPane.setPadding(new Insets(15, 0,0,25));
        ColumnConstraints c1 = new ColumnConstraints(200);
        ColumnConstraints c2 = new ColumnConstraints(200);
        RowConstraints r1 = new RowConstraints();
        RowConstraints r2 = new RowConstraints();
        RowConstraints r3 = new RowConstraints();
        RowConstraints r4 = new RowConstraints();
        RowConstraints r5 = new RowConstraints();
        gridPane.getColumnConstraints().addAll(c1,c2);
        gridPane.getRowConstraints().addAll(r1,r2,r3,r4,r5);

        Label labelAll = new Label("Ztlumit všechny zvuky");
        allSounds = new CheckBox();
        Label labelDefibrilator = new Label("Ztlumit zvuk u defibrilatoru");
        defibrilatorSound = new CheckBox();
        Label labelNIBP = new Label("Ztlumit zvuk u měření tlaku");
        nibpSound = new CheckBox();
        Label labelECG = new Label("Ztlumit zvuk u ECG grafů");
        ecgSound = new CheckBox();
        Label labelTitle = new Label("Nastavení zvuků v aplikaci");

        // Copies the master state into all three boxes and disables them while the master is
        // checked. Unchecking re-enables them but leaves them cleared.
        allSounds.setOnAction((event -> {
            boolean isChecked = allSounds.isSelected();
            defibrilatorSound.setSelected(isChecked);
            nibpSound.setSelected(isChecked);
            ecgSound.setSelected(isChecked);
            if(SettingsValues.DEFIBRILATORSound != defibrilatorSound.isSelected()){

            }
            defibrilatorSound.setDisable(isChecked);
            nibpSound.setDisable(isChecked);
            ecgSound.setDisable(isChecked);
            save.setDisable(false);
        }));
        // setSelected does not raise an action event, so loading the stored states here leaves
        // save disabled.
        defibrilatorSound.setSelected(SettingsValues.DEFIBRILATORSound);
        defibrilatorSound.setOnAction((event -> save.setDisable(false)));
        nibpSound.setSelected(SettingsValues.NIBPSound);
        nibpSound.setOnAction(event -> save.setDisable(false));
        ecgSound.setSelected(SettingsValues.ECGSound);
        ecgSound.setOnAction(event -> save.setDisable(false));
        // fire() toggles the master box from unchecked to checked and runs its handler. That
        // handler overrides the three states just loaded and enables save. Save is disabled again
        // afterwards, so a freshly opened panel shows no pending change.
        if(SettingsValues.ALLSounds) {
            allSounds.fire();
            save.setDisable(true);
        }
        gridPane.add(labelTitle, 0, 0);
        gridPane.add(labelAll, 0,1);
        gridPane.add(labelDefibrilator, 0,2);
        gridPane.add(labelNIBP, 0, 3);
        gridPane.add(labelECG, 0, 4);
        gridPane.add(allSounds, 1, 1);
        gridPane.add(defibrilatorSound, 1, 2);
        gridPane.add(nibpSound, 1, 3);
        gridPane.add(ecgSound, 1, 4);
        return gridPane;
    }

    /**
     * For example, if DEFIBRILATORSound is stored false and its box is checked, defibrilatorMute
     * fires once and the flag becomes true. With no difference, nothing fires. ECG and the master
     * flag are stored directly.
     */
    public void saveSoundChanges( Button defibrilatorMute, Button nibpMute) {
        SettingsValues.ALLSounds = allSounds.isSelected();
        if (SettingsValues.DEFIBRILATORSound != defibrilatorSound.isSelected()) {
            defibrilatorMute.fire();
            SettingsValues.DEFIBRILATORSound = defibrilatorSound.isSelected();
        }
        if (SettingsValues.NIBPSound != nibpSound.isSelected()) {
            nibpMute.fire();
            SettingsValues.NIBPSound = nibpSound.isSelected();
        }
        SettingsValues.ECGSound = ecgSound.isSelected();
    }
}
