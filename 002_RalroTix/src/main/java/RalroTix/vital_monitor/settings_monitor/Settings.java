/*
 * Builds and shows a modal settings dialog, with a four-entry menu on the left and the panel of
 * the selected entry on the right, and saves that panel's edits. showSettings creates the Alert
 * and its Apply button, and createSettingPanel builds the grid and the menu. Selecting a menu
 * entry swaps the right-hand panel through displaySelectedMenuContent. The disabled state of the
 * Apply button marks whether anything is left to save. Both Apply and OK call saveChanges, which
 * dispatches on the selected menu index and then writes every setting to disk.
 */
package RalroTix.vital_monitor.settings_monitor;

import RalroTix.vital_values.SimpleVitalFunction;

import java.util.ArrayList;

import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.geometry.Orientation;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.Separator;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;

/**
 * Vytvoří dialogové okno s menu, které slouží k zobrazení aktivní záložky nastavení.
 * Dále ukládá nastavení a vygeneruje zobrazovaný layout.
 */
public class Settings {

    /**
     * Recreated on every showSettings call and used only while the dialog is being built and
     * shown.
     */
    private Alert options;
    /**
     * Passed to the boundaries panel when saving; it stays null until setVitalFunctions is called.
     */
    private ArrayList<SimpleVitalFunction> vitalFunctions;

    private GridPane pane;
    private GridPane activeContent;
    private ListView menuList;
    private Button applyButton;

    /**
     * Each index must match the position of its entry in the menu list built by createMenuPanel: 0
     * is general, 1 is boundaries, 2 is sound and 3 is about.
     */
    public static final int GENERIC_INDEX = 0;
    public static final int SOUND_INDEX = 2;
    public static final int VITAL_BOUNDARIES_INDEX = 1;
    public static final int ABOUT_INDEX = 3;

    private Button defibrilatorMute;
    private Button nibpMute;

    /**
     * Kept from the last time the sound tab was shown, so saveChanges reads the edits from that
     * same panel instance; generalPanel works the same way for the general tab.
     */
    private CreateSoundPanel soundPanel;
    private CreateGeneralPanel generalPanel;

    public Settings(Button defibrilatorMute, Button nibpMute){
        this.defibrilatorMute = defibrilatorMute;
        this.nibpMute = nibpMute;
    }

    public void setVitalFunctions(ArrayList<SimpleVitalFunction>vitalFunctions){
        this.vitalFunctions=vitalFunctions;
    }

    /**
     * Zobrazí dialog nastavení s vybranou výchozí položkou.
     *
     * @param index index výchozí položky zobrazené při otevření {@code Settings}.
     */
    public void showSettings(int index) {

        // The three custom button types reuse the stock button data, so the dialog places them
        // like its standard buttons.
        ButtonType applyType = new ButtonType("Uložit", ButtonType.APPLY.getButtonData());
        ButtonType okType = new ButtonType("Ok", ButtonType.OK.getButtonData());
        ButtonType cancelType = new ButtonType("Cancel", ButtonType.CANCEL.getButtonData());


        options = new Alert(Alert.AlertType.CONFIRMATION);
        // A confirmation alert starts with OK and Cancel, so these two set calls replace them with
        // Ok and Uložit, and Cancel is appended as the third button.
        options.getButtonTypes().set(0, okType);
        options.getButtonTypes().set(1, applyType);
        options.getButtonTypes().add(2, cancelType);

        options.setTitle("Nastavení");
        options.setHeaderText(" ");
        options.getDialogPane().getStylesheets().add(getClass().getResource("../monitorCSS.css").toExternalForm());

        // Must be assigned before createSettingPanel and before the initial selection, because
        // displaySelectedMenuContent passes it to the panels and disables it.
        applyButton = (Button) options.getDialogPane().lookupButton(applyType);
        applyButton.setDisable(true);
        // Consuming the action keeps the dialog open after saving, and disabling the button
        // afterwards marks that nothing is pending.
        applyButton.addEventFilter(ActionEvent.ACTION, event -> {
            saveChanges();
            applyButton.setDisable(true);
            event.consume();
        });

        options.setGraphic(createSettingPanel());

        // Selecting here fires the menu listener, which builds the first panel, so pane and
        // applyButton must already exist at this point.
        menuList.getSelectionModel().select(index);
        // This filter does not consume the event, so the dialog still closes; it saves only while
        // Apply is still enabled, that is, when edits were not yet applied.
        options.getDialogPane().lookupButton(okType).addEventFilter(ActionEvent.ACTION, event -> {
            if (!applyButton.isDisable()) {
                saveChanges();
            }
        });

        options.showAndWait();
    }

    /**
     * Vygeneruje layout zobrazeného dialogu.
     * @return {@code GridPane} s celým layotem.
     */
    private GridPane createSettingPanel() {
        pane = new GridPane();
        // Constraints are given as min, preferred and max: the menu column is fixed at 100, the
        // content column ranges from 400 to 450 and the single row is fixed at 300.
        ColumnConstraints columnLeft = new ColumnConstraints(100, 100, 100);
        ColumnConstraints columnRight = new ColumnConstraints(400, 450, 450);

        pane.getColumnConstraints().addAll(columnLeft, columnRight);

        RowConstraints row = new RowConstraints(300, 300, 300);
        Separator separator = new Separator(Orientation.VERTICAL);


        pane.getRowConstraints().addAll(row);
        pane.add(createMenuPanel(), 0, 0);

        // The selected panel is later added to this same cell, column 1 row 0.
        pane.add(separator, 1, 0);
        return pane;
    }

    /**
     * @return Vygeneruje a vrátí menu v podobě {@code ListView}.
     */
    private VBox createMenuPanel() {
        VBox box = new VBox();

        menuList = new ListView(FXCollections.observableArrayList("Obecné", "Nastavení mezí", "Zvuk", "O aplikaci"));

        menuList.setMinHeight(100);
        menuList.setMaxHeight(100);
        menuList.getStyleClass().add("settings");

        menuList.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            // Skips rebuilding the panel when the same item is reported again; on the first
            // selection oldValue is null, so the panel is always built.
            if (oldValue != null && oldValue.equals(newValue)) return;
            displaySelectedMenuContent(menuList.getSelectionModel().getSelectedIndex());
        });

        Label label = new Label("Nastavení");
        box.getChildren().addAll(label, menuList);

        return box;
    }

    /**
     * Na základě indexu zobrazí data z vybrané záložky.
     *
     * @param index index vybrané položky v levém menu.
     */
    private void displaySelectedMenuContent(int index) {
        // Removes the previous panel first so that only one panel sits in the content cell; on the
        // first call activeContent is null and nothing is removed.
        pane.getChildren().remove(activeContent);
        switch (index) {
            case GENERIC_INDEX:
                generalPanel = new CreateGeneralPanel();
                activeContent = generalPanel.createGeneralPanel(applyButton);
                break;
            case VITAL_BOUNDARIES_INDEX:
                activeContent = new CreateBoundariesPanel().createChangeFunctionsBounderiesPanel(applyButton);
                break;
            case SOUND_INDEX:
                soundPanel = new CreateSoundPanel();
                activeContent = soundPanel.createSoundSettingsPanel(applyButton);
                break;
            case ABOUT_INDEX:
                activeContent = new CreateAboutPanel().createAboutPanel(true);
                break;
        }
        pane.add(activeContent, 1, 0);
        // A freshly built panel has no pending edits, so Apply starts disabled.
        applyButton.setDisable(true);
    }

    /**
     *  Uloží změny provedené v dané záložce.
     */
    private void saveChanges() {

        switch (menuList.getSelectionModel().getSelectedIndex()) {
            case GENERIC_INDEX:
                generalPanel.saveGeneralChanges();
                break;
            case VITAL_BOUNDARIES_INDEX:
                // Uses a new panel object that reads the edited values from the shared pane, then
                // rebuilds the tab so it shows the stored values and Apply is disabled again.
                new CreateBoundariesPanel().saveBoundariesChanges(pane,vitalFunctions);
                displaySelectedMenuContent(VITAL_BOUNDARIES_INDEX);
                break;
            case SOUND_INDEX:
                soundPanel.saveSoundChanges(defibrilatorMute, nibpMute);
        }
        // Runs for every tab, including the about tab, which has no case above, so the file always
        // receives the current values.
        WriteSettings.writeSettings();
    }
}
