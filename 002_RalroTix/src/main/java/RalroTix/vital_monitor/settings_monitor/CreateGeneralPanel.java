/*
 * Builds the general settings tab, with a language combo box and two colour pickers for the
 * warning colours above and below the limits. The language handler applies its choice at once
 * through Locale.setDefault. saveGeneralChanges stores only the two colours. The picker fields are
 * assigned in createGeneralPanel and read on save, so the panel must be built before saving.
 */
package RalroTix.vital_monitor.settings_monitor;

import Language.LoadFXMLWithResourceBundle;

import java.util.Locale;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.RowConstraints;

public class CreateGeneralPanel {
    /**
     * Both pickers stay null until createGeneralPanel runs.
     */
    private ColorPicker topColor;
    private ColorPicker bottomColor;

    public GridPane createGeneralPanel(Button save){
        GridPane gridPane = new GridPane();
        gridPane.setPadding(new Insets(15, 0,0,25));
        ColumnConstraints c1 = new ColumnConstraints(200);
        ColumnConstraints c2 = new ColumnConstraints(200);
        RowConstraints r1 = new RowConstraints();
        RowConstraints r2 = new RowConstraints(40);
        RowConstraints r3 = new RowConstraints(40);
        RowConstraints r4 = new RowConstraints(40);
        gridPane.getColumnConstraints().addAll(c1,c2);
        gridPane.getRowConstraints().addAll(r1,r2,r3,r4);

        Label labelTitle = new Label("Obecné nastavení");
        Label labelLanguage = new Label("Nastavení jazyka");
        ComboBox languageBox = new ComboBox(FXCollections.observableArrayList("Čeština"));
        // The initial selection follows the current default locale's language code.
        if(Locale.getDefault().getLanguage().equals("cs")){
            languageBox.getSelectionModel().select(0);
        } else { //English
            languageBox.getSelectionModel().select(1);
        }
        // Index 0 sets "cs" and any other index sets "en". The JVM default locale changes
        // immediately; this handler only enables the save button.
        languageBox.setOnAction(actionEvent -> {
            if(languageBox.getSelectionModel().getSelectedIndex() == 0){
                Locale.setDefault(new Locale("cs"));
            } else {
                Locale.setDefault(new Locale("en"));
            }
            save.setDisable(false);
        });
        Label labelTopColor = new Label("Barva při vyšší hodnotě funkce");
        Label labelBottomColor = new Label("Barva při nižší hodnotě funkce");
        // The pickers start from the colours currently held in SettingsValues.
        bottomColor =  new ColorPicker(SettingsValues.BOTTOMwarning);
        topColor = new ColorPicker(SettingsValues.TOPwarning);
        topColor.setOnAction((event -> save.setDisable(false)));
        bottomColor.setOnAction((event -> save.setDisable(false)));
        gridPane.add(labelTitle, 0, 0);
        gridPane.add(labelLanguage, 0, 1);
        gridPane.add(languageBox, 1, 1);
        gridPane.add(labelTopColor, 0, 2);
        gridPane.add(topColor, 1, 2);
        gridPane.add(labelBottomColor, 0, 3);
        gridPane.add(bottomColor, 1, 3);
        return gridPane;

    }

    /**
     * Copies the picked colours into SettingsValues.
     */
    public void saveGeneralChanges(){
        SettingsValues.TOPwarning = topColor.getValue();
        SettingsValues.BOTTOMwarning = bottomColor.getValue();
    }

    /**
     * Loads the FXML through a path relative to this class, builds a 1080x720 scene and adds the
     * stylesheet. On any failure it prints the trace, calls Platform.exit and returns null.
     */
    private Scene createScene() {
        try {
            Parent root = LoadFXMLWithResourceBundle.loadFXML(getClass().getResource("../Monitor.fxml")).load();
            Scene scene = new Scene(root, 1080, 720);
            scene.getStylesheets().add((getClass().getResource("../monitorCSS.css")).toExternalForm());
            return scene;
        } catch (Exception ex) {
            ex.printStackTrace();
            Platform.exit();
        }
        return null;
    }
}
