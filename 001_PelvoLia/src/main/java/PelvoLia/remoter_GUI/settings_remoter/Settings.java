package PelvoLia.remoter_GUI.settings_remoter;

import RalroTix.vital_monitor.settings_monitor.CreateAboutPanel;

import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.geometry.Orientation;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.Separator;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;

/**
 * The class is designed for side menu handling in settings panel.
 *
 */
public class Settings {

    /**
     * settings dialog
     */
    private Alert options;
    /**
     * settings panel layout (side menu and content)
     */
    private GridPane pane;
    /**
     * currently active content (selected)
     */
    private GridPane activeContent;
    /**
     * host of menu elements
     */
    private ListView menuList;
    /**
     * index of About panel
     */
    public static final int ABOUT_INDEX = 0;

    /**
     * init and create settings panel
     *
     * @param indexOfSettingMenu index of active menu item
     */
    public void showSettings(int indexOfSettingMenu) {
        ButtonType ok = new ButtonType("Ok", ButtonType.OK.getButtonData());
        ButtonType cancel = new ButtonType("Cancel", ButtonType.CANCEL.getButtonData());

        options = new Alert(Alert.AlertType.CONFIRMATION);
        // The default OK and Cancel buttons are replaced with custom labels but the same button
        // data. The dialog's result therefore still maps to OK or Cancel.
        options.getButtonTypes().set(0, ok);
        options.getButtonTypes().set(1, cancel);
        options.setTitle("Nastavení");
        options.setHeaderText(" ");
        DialogPane dialogPane = options.getDialogPane();
        // The stylesheet is resolved relative to this class's package, one folder up.
        dialogPane.getStylesheets().add(getClass().getResource("../remoterCSS.css").toExternalForm());

        // createSettingPanel must run before select because it creates menuList and pane.
        // Selecting fires the listener, which needs both.
        options.setGraphic(createSettingPanel());
        // display the requested menu item
        menuList.getSelectionModel().select(indexOfSettingMenu);

        Button okButton = (Button) options.getDialogPane().lookupButton(ok);
        okButton.addEventFilter(ActionEvent.ACTION, event -> {
        });
        options.showAndWait();        
    }

    /**
     * create GUI panel for settings
     *
     * @return settings grid pane
     */
    private GridPane createSettingPanel() {
        pane = new GridPane();

        // The menu column is fixed at 100px. The content column may range from 400 to 450px.
        ColumnConstraints menu = new ColumnConstraints(100, 100, 100);
        ColumnConstraints content = new ColumnConstraints(400, 450, 450);
        pane.getColumnConstraints().addAll(menu, content);

        RowConstraints row = new RowConstraints(300, 300, 300);

        Separator separator = new Separator(Orientation.VERTICAL);

        pane.getRowConstraints().addAll(row);
        // The separator sits in column 1, the same cell that displaySelectedMenuContent later
        // fills with content.
        pane.add(createMenuPanel(), 0, 0);
        pane.add(separator, 1, 0);
        return pane;

    }

    /**
     * create left side menu for settings
     *
     * @return vertical box with menu itself
     */
    private VBox createMenuPanel() {
        VBox menu = new VBox();

        menuList = new ListView(FXCollections.observableArrayList(
                "O aplikaci"));

        menuList.setMinHeight(100);
        menuList.setMaxHeight(100);
        menuList.getStyleClass().add("settings");

        menuList.getSelectionModel().selectedItemProperty().addListener(
                (observable, oldValue, newValue) -> {
                    // skip if the selection did not change
                    if (oldValue != null && !oldValue.equals(newValue) || oldValue == null) {
                        displaySelectedMenuContent(menuList.getSelectionModel().getSelectedIndex());
                    }

                });
        Label label = new Label("Nastavení");

        menu.getChildren().addAll(label, menuList);
        return menu;
    }

    /**
     * open given side menu item content and display it.
     *
     * @param index index of selected content
     */
    private void displaySelectedMenuContent(int index) {
        // The previous content is removed before the new content is added, so only one panel
        // occupies the cell. On the first call activeContent is null and nothing is removed.
        pane.getChildren().remove(activeContent);

        // For any other index than ABOUT_INDEX, including -1 when the selection is cleared, the
        // content just removed is added back unchanged.
        switch (index) {
            case ABOUT_INDEX:
                CreateAboutPanel aboutPanel = new CreateAboutPanel();
                activeContent = aboutPanel.createAboutPanel(false);
                break;
            default:
                break;

        }
        pane.add(activeContent, 1, 0);

    }
}
